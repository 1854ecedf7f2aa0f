/*
 * Dagger module behind the bindAlarmActivity declaration. It installs a subcomponent that injects
 * AlarmActivity and registers that subcomponent's builder in the injector-factory map under the
 * AlarmActivity class key.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.alarm.AlarmActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindAlarmActivity.AlarmActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindAlarmActivity {
  /**
   * Private because the module is never instantiated; Dagger only reads its abstract bindings.
   */
  private ActivityBuilder_BindAlarmActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AlarmActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AlarmActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AlarmActivitySubcomponent extends AndroidInjector<AlarmActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AlarmActivity> {}
  }
}

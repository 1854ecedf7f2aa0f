/*
 * Dagger module behind bindSleepStreaksActivity. It registers a SleepStreaksActivity subcomponent
 * builder in the injector-factory map, keyed by that activity's class.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.SleepStreaksActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindSleepStreaksActivity.SleepStreaksActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindSleepStreaksActivity {
  private ActivityBuilder_BindSleepStreaksActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SleepStreaksActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      SleepStreaksActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface SleepStreaksActivitySubcomponent extends AndroidInjector<SleepStreaksActivity> {
    /**
     * Dagger supplies the implementation of this builder; it is seeded with the activity instance
     * before the subcomponent is built.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SleepStreaksActivity> {}
  }
}

/*
 * Dagger module behind bindStreaksActivity. It registers a StreaksActivity subcomponent builder in
 * the injector-factory map under that activity's class.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.StreaksActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindStreaksActivity.StreaksActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindStreaksActivity {
  private ActivityBuilder_BindStreaksActivity() {}

  @Binds
  @IntoMap
  @ClassKey(StreaksActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      StreaksActivitySubcomponent.Builder builder);

  /**
   * The subcomponent declares no modules, so StreaksActivity's injected members come from the
   * parent component's bindings.
   */
  @Subcomponent
  public interface StreaksActivitySubcomponent extends AndroidInjector<StreaksActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StreaksActivity> {}
  }
}

/*
 * Dagger module behind bindBloodOxygenStreaksActivity. It registers a subcomponent builder for
 * BloodOxygenStreaksActivity in the injector-factory map, keyed by that class.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.BloodOxygenStreaksActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindBloodOxygenStreaksActivity.BloodOxygenStreaksActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindBloodOxygenStreaksActivity {
  private ActivityBuilder_BindBloodOxygenStreaksActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BloodOxygenStreaksActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      BloodOxygenStreaksActivitySubcomponent.Builder builder);

  /**
   * Injecting through this subcomponent fills BloodOxygenStreaksActivity's injected members from
   * the parent component's bindings, because the subcomponent declares no modules of its own.
   */
  @Subcomponent
  public interface BloodOxygenStreaksActivitySubcomponent extends AndroidInjector<BloodOxygenStreaksActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BloodOxygenStreaksActivity> {}
  }
}

/*
 * Dagger module behind bindStepsStreaksActivity. It declares a subcomponent for
 * StepsStreaksActivity and maps that class to the subcomponent's builder in the injector-factory
 * map.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.StepsStreaksActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindStepsStreaksActivity.StepsStreaksActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindStepsStreaksActivity {
  private ActivityBuilder_BindStepsStreaksActivity() {}

  /**
   * This binding adds one entry to the shared injector-factory map, under
   * StepsStreaksActivity.class, with the builder as the factory.
   */
  @Binds
  @IntoMap
  @ClassKey(StepsStreaksActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      StepsStreaksActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface StepsStreaksActivitySubcomponent extends AndroidInjector<StepsStreaksActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StepsStreaksActivity> {}
  }
}

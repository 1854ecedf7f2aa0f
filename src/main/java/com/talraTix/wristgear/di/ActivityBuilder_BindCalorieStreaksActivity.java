/*
 * Dagger module behind bindCalorieStreaksActivity. It declares a CalorieStreaksActivity
 * subcomponent and places its builder in the injector-factory map under that activity's class.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.CalorieStreaksActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindCalorieStreaksActivity.CalorieStreaksActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindCalorieStreaksActivity {
  private ActivityBuilder_BindCalorieStreaksActivity() {}

  @Binds
  @IntoMap
  @ClassKey(CalorieStreaksActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      CalorieStreaksActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CalorieStreaksActivitySubcomponent extends AndroidInjector<CalorieStreaksActivity> {
    /**
     * Dagger implements this abstract builder. AndroidInjector.Builder takes the activity instance
     * as its seed and builds the subcomponent that injects it.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CalorieStreaksActivity> {}
  }
}

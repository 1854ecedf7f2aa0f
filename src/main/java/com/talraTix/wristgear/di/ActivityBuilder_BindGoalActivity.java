/*
 * Dagger module behind bindGoalActivity. It adds a subcomponent builder for GoalActivity to the
 * injector-factory map, keyed by that class.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.profile.GoalActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindGoalActivity.GoalActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindGoalActivity {
  private ActivityBuilder_BindGoalActivity() {}

  @Binds
  @IntoMap
  @ClassKey(GoalActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      GoalActivitySubcomponent.Builder builder);

  /**
   * The subcomponent only injects GoalActivity and draws every dependency from its parent
   * component.
   */
  @Subcomponent
  public interface GoalActivitySubcomponent extends AndroidInjector<GoalActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GoalActivity> {}
  }
}

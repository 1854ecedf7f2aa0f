/*
 * Dagger module behind bindOnBoardingActivity. It declares a subcomponent for OnBoardingActivity
 * and puts its builder into the injector-factory map under that class.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.onboarding.OnBoardingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindOnBoardingActivity.OnBoardingActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindOnBoardingActivity {
  private ActivityBuilder_BindOnBoardingActivity() {}

  @Binds
  @IntoMap
  @ClassKey(OnBoardingActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      OnBoardingActivitySubcomponent.Builder builder);

  /**
   * Injection through this subcomponent covers only OnBoardingActivity; it has no modules, so it
   * uses the bindings its parent provides.
   */
  @Subcomponent
  public interface OnBoardingActivitySubcomponent extends AndroidInjector<OnBoardingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OnBoardingActivity> {}
  }
}

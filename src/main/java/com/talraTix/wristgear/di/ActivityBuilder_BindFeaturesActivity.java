/*
 * Dagger module behind bindFeaturesActivity. It maps FeaturesActivity.class to the builder of a
 * subcomponent that performs that activity's members injection.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.features.FeaturesActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindFeaturesActivity.FeaturesActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindFeaturesActivity {
  private ActivityBuilder_BindFeaturesActivity() {}

  @Binds
  @IntoMap
  @ClassKey(FeaturesActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      FeaturesActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface FeaturesActivitySubcomponent extends AndroidInjector<FeaturesActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeaturesActivity> {}
  }
}

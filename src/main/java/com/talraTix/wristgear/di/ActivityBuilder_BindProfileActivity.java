/*
 * Dagger module behind bindProfileActivity. It installs a ProfileActivity subcomponent and
 * registers its builder in the injector-factory map under ProfileActivity.class.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.profile.ProfileActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindProfileActivity.ProfileActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindProfileActivity {
  /**
   * The private constructor blocks instantiation; only the abstract binding below is read by
   * Dagger.
   */
  private ActivityBuilder_BindProfileActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      ProfileActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProfileActivity> {}
  }
}

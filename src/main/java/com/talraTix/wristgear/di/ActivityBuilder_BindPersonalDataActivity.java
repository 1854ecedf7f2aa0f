/*
 * Dagger module behind bindPersonalDataActivity. It maps PersonalDataActivity.class to the builder
 * of a subcomponent that injects that activity. The empty modules list on the declaration leaves
 * this subcomponent with no modules of its own.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.personal.PersonalDataActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindPersonalDataActivity.PersonalDataActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindPersonalDataActivity {
  private ActivityBuilder_BindPersonalDataActivity() {}

  /**
   * The class key has to match the runtime class of the activity being injected; the map lookup
   * uses that class.
   */
  @Binds
  @IntoMap
  @ClassKey(PersonalDataActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      PersonalDataActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface PersonalDataActivitySubcomponent extends AndroidInjector<PersonalDataActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PersonalDataActivity> {}
  }
}

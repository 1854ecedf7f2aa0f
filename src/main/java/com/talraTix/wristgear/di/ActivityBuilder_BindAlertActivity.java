/*
 * Dagger module behind the bindAlertActivity declaration. It installs a subcomponent for
 * AlertsActivity and maps that class to the subcomponent's builder.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.alerts.AlertsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ActivityBuilder_BindAlertActivity.AlertsActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindAlertActivity {
  private ActivityBuilder_BindAlertActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AlertsActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AlertsActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AlertsActivitySubcomponent extends AndroidInjector<AlertsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AlertsActivity> {}
  }
}

/*
 * Lets WatchActivity be injected through its own subcomponent, whose builder is added to the
 * Activity injector factory map under the WatchActivity class key.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.WatchActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindWatchActivity.WatchActivitySubcomponent.class)
public abstract class ActivityBuilder_BindWatchActivity {

    /**
     * The private constructor stops anyone from creating the module, and Dagger uses the abstract
     * binding without an instance of this class.
     */
    private ActivityBuilder_BindWatchActivity(){}

    @Binds
    @IntoMap
    @ClassKey(WatchActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            WatchActivitySubcomponent.Builder builder
    );


    @Subcomponent
    public interface WatchActivitySubcomponent extends AndroidInjector<WatchActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WatchActivity> {
        }
    }

}

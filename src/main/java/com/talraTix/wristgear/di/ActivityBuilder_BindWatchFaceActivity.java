/*
 * Works the same way for WatchFaceActivity: a subcomponent injects it, and a map entry keyed by
 * WatchFaceActivity.class lets the Activity injector find the right factory at runtime.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;

import com.talraTix.wristgear.view.ui.watch.watchface.WatchFaceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindWatchFaceActivity.WatchFaceActivitySubcomponent.class)
public abstract class ActivityBuilder_BindWatchFaceActivity {
    private ActivityBuilder_BindWatchFaceActivity(){}

    @Binds
    @IntoMap
    @ClassKey(WatchFaceActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            WatchFaceActivitySubcomponent.Builder builder
    );


    /**
     * An empty Builder is enough, because each injection builds a new subcomponent from it, seeded
     * with the WatchFaceActivity being injected.
     */
    @Subcomponent
    public interface WatchFaceActivitySubcomponent extends AndroidInjector<WatchFaceActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WatchFaceActivity> {
        }
    }
}

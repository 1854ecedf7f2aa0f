/*
 * Lets SyncWearableDataService be injected: a subcomponent injects that service, and its builder
 * is added to the map of Service injector factories under the service's class, where
 * dagger.android looks it up.
 */
package com.talraTix.wristgear.di;

import android.app.Service;

import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindSyncWearableDataServvice.SyncWearableDataServiceSubcomponent.class)
public abstract class ActivityBuilder_BindSyncWearableDataServvice {

    private ActivityBuilder_BindSyncWearableDataServvice(){}

    /**
     * The builder can be bound as a factory because AndroidInjector.Builder implements
     * AndroidInjector.Factory, and a second entry with this class key would fail the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(SyncWearableDataService.class)
    abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
            SyncWearableDataServiceSubcomponent.Builder builder
    );


    @Subcomponent
    public interface SyncWearableDataServiceSubcomponent extends AndroidInjector<SyncWearableDataService> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SyncWearableDataService> {
        }
    }

}

package com.talraTix.wristgear.di;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.di.module.NetworkModule;
import com.talraTix.wristgear.di.module.ViewModelModule;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

/**
 * The application's graph: app-wide objects, the network client, the activities' injectors and
 * the view models. The App is its seed.
 */
@Singleton
@Component(modules = {AndroidSupportInjectionModule.class, AppModule.class, NetworkModule.class,
        ActivityBuilder.class, ViewModelModule.class})
public interface AppComponent extends AndroidInjector<App> {

    @Component.Builder
    abstract class Builder extends AndroidInjector.Builder<App> {
    }
}

package com.talraTix.wristgear.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.core.AppSchedulerProvider;
import com.talraTix.wristgear.model.SDK.BLEApiHelper;
import com.talraTix.wristgear.model.db.AppDatabase;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * App-wide objects: the context, the database, the BLE helper, the schedulers and the device
 * preferences.
 */
@Module
public class AppModule {

    @Provides
    @Singleton
    Context provideContext(App application) {
        return application;
    }

    /**
     * The one Room database of the app ("db-source"), opened on the first call.
     */
    @Provides
    @Singleton
    public static AppDatabase provideAppDatabase(Context context) {
        return AppDatabase.getAppDataBase(context);
    }

    @Provides
    @Singleton
    BLEApiHelper provideBLEApiHelper() {
        return new BLEApiHelper();
    }

    @Provides
    @Singleton
    AppSchedulerProvider provideSchedulerProvider() {
        return new AppSchedulerProvider();
    }

    /**
     * The preferences that hold the connected device.
     */
    @Provides
    SharedPreferences provideSplashViewModel(Context context) {
        return context.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE);
    }
}

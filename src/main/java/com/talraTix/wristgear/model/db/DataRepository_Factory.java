/*
 * Dagger factory that builds DataRepository instances. get() asks each of its four providers for a
 * value on every call, so whether dependencies are shared between repositories depends on how
 * those providers are scoped. create only wraps the providers, while newDataRepository builds a
 * repository directly from ready instances.
 */
package com.talraTix.wristgear.model.db;

import com.talraTix.wristgear.core.AppSchedulerProvider;
import com.talraTix.wristgear.model.SDK.BLEApiHelper;
import com.talraTix.wristgear.model.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataRepository_Factory implements Factory<DataRepository> {
  private final Provider<BLEApiHelper> bleApiHelperProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Api> apiProvider;

  private final Provider<AppSchedulerProvider> schedulerProvider;

  public DataRepository_Factory(Provider<BLEApiHelper> bleApiHelperProvider,
      Provider<AppDatabase> databaseProvider, Provider<Api> apiProvider,
      Provider<AppSchedulerProvider> schedulerProvider) {
    this.bleApiHelperProvider = bleApiHelperProvider;
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DataRepository get() {
    // The argument order must match the DataRepository constructor: BLE helper, database, API,
    // then schedulers.
    return new DataRepository(bleApiHelperProvider.get(), databaseProvider.get(), apiProvider.get(), schedulerProvider.get());
  }

  public static DataRepository_Factory create(Provider<BLEApiHelper> bleApiHelperProvider,
      Provider<AppDatabase> databaseProvider, Provider<Api> apiProvider,
      Provider<AppSchedulerProvider> schedulerProvider) {
    return new DataRepository_Factory(bleApiHelperProvider, databaseProvider, apiProvider, schedulerProvider);
  }

  public static DataRepository newDataRepository(BLEApiHelper bleApiHelper, AppDatabase appDatabase,
      Api api, AppSchedulerProvider schedulerProvider) {
    return new DataRepository(bleApiHelper, appDatabase, api, schedulerProvider);
  }
}

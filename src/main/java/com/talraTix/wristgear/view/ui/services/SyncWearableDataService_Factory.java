/*
 * Dagger factory that builds SyncWearableDataService from an AppDatabase supplied through a
 * Provider.
 */
package com.talraTix.wristgear.view.ui.services;

import com.talraTix.wristgear.model.db.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncWearableDataService_Factory implements Factory<SyncWearableDataService> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public SyncWearableDataService_Factory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SyncWearableDataService get() {
    // Each get() call builds a new service, and the provider is asked for the database every time;
    // whether that returns a shared instance depends on its binding.
    return new SyncWearableDataService(appDatabaseProvider.get());
  }

  public static SyncWearableDataService_Factory create(Provider<AppDatabase> appDatabaseProvider) {
    return new SyncWearableDataService_Factory(appDatabaseProvider);
  }
}

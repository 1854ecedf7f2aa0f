/*
 * Dagger factory for AlertsViewModel that holds providers rather than instances. Each get()
 * fetches a fresh repository and database from the providers and builds a new view model from
 * them. The static create and newAlertsViewModel methods let callers build the factory or the view
 * model without the injector.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertsViewModel_Factory implements Factory<AlertsViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public AlertsViewModel_Factory(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AlertsViewModel get() {
    return newAlertsViewModel(repositoryProvider.get(), databaseProvider.get());
  }

  public static AlertsViewModel_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new AlertsViewModel_Factory(repositoryProvider, databaseProvider);
  }

  public static AlertsViewModel newAlertsViewModel(DataRepository repository, AppDatabase db) {
    return new AlertsViewModel(repository, db);
  }
}

/*
 * Dagger factory for MainViewModel. get() resolves the repository and database providers on every
 * call and builds a new view model from them. The static create and newMainViewModel methods build
 * the factory, or the view model itself, outside the injector.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public MainViewModel_Factory(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MainViewModel get() {
    return newMainViewModel(repositoryProvider.get(), databaseProvider.get());
  }

  public static MainViewModel_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new MainViewModel_Factory(repositoryProvider, databaseProvider);
  }

  public static MainViewModel newMainViewModel(DataRepository repository, AppDatabase db) {
    return new MainViewModel(repository, db);
  }
}

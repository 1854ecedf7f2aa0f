/*
 * Builds OnBoardingViewModel instances for Dagger. create or the constructor stores the two
 * providers. Each get call then asks both providers for a repository and a database and passes
 * them to newOnBoardingViewModel, which calls the view model's constructor.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnBoardingViewModel_Factory implements Factory<OnBoardingViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public OnBoardingViewModel_Factory(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OnBoardingViewModel get() {
    // Both providers are read on every call, so each get returns a new view model built from what
    // the providers supply at that moment.
    return newOnBoardingViewModel(repositoryProvider.get(), databaseProvider.get());
  }

  public static OnBoardingViewModel_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new OnBoardingViewModel_Factory(repositoryProvider, databaseProvider);
  }

  public static OnBoardingViewModel newOnBoardingViewModel(DataRepository repository,
      AppDatabase database) {
    return new OnBoardingViewModel(repository, database);
  }
}

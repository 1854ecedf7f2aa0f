/*
 * Creates SleepStreaksViewModel objects for Dagger. The two providers are kept from construction
 * or create. On each get, a repository and database are fetched and handed to
 * newSleepStreaksViewModel, which invokes the view model constructor.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SleepStreaksViewModel_Factory implements Factory<SleepStreaksViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public SleepStreaksViewModel_Factory(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SleepStreaksViewModel get() {
    // Since the providers are queried per call, repeated get calls never share a view model
    // instance.
    return newSleepStreaksViewModel(repositoryProvider.get(), databaseProvider.get());
  }

  public static SleepStreaksViewModel_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new SleepStreaksViewModel_Factory(repositoryProvider, databaseProvider);
  }

  public static SleepStreaksViewModel newSleepStreaksViewModel(DataRepository repository,
      AppDatabase database) {
    return new SleepStreaksViewModel(repository, database);
  }
}

/*
 * Gives Dagger a way to build StreaksViewModel. Two providers are retained from construction or
 * create. get asks each provider for its value and calls newStreaksViewModel to construct the view
 * model.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StreaksViewModel_Factory implements Factory<StreaksViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public StreaksViewModel_Factory(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StreaksViewModel get() {
    // Each invocation draws from the providers again, so every view model returned is new.
    return newStreaksViewModel(repositoryProvider.get(), databaseProvider.get());
  }

  public static StreaksViewModel_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new StreaksViewModel_Factory(repositoryProvider, databaseProvider);
  }

  public static StreaksViewModel newStreaksViewModel(DataRepository repository,
      AppDatabase database) {
    return new StreaksViewModel(repository, database);
  }
}

/*
 * Produces StepsStreaksViewModel objects for Dagger. The repository and database providers are
 * held from construction or create. Each get pulls one value from each and constructs the view
 * model via newStepsStreaksViewModel.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StepsStreaksViewModel_Factory implements Factory<StepsStreaksViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public StepsStreaksViewModel_Factory(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StepsStreaksViewModel get() {
    // Because both providers are consulted on every call, each get returns a separate view model
    // instance.
    return newStepsStreaksViewModel(repositoryProvider.get(), databaseProvider.get());
  }

  public static StepsStreaksViewModel_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new StepsStreaksViewModel_Factory(repositoryProvider, databaseProvider);
  }

  public static StepsStreaksViewModel newStepsStreaksViewModel(DataRepository repository,
      AppDatabase database) {
    return new StepsStreaksViewModel(repository, database);
  }
}

/*
 * Dagger factory for FeaturesViewModel. It keeps the two providers and resolves both on each
 * get(), so every call returns a newly constructed view model. create wraps the providers in a new
 * factory, and newFeaturesViewModel reaches the package-private constructor with instances the
 * caller already has.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturesViewModel_Factory implements Factory<FeaturesViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public FeaturesViewModel_Factory(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FeaturesViewModel get() {
    return newFeaturesViewModel(repositoryProvider.get(), databaseProvider.get());
  }

  public static FeaturesViewModel_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new FeaturesViewModel_Factory(repositoryProvider, databaseProvider);
  }

  public static FeaturesViewModel newFeaturesViewModel(DataRepository repository, AppDatabase db) {
    return new FeaturesViewModel(repository, db);
  }
}

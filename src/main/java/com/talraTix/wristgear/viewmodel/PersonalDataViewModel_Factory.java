/*
 * Supplies PersonalDataViewModel instances to Dagger. The constructor or create keeps the
 * repository and database providers. get draws one value from each and builds the view model
 * through newPersonalDataViewModel.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalDataViewModel_Factory implements Factory<PersonalDataViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public PersonalDataViewModel_Factory(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PersonalDataViewModel get() {
    // Nothing is cached here, so every get call yields a fresh view model from the providers'
    // current values.
    return newPersonalDataViewModel(repositoryProvider.get(), databaseProvider.get());
  }

  public static PersonalDataViewModel_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new PersonalDataViewModel_Factory(repositoryProvider, databaseProvider);
  }

  public static PersonalDataViewModel newPersonalDataViewModel(DataRepository repository,
      AppDatabase database) {
    return new PersonalDataViewModel(repository, database);
  }
}

/*
 * Dagger factory that builds AlarmViewModel from a repository provider and a database provider.
 * Each get() asks both providers again and constructs a new view model, so whether instances share
 * one repository or database depends on how the providers are scoped. create builds the factory
 * itself, and newAlarmViewModel builds a view model directly from instances already in hand.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmViewModel_Factory implements Factory<AlarmViewModel> {
    private final Provider<DataRepository> repositoryProvider;

    private final Provider<AppDatabase> databaseProvider;

    public AlarmViewModel_Factory(Provider<DataRepository> repositoryProvider,
            Provider<AppDatabase> databaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AlarmViewModel get() {
        return newAlarmViewModel(repositoryProvider.get(), databaseProvider.get());
    }

    public static AlarmViewModel_Factory create(
            Provider<DataRepository> repositoryProvider, Provider<AppDatabase> databaseProvider) {
        return new AlarmViewModel_Factory(repositoryProvider, databaseProvider);
    }

    public static AlarmViewModel newAlarmViewModel(DataRepository repository,
            AppDatabase db) {
        return new AlarmViewModel(repository, db);
    }
}

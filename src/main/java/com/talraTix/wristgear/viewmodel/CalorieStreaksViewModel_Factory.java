/*
 * Dagger factory for CalorieStreaksViewModel. Every get() pulls a repository and a database from
 * the providers and builds a new view model, so any sharing between instances comes from the
 * providers' scoping. create and newCalorieStreaksViewModel give static access to the factory and
 * to the constructor.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalorieStreaksViewModel_Factory implements Factory<CalorieStreaksViewModel> {
    private final Provider<DataRepository> repositoryProvider;

    private final Provider<AppDatabase> databaseProvider;

    public CalorieStreaksViewModel_Factory(Provider<DataRepository> repositoryProvider,
            Provider<AppDatabase> databaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public CalorieStreaksViewModel get() {
        return newCalorieStreaksViewModel(repositoryProvider.get(), databaseProvider.get());
    }

    public static CalorieStreaksViewModel_Factory create(
            Provider<DataRepository> repositoryProvider, Provider<AppDatabase> databaseProvider) {
        return new CalorieStreaksViewModel_Factory(repositoryProvider, databaseProvider);
    }

    public static CalorieStreaksViewModel newCalorieStreaksViewModel(DataRepository repository,
            AppDatabase db) {
        return new CalorieStreaksViewModel(repository, db);
    }
}

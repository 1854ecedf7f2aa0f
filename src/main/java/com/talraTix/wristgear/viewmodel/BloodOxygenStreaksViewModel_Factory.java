/*
 * Dagger factory for BloodOxygenStreaksViewModel. get() resolves the repository and database
 * providers on every call and passes both to the package-private constructor through
 * newBloodOxygenStreaksViewModel. Because the view model stores the database statically, each
 * build also replaces the database reference seen by earlier instances.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BloodOxygenStreaksViewModel_Factory implements Factory<BloodOxygenStreaksViewModel> {
    private final Provider<DataRepository> repositoryProvider;

    private final Provider<AppDatabase> databaseProvider;

    public BloodOxygenStreaksViewModel_Factory(Provider<DataRepository> repositoryProvider,
            Provider<AppDatabase> databaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public BloodOxygenStreaksViewModel get() {
        return newBloodOxygenStreaksViewModel(repositoryProvider.get(), databaseProvider.get());
    }

    public static BloodOxygenStreaksViewModel_Factory create(
            Provider<DataRepository> repositoryProvider, Provider<AppDatabase> databaseProvider) {
        return new BloodOxygenStreaksViewModel_Factory(repositoryProvider, databaseProvider);
    }

    public static BloodOxygenStreaksViewModel newBloodOxygenStreaksViewModel(
            DataRepository repository, AppDatabase db) {
        return new BloodOxygenStreaksViewModel(repository, db);
    }
}

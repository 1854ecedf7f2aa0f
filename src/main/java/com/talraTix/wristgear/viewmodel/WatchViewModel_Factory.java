/*
 * Dagger factory for WatchViewModel: it keeps the repository and database providers and, on each
 * get(), takes one instance of both and hands them to the constructor.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchViewModel_Factory implements Factory<WatchViewModel> {
    private final Provider<DataRepository> repositoryProvider;

    private final Provider<AppDatabase> databaseProvider;

    public WatchViewModel_Factory(Provider<DataRepository> repositoryProvider,
            Provider<AppDatabase> databaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public WatchViewModel get() {
        return newWatchViewModel(repositoryProvider.get(), databaseProvider.get());
    }

    public static WatchViewModel_Factory create(
            Provider<DataRepository> repositoryProvider, Provider<AppDatabase> databaseProvider) {
        return new WatchViewModel_Factory(repositoryProvider, databaseProvider);
    }

    /**
     * WatchViewModel's constructor is package-private, so this same-package method is the way to
     * build one from instances already in hand.
     */
    public static WatchViewModel newWatchViewModel(DataRepository repository,
            AppDatabase db) {
        return new WatchViewModel(repository, db);
    }
}

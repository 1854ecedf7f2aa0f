/*
 * Dagger factory for WatchFaceViewModel: it holds the repository and database providers, and each
 * get() takes one instance from both and passes them, in that order, to the view model's
 * constructor.
 */
package com.talraTix.wristgear.viewmodel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchFaceViewModel_Factory implements Factory<WatchFaceViewModel> {
    private final Provider<DataRepository> repositoryProvider;

    private final Provider<AppDatabase> databaseProvider;

    public WatchFaceViewModel_Factory(Provider<DataRepository> repositoryProvider,
            Provider<AppDatabase> databaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public WatchFaceViewModel get() {
        // Providers are asked on every call, not at construction, so each dependency is resolved
        // only when a view model is requested.
        return newWatchFaceViewModel(repositoryProvider.get(), databaseProvider.get());
    }

    public static WatchFaceViewModel_Factory create(
            Provider<DataRepository> repositoryProvider, Provider<AppDatabase> databaseProvider) {
        return new WatchFaceViewModel_Factory(repositoryProvider, databaseProvider);
    }

    public static WatchFaceViewModel newWatchFaceViewModel(DataRepository repository,
            AppDatabase db) {
        return new WatchFaceViewModel(repository, db);
    }
}

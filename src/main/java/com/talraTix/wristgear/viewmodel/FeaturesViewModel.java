/*
 * View model that holds the repository and database without exposing any data, and tells the
 * repository to clear when the view model is cleared.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import javax.inject.Inject;

public class FeaturesViewModel extends ViewModel {
    private final DataRepository repository;
    private AppDatabase appDatabase;

    @Inject
    FeaturesViewModel(
            final DataRepository repository, final AppDatabase db) {
        this.repository = repository;
        appDatabase = db;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.onClear();
    }
}

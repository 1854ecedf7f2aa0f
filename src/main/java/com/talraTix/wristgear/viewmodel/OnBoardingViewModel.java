/*
 * View model that only keeps the injected repository and database. It exposes no methods and does
 * not clear the repository when it is cleared.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import javax.inject.Inject;

public class OnBoardingViewModel extends ViewModel {
    private final DataRepository repository;
    private AppDatabase appDatabase;

    @Inject
    OnBoardingViewModel(
            final DataRepository repository, final AppDatabase db) {
        this.repository = repository;
        appDatabase = db;
    }
}

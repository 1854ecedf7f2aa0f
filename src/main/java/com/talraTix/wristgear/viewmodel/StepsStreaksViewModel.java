/*
 * Exposes step records from the local database as LiveData. It can return one day, all records, or
 * a range between two date strings. Each method returns the DAO's LiveData directly, with no
 * caching or state in the view model. Date strings are passed to the DAO unchanged.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.DataRepository;

import java.util.List;

import javax.inject.Inject;

public class StepsStreaksViewModel extends ViewModel {
    private final DataRepository repository;
    private AppDatabase appDatabase;

    @Inject
    StepsStreaksViewModel(DataRepository repository, AppDatabase appDatabase) {

        this.repository = repository;
        this.appDatabase = appDatabase;

    }

    public LiveData<List<CRPStepsInfo>> getStepData_day_wise(String date) {
        return appDatabase.cRPStepsInfoDao().getTodayStepData(date);
    }

    public LiveData<List<CRPStepsInfo>> getall() {
        return appDatabase.cRPStepsInfoDao().getalldata();
    }

    public LiveData<List<CRPStepsInfo>> getWeeklyStepData(String startDate, String endDate) {
        return appDatabase.cRPStepsInfoDao().getWeeklyStepData(startDate, endDate);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // When the view model is discarded, cleanup is handed to the repository.
        repository.onClear();
    }
}

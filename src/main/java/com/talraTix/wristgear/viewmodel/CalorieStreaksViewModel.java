/*
 * View model for calorie history that reads CRPStepsInfo step records through cRPStepsInfoDao, for
 * a single day, a week range, or all rows, each returned as LiveData. The repository is only told
 * to clear when the view model is cleared.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.DataRepository;

import java.util.List;

import javax.inject.Inject;

public class CalorieStreaksViewModel extends ViewModel {
    private final DataRepository repository;
    private AppDatabase appDatabase;

    @Inject
    CalorieStreaksViewModel(
            final DataRepository repository, final AppDatabase db) {
        this.repository = repository;
        appDatabase = db;
    }
    public LiveData<List<CRPStepsInfo>> getCalorieData_day_wise(String day) {
        // Uses the same daily query as MainViewModel's step and calorie lookups, and passes the
        // day string through unchanged.
        LiveData<List<CRPStepsInfo>> stepsInfoStats = appDatabase.cRPStepsInfoDao().getTodayStepData(day);

        return stepsInfoStats;
    }
    public LiveData<List<CRPStepsInfo>> getAllCalories() {
        return appDatabase.cRPStepsInfoDao().getalldata();
    }
    public LiveData<List<CRPStepsInfo>> getWeeklyCalorieData(String weekStart, String weekEnd) {
        return appDatabase.cRPStepsInfoDao().getWeeklyStepData(weekStart, weekEnd);
    }



    @Override
    protected void onCleared() {
        super.onCleared();
        repository.onClear();
    }
}

/*
 * View model for blood oxygen history. It returns LiveData from the blood oxygen DAO for one day,
 * for a week range, or for all records, passing the string arguments to the DAO queries unchanged.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import java.util.List;

import javax.inject.Inject;

public class BloodOxygenStreaksViewModel extends ViewModel {
    private final DataRepository repository;
    /**
     * Static, so every instance shares one database reference, and each construction overwrites it
     * with the newly injected database.
     */
    private static AppDatabase appDatabase;

    @Inject
    BloodOxygenStreaksViewModel(
            final DataRepository repository, final AppDatabase db) {
        this.repository = repository;
        appDatabase = db;
    }
    public LiveData<List<BloodOxygendata>> getSPO2Data_day_wise(String day) {
        return appDatabase.bloodOxygen().getTodaySPo2Data(day);
    }
    public LiveData<List<BloodOxygendata>> getAllSPO2() {
        return appDatabase.bloodOxygen().get();
    }
    public LiveData<List<BloodOxygendata>> getWeeklySpo2Data(String weekStart, String weekEnd) {
        return appDatabase.bloodOxygen().getWeekSPo2Data(weekStart, weekEnd);
    }



    @Override
    protected void onCleared() {
        super.onCleared();
        repository.onClear();
    }
}

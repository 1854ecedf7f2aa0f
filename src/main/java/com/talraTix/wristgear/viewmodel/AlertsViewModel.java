/*
 * View model for the reminder settings, exposing the stored water reminder and sedentary reminder
 * records as LiveData read directly from their DAOs. The repository is not used for these reads
 * and is only told to clear when the view model is cleared.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;
import com.talraTix.wristgear.model.db.SedentaryReminderModel;
import com.talraTix.wristgear.model.db.WaterReminderModel;

import javax.inject.Inject;

public class AlertsViewModel extends ViewModel {

 private final DataRepository repository;
    private AppDatabase appDatabase;

    @Inject
    AlertsViewModel(
            final DataRepository repository, final AppDatabase db) {
        this.repository = repository;
        appDatabase = db;
    }


    public LiveData<WaterReminderModel> getWaterReminderData() {
        return appDatabase.waterReminderDao().get();
    }

    public LiveData<SedentaryReminderModel> getSedentaryReminderData() {
        return appDatabase.sedentaryReminderDao().get();
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        repository.onClear();
    }
}

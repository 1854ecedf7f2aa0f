/*
 * View model that exposes the stored alarm list as LiveData read straight from the alarm DAO. The
 * repository takes no part in that read; it is held only so it can be told to clear when the view
 * model is destroyed.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AlarmModel;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import java.util.List;

import javax.inject.Inject;

public class AlarmViewModel extends ViewModel {

    private final DataRepository repository;
    private AppDatabase appDatabase;

    @Inject
    AlarmViewModel(
            final DataRepository repository, final AppDatabase db) {
        this.repository = repository;
        appDatabase = db;
    }


    public LiveData<List<AlarmModel>> getAlarmInfoFromDB() {
        return appDatabase.alarmDao().get();
    }


    /**
     * Runs when the owning screen is finished for good, not on a configuration change.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        repository.onClear();
    }


}

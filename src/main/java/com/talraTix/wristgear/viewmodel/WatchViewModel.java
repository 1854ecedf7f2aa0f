package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;

import javax.inject.Inject;

/**
 * Firmware check of the About screen: the repository posts the latest OTA version and clears the
 * progress flag when the check ends.
 */
public class WatchViewModel extends ViewModel {

    private final DataRepository repository;
    private AppDatabase appDatabase;

    public MutableLiveData<String> otaVersion = new MutableLiveData<>();
    public MutableLiveData<Boolean> otaVersionProgressStatus = new MutableLiveData<>();

    @Inject
    WatchViewModel(final DataRepository repository, final AppDatabase db) {
        this.repository = repository;
        appDatabase = db;
    }

    /**
     * Shows progress and asks the server for the watch's firmware versions.
     */
    public void getFirmwareData() {
        otaVersionProgressStatus.setValue(true);
        repository.getFirmwareDetails(this);
    }

    public LiveData<Boolean> getOtaVersionProgressStatus() {
        return otaVersionProgressStatus;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.onClear();
    }
}

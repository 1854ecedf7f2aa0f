/*
 * Stores and lists watch-face backgrounds in the local database. saveWatchFaceBackground turns the
 * caller's flags into a WatchFaceBackground row and inserts it. getWatchFaceBackgrounds returns
 * the DAO's LiveData of all rows, and onCleared hands cleanup to the repository.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;
import com.talraTix.wristgear.model.db.WatchFaceBackground;

import java.util.List;

import javax.inject.Inject;

public class WatchFaceViewModel extends ViewModel {
    private final DataRepository repository;
    private AppDatabase appDatabase;

    @Inject
    WatchFaceViewModel(DataRepository repository, AppDatabase appDatabase) {
        this.repository = repository;
        this.appDatabase = appDatabase;
    }


    public void saveWatchFaceBackground(String deviceName,String watchFacePath,boolean showDigitalClock,
    boolean showBattery,boolean showNotification,boolean showHeartRate,boolean showDailyTargets,boolean showDate,boolean showWeather){
        // The flags are reordered for the constructor: showDigitalClock moves after showWeather.
        // Fixed values fill the first, fourth and last two slots, so a change to the constructor
        // order must be mirrored here.
        WatchFaceBackground watchFaceBackground = new WatchFaceBackground(0L,deviceName,watchFacePath,false,
                showBattery,showNotification,showHeartRate,showDailyTargets,showDate,showWeather,showDigitalClock,0,null);
        // Runs on the caller's thread, and each call inserts one new row.
        appDatabase.watchFaceBackgroundDao().insert(watchFaceBackground);
    }

    public LiveData<List<WatchFaceBackground>> getWatchFaceBackgrounds(){
        return appDatabase.watchFaceBackgroundDao().get();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.onClear();
    }
}

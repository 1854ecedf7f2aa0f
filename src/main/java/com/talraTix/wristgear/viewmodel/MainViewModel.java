/*
 * Backs the main screens with LiveData from the app database for steps, sleep, heart rate, blood
 * oxygen, blood pressure, sports and user details. Most getters return DAO LiveData directly, so
 * observers are updated as rows change. getSleepDetails(Date, Date) instead runs a query at once
 * and publishes the result through the details field, which the no-argument getSleepDetails
 * exposes. getSleepData asks the repository to fetch sleep data, and
 * getConvertedCrpSleepInfoFromDB turns a stored record back into the band library's CRPSleepInfo
 * form.
 */
package com.talraTix.wristgear.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;
import com.talraTix.wristgear.model.SDK.FeatureUtils;
import com.talraTix.wristgear.model.SDK.Features;
import com.talraTix.wristgear.model.data.DetailBean;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.DataRepository;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.model.db.SportsDetails;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.utils.DeviceUtils;
import com.crrepa.ble.conn.bean.CRPSleepInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MainViewModel extends ViewModel {
    private final DataRepository repository;
    private AppDatabase appDatabase;
    MutableLiveData<EveryDayHeartRate> dailyayHeartRates = new MutableLiveData<>();
    /**
     * Filled only by getSleepDetails(Date, Date), so observers of getSleepDetails() receive
     * nothing until that method has run.
     */
    MutableLiveData<List< SleepDetails>> details = new MutableLiveData<List<SleepDetails>>();
    @Inject
    MainViewModel(
            final DataRepository repository, final AppDatabase db) {
        this.repository = repository;
        appDatabase = db;
    }
    public final void getSleepData() {
        // The repository is asked only when the connected device supports the SLEEP feature;
        // otherwise the call does nothing.
        if (FeatureUtils.INSTANCE.isFeatureAvailable(DeviceUtils.INSTANCE.getConnectedDevice(), Features.SLEEP.name())) {
            repository.getSleepData();
        }

    }
    public LiveData<List<CRPStepsInfo>> getCrpStepsInfoFromDB() {
        return appDatabase.cRPStepsInfoDao().getalldata();
    }
    public  void saveSleepData(Context context, SleepDetails sleepDetails) {
        appDatabase.sleepDetailsDao().insert(sleepDetails);
    }

    public LiveData<SleepDetails> getCrpSleepInfoFromDB() {
        return appDatabase.sleepDetailsDao().get();
    }
    public LiveData<List<SleepDetails>> getSleepDetails() {
        return this.details;
    }

    /**
     * The DAO call runs on the caller's thread, and setValue may only be called on the main
     * thread, so this method must run there. Each call replaces the list published before.
     */
    public void getSleepDetails(Date startDate, Date endDate) {
        List<SleepDetails> sleepDetails;

        sleepDetails=appDatabase.sleepDetailsDao().getSleepDetails(startDate,endDate);
        details.setValue(sleepDetails);

    }
    /**
     * Returns null for a null record. Otherwise it copies each detail entry's start, end, total
     * time and type in order, so a record with three entries yields a CRPSleepInfo with three
     * beans, along with the light, restful, sober and total times.
     */
    public CRPSleepInfo getConvertedCrpSleepInfoFromDB(SleepDetails sleepDetails) {

        CRPSleepInfo crpSleepInfo = null;
        List<CRPSleepInfo.DetailBean> detailBeanList = new ArrayList<>();
        if (sleepDetails != null) {
            crpSleepInfo = new CRPSleepInfo();
            for (DetailBean detailBean : sleepDetails.details) {
                CRPSleepInfo.DetailBean detailBean1 = new CRPSleepInfo.DetailBean();
                detailBean1.setEndTime(detailBean.endTime);
                detailBean1.setStartTime(detailBean.getStartTime());
                detailBean1.setTotalTime(detailBean.getTotalTime());
                detailBean1.setType(detailBean.getType());
                detailBeanList.add(detailBean1);
            }
            crpSleepInfo.setDetails(detailBeanList);
            crpSleepInfo.setLightTime(sleepDetails.lightTime);
            crpSleepInfo.setRestfulTime(sleepDetails.restfulTime);
            crpSleepInfo.setSoberTime(sleepDetails.soberTime);
            crpSleepInfo.setTotalTime(sleepDetails.totalTime);
        }
        return crpSleepInfo;
    }
    public LiveData<UserDetails> getPersonalData() {
        return appDatabase.userDetailsDao().get();
    }

    public LiveData<EveryDayHeartRate> getHeartRateForDay() {
        // Formatting and then parsing with a date-only pattern drops the time of day, so 14:35
        // today becomes local midnight today, and that is the key passed to the DAO. If parsing
        // failed, null would be passed instead.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String date = df.format(new Date());
        Date d = null;
        try {
            d = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return appDatabase.everyDayHRDao().getTodayHeartRates(d);

    }
    public LiveData<List<EveryDayHeartRate>> getAllHeartrate() {
        return appDatabase.everyDayHRDao().get();
    }
    public LiveData<List<CRPStepsInfo>> getStepData_day_wise(String day) {
        LiveData<List<CRPStepsInfo>> stepsInfoStats = appDatabase.cRPStepsInfoDao().getTodayStepData(day);
        return stepsInfoStats;
    }
    public LiveData<List<CRPStepsInfo>> getCalorieData_day_wise(String day) {
        // Runs the same daily step query as getStepData_day_wise.
        LiveData<List<CRPStepsInfo>> stepsInfoStats = appDatabase.cRPStepsInfoDao().getTodayStepData(day);
        return stepsInfoStats;
    }
    public LiveData<List<BloodOxygendata>> getbloodoxygen() {
        return appDatabase.bloodOxygen().get();
    }
    public LiveData<List<BloodPressureData>> getbloodpressure() {
        return appDatabase.bloodPressure().get();
    }

    public LiveData<List<SportsDetails>> getSportsDetailsFromDB() {
        return appDatabase.sportsDetailsDao().getalldata();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.onClear();
    }
}

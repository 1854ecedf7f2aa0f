/*
 * Serves sleep and heart-rate data from the local database in two styles. Some methods return DAO
 * LiveData directly. Others, the load methods, run a DAO query synchronously and push the result
 * into one of the MutableLiveData fields, which a matching getter then exposes. Weekly and monthly
 * loads write to separate fields, so each set of observers only sees its own range.
 * getConvertedCrpSleepInfoFromDB maps a stored SleepDetails row onto the BLE library's
 * CRPSleepInfo type.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.data.DetailBean;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.crrepa.ble.conn.bean.CRPSleepInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class SleepStreaksViewModel extends ViewModel {
    private final DataRepository repository;
    private AppDatabase appDatabase;
    /**
     * Filled by getSleepDetails(Date, Date) and exposed through getSleepDetails().
     */
    MutableLiveData<List<SleepDetails>> details = new MutableLiveData<>();
    /**
     * Filled by getSleepDetailsMonthly and exposed through getmonthlySleepDetails.
     */
    MutableLiveData<List<SleepDetails>> detailsMonth = new MutableLiveData<>();
    /**
     * Filled by getHeartRateForWeek and exposed through getLiveWeeklyHeartRates.
     */
    MutableLiveData<List<EveryDayHeartRate>> everyDayHeartRates = new MutableLiveData<>();
    /**
     * Filled by getHeartRateForMonth and exposed through getLiveMonthlyHeartRates.
     */
    MutableLiveData<List<EveryDayHeartRate>> everyDayHeartRatesMonth = new MutableLiveData<>();
    /**
     * Filled by getHeartRateForDay and exposed through getLiveDailyHeartRates.
     */
    MutableLiveData<EveryDayHeartRate> dailyayHeartRates = new MutableLiveData<>();

    @Inject
    SleepStreaksViewModel(DataRepository repository, AppDatabase appDatabase) {

        this.repository = repository;
        this.appDatabase = appDatabase;

    }

    public LiveData<EveryDayHeartRate> getDailyHeartRate() {
        // Formatting now and parsing the text back drops the time of day, so 14:35 today becomes
        // 00:00 today in the default zone. The query is therefore keyed on the start of the day.
        // If parsing fails, fromDate stays null and is passed on as null.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = dateFormat.format(new Date());
        Date fromDate = null;
        try {
            fromDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return appDatabase.everyDayHRDao().getTodayHeartRates(fromDate);
    }

    public LiveData<List<EveryDayHeartRate>> getAllHeartrate() {
        return appDatabase.everyDayHRDao().get();
    }
    public void getHeartRateForDay() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = dateFormat.format(new Date());
        try {
            dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The query runs synchronously on the calling thread. That thread must be the main thread,
        // because setValue requires it.
        dailyayHeartRates.setValue( appDatabase.everyDayHRDao().getTodayHeartRatesWithOutLiveData());
    }

    public LiveData<EveryDayHeartRate> getLiveDailyHeartRates(){
        return dailyayHeartRates;
    }


    public LiveData<List<EveryDayHeartRate>> getWeeklyHeartRate(Date weekStartDate, Date weekEndDate) {
        return appDatabase.everyDayHRDao().getWeeklyHeartRates(weekStartDate,weekEndDate);
    }

    public void getHeartRateForWeek(Date weekStartDate, Date weekEndDate) {
         // Same synchronous pattern: the range result replaces whatever the weekly field held
         // before.
         everyDayHeartRates.setValue( appDatabase.everyDayHRDao().getHeartRatesForWeek(weekStartDate,weekEndDate));
    }

    /**
     * Uses the same query as the weekly call, but the result lands in everyDayHeartRatesMonth so
     * weekly observers are not affected.
     */
    public void getHeartRateForMonth(Date weekStartDate, Date weekEndDate) {
        everyDayHeartRatesMonth.setValue( appDatabase.everyDayHRDao().getHeartRatesForWeek(weekStartDate,weekEndDate));
    }

    public LiveData<List<EveryDayHeartRate>> getLiveWeeklyHeartRates(){
        return everyDayHeartRates;
    }

    /**
     * Monthly counterpart of getLiveWeeklyHeartRates.
     */
    public LiveData<List<EveryDayHeartRate>> getLiveMonthlyHeartRates(){
        return everyDayHeartRatesMonth;
    }

    public LiveData<SleepDetails> getCrpSleepInfoFromDB() {
        // Returns the DAO's single-row LiveData directly, with no date filter applied in the view
        // model.
        return appDatabase.sleepDetailsDao().get();
    }

    public LiveData<List<SleepDetails>> getAllSleepData(Date todayDate) {
        return appDatabase.sleepDetailsDao().getAllSleepData(todayDate);
    }

    public LiveData<List<SleepDetails>> getMonthlyCrpSleepInfoFromDB( Date weekStartDate, Date weekEndDate) {
        // Unlike getSleepDetailsMonthly, this returns the DAO's own LiveData, using the DAO's
        // month query rather than pushing into detailsMonth.
        return appDatabase.sleepDetailsDao().getSleepDetailsMonth(weekStartDate,weekEndDate);
    }
    public void getSleepDetails( Date weekStartDate, Date weekEndDate) {
        // Must run on the main thread because of setValue. Each call overwrites the previous
        // weekly list.
        details.setValue( appDatabase.sleepDetailsDao().getSleepDetails(weekStartDate,weekEndDate));
    }

    public void getSleepDetailsMonthly( Date weekStartDate, Date weekEndDate) {
        // Runs the same DAO query as the weekly load with the caller's range, but stores the
        // result in detailsMonth.
        detailsMonth.setValue( appDatabase.sleepDetailsDao().getSleepDetails(weekStartDate,weekEndDate));
    }
    public LiveData<List<SleepDetails>> getmonthlySleepDetails(){
        return detailsMonth;
    }

    public LiveData<List<SleepDetails>> getSleepDetails(){
        return details;
    }

    public CRPSleepInfo getConvertedCrpSleepInfoFromDB(SleepDetails sleepInfo) {
        // Returns null when sleepInfo is null. Otherwise it copies every detail entry in list
        // order plus the light, restful, sober and total times. A null details list inside a
        // non-null row would throw in the loop.
        CRPSleepInfo convertedInfo = null;
        List<CRPSleepInfo.DetailBean> list = new ArrayList<>();
        if (sleepInfo != null) {
            convertedInfo = new CRPSleepInfo();
            for (DetailBean info : sleepInfo.details) {
                CRPSleepInfo.DetailBean bean = new CRPSleepInfo.DetailBean();
                bean.setEndTime(info.endTime);
                bean.setStartTime(info.getStartTime());
                bean.setTotalTime(info.getTotalTime());
                bean.setType(info.getType());
                list.add(bean);
            }
            convertedInfo.setDetails(list);
            convertedInfo.setLightTime(sleepInfo.lightTime);
            convertedInfo.setRestfulTime(sleepInfo.restfulTime);
            convertedInfo.setSoberTime(sleepInfo.soberTime);
            convertedInfo.setTotalTime(sleepInfo.totalTime);
        }
        return convertedInfo;

    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Delegates cleanup to the repository when the view model is discarded.
        repository.onClear();
    }
}

/*
 * Serves heart-rate data from the local database for day, week and month views. Methods returning
 * LiveData hand back the DAO's own LiveData. The getHeartRateFor methods query synchronously and
 * push into the dailyayHeartRates, everyDayHeartRates or monthlyHeartRates fields, which the
 * getLive methods expose. Because the weekly and monthly loads use separate fields, loading one
 * range does not replace the other.
 */
package com.talraTix.wristgear.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class StreaksViewModel extends ViewModel {
    private final DataRepository repository;
    private AppDatabase appDatabase;
    MutableLiveData<EveryDayHeartRate> dailyayHeartRates = new MutableLiveData<>();
    MutableLiveData<List<EveryDayHeartRate>> everyDayHeartRates = new MutableLiveData<>();
    MutableLiveData<List<EveryDayHeartRate>> monthlyHeartRates = new MutableLiveData<>();

    @Inject
    StreaksViewModel(DataRepository repository, AppDatabase appDatabase) {

        this.repository = repository;
        this.appDatabase = appDatabase;

    }

    public LiveData<EveryDayHeartRate> getDailyHeartRate() {

        // The format and parse round trip drops the time of day, so the query receives today's
        // local midnight. If parsing fails, null is passed on.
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

    public void getHeartRateForDay() {
         // Runs synchronously and must be called on the main thread because of setValue. The DAO
         // call takes no date, so the day is chosen inside the DAO.
         dailyayHeartRates.setValue( appDatabase.everyDayHRDao().getTodayHeartRatesWithOutLiveData());
    }

    public LiveData<EveryDayHeartRate> getLiveDailyHeartRates(){
        return dailyayHeartRates;
    }

    public LiveData<List<EveryDayHeartRate>> getAllHeartrate() {
        return appDatabase.everyDayHRDao().get();
    }

    public LiveData<List<EveryDayHeartRate>> getWeeklyHeartRate(Date weekStartDate, Date weekEndDate) {
        return appDatabase.everyDayHRDao().getWeeklyHeartRates(weekStartDate,weekEndDate);
    }

    public void getHeartRateForWeek(Date weekStartDate, Date weekEndDate) {
        // Each call replaces the weekly list, and only observers of getLiveWeeklyHeartRates are
        // notified.
        everyDayHeartRates.setValue( appDatabase.everyDayHRDao().getHeartRatesForWeek(weekStartDate,weekEndDate));
    }
    public LiveData<List<EveryDayHeartRate>> getLiveWeeklyHeartRates(){
        return everyDayHeartRates;
    }

    public LiveData<List<EveryDayHeartRate>> getMonthlyHeartRate(Date weekStartDate, Date weekEndDate) {
        // Uses the DAO's month query, while getHeartRateForMonth below uses the weekly query with
        // the given range.
        return appDatabase.everyDayHRDao().getMonthlyHeartRates(weekStartDate,weekEndDate);
    }

    public void getHeartRateForMonth(Date weekStartDate, Date weekEndDate) {
        // The result lands in monthlyHeartRates, so weekly observers are not notified.
        monthlyHeartRates.setValue( appDatabase.everyDayHRDao().getHeartRatesForWeek(weekStartDate,weekEndDate));
    }

    public LiveData<List<EveryDayHeartRate>> getLiveMonthlyHeartRates(){
        return monthlyHeartRates;
    }


    public LiveData<EveryDayHeartRate> getTodaysHeartRate() {
        // Computes today's midnight the same way as getDailyHeartRate and queries the same DAO
        // method, so both return equivalent LiveData.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = dateFormat.format(new Date());
        Date day = null;
        try {
            day = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return appDatabase.everyDayHRDao().getTodayHeartRates(day);
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        // Delegates cleanup to the repository when the view model is discarded.
        repository.onClear();
    }
}

/*
 * Contract for SleepDetails access. It covers insert, lookups by one date or by a date range, a
 * delete scoped by date and an int-returning query by date. Only getSleepDetails returns its list
 * directly instead of through LiveData.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;

import java.util.Date;
import java.util.List;

public interface SleepDetailsDao {
    void insert(SleepDetails sleepDetails);

    LiveData<List<SleepDetails>> getAllSleepData(Date currentDate);

    List<SleepDetails> getSleepDetails(Date currentDate, Date endDate);

    LiveData<List<SleepDetails>> getSleepDetailsMonth(Date currentDate, Date endDate);


    void deleteAll(Date currentDate);

    LiveData<SleepDetails> get();

    int getsleepInfo(Date currentDate);

}

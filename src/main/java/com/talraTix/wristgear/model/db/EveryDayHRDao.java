/*
 * Room data-access interface for every_day_heart_rate_table, whose rows are selected and deleted
 * by their date column. Queries that return LiveData re-emit whenever the table changes. Those
 * that return plain values run synchronously on the caller's thread, and Room rejects main-thread
 * queries unless it is configured to allow them.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.Date;
import java.util.List;

@Dao
public interface EveryDayHRDao {

    /**
     * REPLACE deletes any row with a conflicting key and inserts the new one, so saving a day
     * twice leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EveryDayHeartRate HRData);


    @Query("DELETE FROM every_day_heart_rate_table where date =:date")
    void deleteHeartRate(Date date);

    @Query("SELECT * FROM every_day_heart_rate_table order by date desc")
    LiveData<List<EveryDayHeartRate>> get();

    /**
     * Both bounds are inclusive, newest first; getMonthlyHeartRates runs the same query and
     * differs only in name.
     */
    @Query("SELECT * FROM every_day_heart_rate_table  where date >=:startdate and date <=:enddate order by date desc")
    LiveData<List<EveryDayHeartRate>> getWeeklyHeartRates(Date startdate, Date enddate);

    @Query("SELECT * FROM every_day_heart_rate_table  where date >=:startdate and date <=:enddate order by date desc")
    LiveData<List<EveryDayHeartRate>> getMonthlyHeartRates(Date startdate, Date enddate);

    /**
     * Emits null while no row has exactly this date.
     */
    @Query("SELECT * FROM every_day_heart_rate_table  where date =:date order by date desc limit 1")
    LiveData<EveryDayHeartRate> getTodayHeartRates(Date date);

    /**
     * The count is a single aggregate row, so the ordering and limit have no effect; the result is
     * 0 when the date is absent and otherwise the number of rows with that date.
     */
    @Query("SELECT count(date) FROM every_day_heart_rate_table where date =:date order by date desc limit 1")
    int getHrInfo(Date date);

    @Query("SELECT * FROM every_day_heart_rate_table  where date =:date")
    List<EveryDayHeartRate> getTodayHeartNewRatesWithOutLiveData(Date date);

    /**
     * Returns the row with the latest date whatever today is, or null when the table is empty.
     */
    @Query("SELECT * FROM every_day_heart_rate_table order by date desc limit 1")
    EveryDayHeartRate getTodayHeartRatesWithOutLiveData();

    @Query("SELECT * FROM every_day_heart_rate_table  where date >=:startdate and date <=:enddate")
    List<EveryDayHeartRate> getHeartRatesForWeek(Date startdate, Date enddate);


}

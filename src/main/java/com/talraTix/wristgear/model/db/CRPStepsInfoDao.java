/*
 * Room DAO for CRPStepsInfo rows, keyed by activityDate text, with deletes, counts and LiveData
 * reads for a day or a date range.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CRPStepsInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CRPStepsInfo stepsInfo);

    @Query("DELETE FROM CRPStepsInfo")
    void deleteAll();

    @Query("DELETE FROM CRPStepsInfo where activityDate=:today_date")
    void deletetodayData(String today_date);

    @Query("DELETE FROM CRPStepsInfo where activityIntId=:id")
    void delete(int id);

    /**
     * Declared as a single value, so Room emits only one row of an unfiltered, unordered table.
     */
    @Query("select * from CRPStepsInfo")
    LiveData<CRPStepsInfo> get();

    @Query("select count(*) from CRPStepsInfo where activityDate=:activitydate")
    int getastepsInfo(String activitydate);

    /**
     * LIMIT 1 means the list holds at most the lowest-id row for that date.
     */
    @Query("select * from CRPStepsInfo where activityDate=:activitydate ORDER BY id ASC limit 1")
    LiveData<List<CRPStepsInfo>> getTodayStepData(String activitydate);

    @Query("select * from CRPStepsInfo")
    LiveData<List<CRPStepsInfo>> getalldata();

    /**
     * Synchronous and unfiltered by date, it returns the highest-id row in the whole table.
     */
    @Query("select * from CRPStepsInfo ORDER BY id DESC limit 1")
    List<CRPStepsInfo> getTodayStepDatalist();

    /**
     * Each date is rebuilt as characters 7 onward, then 4-5, then 1-2, joined by hyphens, before
     * date() compares them inclusively. Text that date() cannot parse becomes NULL, which excludes
     * the row.
     */
    @Query("select * from CRPStepsInfo where date(substr(activityDate, 7)||'-'||substr(activityDate, 4, 2)||'-'||substr(activityDate, 1, 2))>= date(substr(:startDate, 7)||'-'||substr(:startDate, 4, 2)||'-'||substr(:startDate, 1, 2)) AND date(substr(activityDate, 7)||'-'||substr(activityDate, 4, 2)||'-'||substr(activityDate, 1, 2))<= date(substr(:endDate, 7)||'-'||substr(:endDate, 4, 2)||'-'||substr(:endDate, 1, 2))")
    public LiveData<List<CRPStepsInfo>> getWeeklyStepData(String startDate, String endDate);

}

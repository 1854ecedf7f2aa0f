/*
 * Declares Room access to BloodOxygendata: single-row insert, deletes of all rows or of one date,
 * and observable reads of all rows, one date or a date range.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;

import java.util.List;

@Dao
public interface BloodOxygen {

    /**
     * No conflict strategy is given, so Room's default aborts on an existing primary key.
     */
    @Insert
    void insert(BloodOxygendata user);

    @Query("DELETE FROM BloodOxygendata")
    void deleteAll();

    @Query("DELETE FROM BloodOxygendata WHERE activityDate = :activityDate")
    void delete_today_oxyData(String activityDate);

    @Query("SELECT * FROM BloodOxygendata ORDER BY activityDate ASC")
    LiveData<List<BloodOxygendata>> get();

    @Query("SELECT * FROM BloodOxygendata WHERE activityDate = :activityDate ORDER BY b_oxygen_time ASC")
    LiveData<List<BloodOxygendata>> getTodaySPo2Data(String activityDate);

    /**
     * BETWEEN includes both ends and compares activityDate against the string arguments, so the
     * range follows string order.
     */
    @Query("SELECT * FROM BloodOxygendata WHERE activityDate BETWEEN :statDt AND :endDt")
    LiveData<List<BloodOxygendata>> getWeekSPo2Data(String statDt, String endDt);
}

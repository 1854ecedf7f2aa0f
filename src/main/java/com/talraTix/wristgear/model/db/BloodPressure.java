/*
 * Room DAO for BloodPressureData that inserts or replaces rows and observes the whole table as
 * LiveData.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;

import java.util.List;

@Dao
public interface BloodPressure {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BloodPressureData bloodPressureData);

    @Query("SELECT * FROM BloodPressureData")
    LiveData<List<BloodPressureData>> get();
}

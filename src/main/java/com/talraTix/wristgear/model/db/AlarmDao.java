/*
 * Declares Room access to the AlarmModel table: a bulk insert that replaces rows with equal keys,
 * a delete of all rows, and an observable read of all rows.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AlarmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<AlarmModel> alarmModel);

    @Query("DELETE FROM AlarmModel")
    void deleteAll();

    @Query("SELECT * FROM AlarmModel")
    LiveData<List<AlarmModel>> get();
}

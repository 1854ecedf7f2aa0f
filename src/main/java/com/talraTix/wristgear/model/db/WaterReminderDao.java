/*
 * Room queries for WaterReminderModel: insert replaces any row with the same key, deleteAll clears
 * the table, and get observes a single record, not a list.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface WaterReminderDao {



    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WaterReminderModel waterReminderModel);

    @Query("DELETE FROM WaterReminderModel")
    void deleteAll();


    @Query("SELECT * FROM WaterReminderModel")
    LiveData<WaterReminderModel> get();


}

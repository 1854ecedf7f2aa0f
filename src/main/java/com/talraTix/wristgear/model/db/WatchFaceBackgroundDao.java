/*
 * Room queries for WatchFaceBackground: insert replaces any row with the same key, deleteAll
 * empties the table, and get observes every row as a list.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WatchFaceBackgroundDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WatchFaceBackground word);

    @Query("DELETE FROM WatchFaceBackground")
    void deleteAll();


    @Query("SELECT * FROM WatchFaceBackground")
    LiveData<List<WatchFaceBackground>> get();



}

/*
 * Declares Room queries on Sports_Details_Table: a replacing insert, deletes by device address or
 * exact date, a single-row lookup and two full-table reads returned as LiveData.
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
public interface SportsDetailsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SportsDetails sportsDetails);

    @Query("DELETE FROM Sports_Details_Table where macAddress=:macAddress")
    void delete(String macAddress);

    @Query("DELETE FROM Sports_Details_Table where sportsDate = :sportsDate")
    void deleteSportstodayData(Date sportsDate);

    /**
     * Matches the hour column against the type argument; returns null when no row matches and one
     * of them when several do.
     */
    @Query("SELECT * FROM Sports_Details_Table where sportsDate = :sportsDate and hour = :type")
    SportsDetails getSelectedField(Date sportsDate, int type);

    @Query("SELECT * FROM Sports_Details_Table")
    LiveData<List<SportsDetails>> get();

    @Query("SELECT * FROM Sports_Details_Table ORDER BY sportsDate DESC")
    LiveData<List<SportsDetails>> getalldata();
}

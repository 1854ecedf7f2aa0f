/*
 * Room access to user_details: insert replaces conflicting rows, deleteAll clears the table, and
 * get observes it as LiveData.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserDetailsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(UserDetails form);

    @Query("DELETE FROM user_details")
    void deleteAll();

    /**
     * Emits the first row, or null when the table is empty, and updates when the table changes.
     */
    @Query("SELECT * FROM user_details")
    public LiveData<UserDetails> get();


}

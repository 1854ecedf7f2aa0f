/*
 * Room data access interface that declares no query, insert or delete methods.
 */
package com.talraTix.wristgear.model.db;

import androidx.room.Dao;

@Dao
public interface UserDao {

}

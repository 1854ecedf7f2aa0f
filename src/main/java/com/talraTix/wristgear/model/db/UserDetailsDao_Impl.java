/*
 * Implements UserDetailsDao on a Room database. The constructor builds one insert adapter and one
 * shared delete statement, so every call on an instance reuses them. Both writes run inside a
 * transaction. get returns LiveData that re-runs its query whenever the UserDetails table changes,
 * turning the first cursor row into a UserDetails, or yielding null when the table is empty.
 */
package com.talraTix.wristgear.model.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Set;

public final class UserDetailsDao_Impl implements UserDetailsDao {
  /**
   * Database that every statement, transaction and query below runs against; the insert adapter
   * and the shared delete statement are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserDetails> __insertionAdapterOfUserDetails;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDetails = new EntityInsertionAdapter<UserDetails>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any row with the same key before inserting, so saving a record
        // whose Id already exists overwrites that row. nullif(?, 0) binds an Id of 0 as NULL
        // rather than 0, so an unsaved record is not stored under key 0 and the database picks its
        // key; an Id of 7 stays 7 and replaces row 7.
        return "INSERT OR REPLACE INTO `UserDetails`(`Id`,`gender`,`age`,`height`,`height_unit`,`weight`,`weightUnit`,`goal_calorie`,`goal_steps`,`name`,`dob`,`profilePic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDetails value) {
        // Parameter indexes follow the column list in createQuery, starting at 1, so adding a
        // column means renumbering every bind after it.
        stmt.bindLong(1, value.Id);
        // Null strings go through bindNull rather than bindString; the same branch repeats for
        // each text column.
        if (value.gender == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.gender);
        }
        stmt.bindLong(3, value.age);
        if (value.height == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.height);
        }
        if (value.height_unit == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.height_unit);
        }
        stmt.bindLong(6, value.weight);
        if (value.weightUnit == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.weightUnit);
        }
        stmt.bindLong(8, value.goal_calorie);
        stmt.bindLong(9, value.goal_steps);
        if (value.name == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.name);
        }
        if (value.dob == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.dob);
        }
        if (value.profilePic == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.profilePic);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserDetails";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UserDetails userDetails) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserDetails.insert(userDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is compiled once and reused; releasing it in finally returns it for the
    // next call even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<UserDetails> get() {
    final String _sql = "SELECT * FROM UserDetails";
    // Zero bind arguments, because the query has no placeholders; the pooled query is handed back
    // in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<UserDetails>(__db.getQueryExecutor()) {
      // Kept in a field because the invalidation tracker holds it only weakly; this field keeps it
      // alive as long as this LiveData exists.
      private InvalidationTracker.Observer _observer;

      @Override
      protected UserDetails compute() {
        // The observer is registered once, on the first compute, which runs on the query executor.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("UserDetails") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to UserDetails marks the LiveData stale, so compute runs again and
              // observers get fresh data.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so a missing column throws here instead of reading the
          // wrong field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
          final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
          final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
          final int _cursorIndexOfHeightUnit = _cursor.getColumnIndexOrThrow("height_unit");
          final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
          final int _cursorIndexOfWeightUnit = _cursor.getColumnIndexOrThrow("weightUnit");
          final int _cursorIndexOfGoalCalorie = _cursor.getColumnIndexOrThrow("goal_calorie");
          final int _cursorIndexOfGoalSteps = _cursor.getColumnIndexOrThrow("goal_steps");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDob = _cursor.getColumnIndexOrThrow("dob");
          final int _cursorIndexOfProfilePic = _cursor.getColumnIndexOrThrow("profilePic");
          final UserDetails _result;
          // Only the first row is read, and with no ORDER BY, SQLite decides which row that is
          // when several exist. An empty table yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final String _tmpHeight;
            _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
            final String _tmpHeight_unit;
            _tmpHeight_unit = _cursor.getString(_cursorIndexOfHeightUnit);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            final String _tmpWeightUnit;
            _tmpWeightUnit = _cursor.getString(_cursorIndexOfWeightUnit);
            final int _tmpGoal_calorie;
            _tmpGoal_calorie = _cursor.getInt(_cursorIndexOfGoalCalorie);
            final int _tmpGoal_steps;
            _tmpGoal_steps = _cursor.getInt(_cursorIndexOfGoalSteps);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDob;
            _tmpDob = _cursor.getString(_cursorIndexOfDob);
            final String _tmpProfilePic;
            _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
            _result = new UserDetails(_tmpGender,_tmpAge,_tmpHeight,_tmpHeight_unit,_tmpWeight,_tmpWeightUnit,_tmpGoal_calorie,_tmpGoal_steps,_tmpName,_tmpDob,_tmpProfilePic);
            // Id is not a constructor parameter, so it is set after construction.
            _result.Id = _cursor.getLong(_cursorIndexOfId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed even when reading a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}

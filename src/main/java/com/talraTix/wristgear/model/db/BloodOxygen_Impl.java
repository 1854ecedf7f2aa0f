/*
 * Implements the blood-oxygen DAO on Room. Writes go through an insert adapter or one of two
 * shared delete statements, and each runs in its own transaction. Reads bind their arguments once
 * into a pooled query. They then wrap it in a ComputableLiveData that reruns the query on the
 * database's query executor whenever the BloodOxygendata table is invalidated. All members share
 * the one RoomDatabase passed to the constructor.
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

import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class BloodOxygen_Impl implements BloodOxygen {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT statement for one BloodOxygendata; Room reuses its compiled
   * statement across calls.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBloodOxygendata;

  /**
   * Shared statements are compiled once and lent out through acquire/release, so each must be
   * released after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete_today_oxyData;

  public BloodOxygen_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBloodOxygendata = new EntityInsertionAdapter<BloodOxygendata>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique key and writes the new one. nullif
        // sends an Id of 0 as NULL instead of 0, while any other Id, such as 7, is written as
        // given.
        return "INSERT OR REPLACE INTO `BloodOxygendata`(`Id`,`activityDate`,`b_oxygen_time`,`b_oxygen_value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BloodOxygendata value) {
        stmt.bindLong(1, value.Id);
        // A null date is bound as SQL NULL, because bindString does not take null.
        if (value.activityDate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.activityDate);
        }
        // Int getters are widened to long here, and compute reads them back with getInt.
        stmt.bindLong(3, value.getB_oxygen_time());
        stmt.bindLong(4, value.getB_oxygen_value());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BloodOxygendata";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_today_oxyData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled in delete_today_oxyData on every call, because the
        // shared statement keeps no arguments between uses.
        final String _query = "DELETE FROM BloodOxygendata where activityDate=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(BloodOxygendata bloodOxygendata) {
    // endTransaction commits only if setTransactionSuccessful ran first, so an exception from
    // insert rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBloodOxygendata.insert(bloodOxygendata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. It is therefore returned to the pool even when the delete throws.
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
  public void delete_today_oxyData(String today_date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_today_oxyData.acquire();
    __db.beginTransaction();
    try {
      // With a null date the WHERE becomes activityDate=NULL, which SQL never treats as true, so
      // nothing is deleted.
      if (today_date == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, today_date);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_today_oxyData.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BloodOxygendata>> get() {
    // activityDate is compared as text, so rows come back in string order, not calendar order.
    final String _sql = "SELECT * FROM BloodOxygendata ORDER BY activityDate";
    // The 0 is the argument count. This pooled query is held until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The returned LiveData computes its first value on the query executor once it becomes active,
    // and recomputes after each invalidation.
    return new ComputableLiveData<List<BloodOxygendata>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<BloodOxygendata> compute() {
        // The observer is created lazily on the first compute and registered only once. Because
        // the tracker holds it weakly, the _observer field keeps it alive as long as this object
        // lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("BloodOxygendata") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to BloodOxygendata marks the data stale, and the next compute reruns the
              // same bound query.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Columns are resolved by name, so getColumnIndexOrThrow fails fast if the table lacks one
        // of the four columns.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
          final int _cursorIndexOfBOxygenTime = _cursor.getColumnIndexOrThrow("b_oxygen_time");
          final int _cursorIndexOfBOxygenValue = _cursor.getColumnIndexOrThrow("b_oxygen_value");
          // Presized to the row count, so the list does not grow while rows are added.
          final List<BloodOxygendata> _result = new ArrayList<BloodOxygendata>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BloodOxygendata _item;
            _item = new BloodOxygendata();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            _item.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
            _item.setB_oxygen_time(_cursor.getInt(_cursorIndexOfBOxygenTime));
            _item.setB_oxygen_value(_cursor.getInt(_cursorIndexOfBOxygenValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this object is garbage-collected, not when observers
        // detach.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<BloodOxygendata>> getTodaySPo2Data(String today_date) {
    // The argument is bound once below, so each call yields a LiveData fixed to that date. A null
    // date matches no rows and gives an empty list, and matched rows are ordered by b_oxygen_time.
    final String _sql = "SELECT * FROM BloodOxygendata where activityDate=? ORDER BY b_oxygen_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today_date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today_date);
    }
    return new ComputableLiveData<List<BloodOxygendata>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<BloodOxygendata> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("BloodOxygendata") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
          final int _cursorIndexOfBOxygenTime = _cursor.getColumnIndexOrThrow("b_oxygen_time");
          final int _cursorIndexOfBOxygenValue = _cursor.getColumnIndexOrThrow("b_oxygen_value");
          final List<BloodOxygendata> _result = new ArrayList<BloodOxygendata>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BloodOxygendata _item;
            _item = new BloodOxygendata();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            _item.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
            _item.setB_oxygen_time(_cursor.getInt(_cursorIndexOfBOxygenTime));
            _item.setB_oxygen_value(_cursor.getInt(_cursorIndexOfBOxygenValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<BloodOxygendata>> getWeekSPo2Data(String first_date, String last_day) {
    // BETWEEN compares as text and includes both ends. If first_date sorts after last_day, the
    // result is empty. With no ORDER BY, row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM BloodOxygendata where activityDate between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (first_date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, first_date);
    }
    _argIndex = 2;
    if (last_day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, last_day);
    }
    // Both bounds were bound above, so recomputes after table changes always reuse the same range.
    return new ComputableLiveData<List<BloodOxygendata>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<BloodOxygendata> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("BloodOxygendata") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
          final int _cursorIndexOfBOxygenTime = _cursor.getColumnIndexOrThrow("b_oxygen_time");
          final int _cursorIndexOfBOxygenValue = _cursor.getColumnIndexOrThrow("b_oxygen_value");
          final List<BloodOxygendata> _result = new ArrayList<BloodOxygendata>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BloodOxygendata _item;
            _item = new BloodOxygendata();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            _item.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
            _item.setB_oxygen_time(_cursor.getInt(_cursorIndexOfBOxygenTime));
            _item.setB_oxygen_value(_cursor.getInt(_cursorIndexOfBOxygenValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}

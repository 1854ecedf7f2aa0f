/*
 * Implements the blood-pressure DAO on Room. Inserts run through a reusable insert adapter inside
 * their own transaction. get() wraps a pooled, argument-free query in a ComputableLiveData that
 * requeries on the query executor whenever the BloodPressureData table changes.
 */
package com.talraTix.wristgear.model.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class BloodPressure_Impl implements BloodPressure {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBloodPressureData;

  public BloodPressure_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBloodPressureData = new EntityInsertionAdapter<BloodPressureData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE swaps out any row that conflicts on a unique key. nullif binds an Id of 0 as
        // NULL, and other Ids are written unchanged.
        return "INSERT OR REPLACE INTO `BloodPressureData`(`Id`,`activityDate`,`b_pressure_time`,`b_pressure_pre`,`b_pressure_post`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BloodPressureData value) {
        stmt.bindLong(1, value.Id);
        if (value.activityDate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.activityDate);
        }
        // The three int readings are widened to long for binding, and get() reads them back with
        // getInt.
        stmt.bindLong(3, value.getB_pressure_time());
        stmt.bindLong(4, value.getB_pressure_pre());
        stmt.bindLong(5, value.getB_pressure_post());
      }
    };
  }

  @Override
  public void insert(BloodPressureData bloodPressureData) {
    // A failed insert skips setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBloodPressureData.insert(bloodPressureData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<BloodPressureData>> get() {
    // With no ORDER BY, rows come in the order SQLite returns them.
    final String _sql = "SELECT * FROM BloodPressureData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<BloodPressureData>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<BloodPressureData> compute() {
        // The weak observer is registered only on the first compute. The field holds it so the
        // tracker keeps notifying while this object lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("BloodPressureData") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to BloodPressureData schedules a recompute of the whole list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
          final int _cursorIndexOfBPressureTime = _cursor.getColumnIndexOrThrow("b_pressure_time");
          final int _cursorIndexOfBPressurePre = _cursor.getColumnIndexOrThrow("b_pressure_pre");
          final int _cursorIndexOfBPressurePost = _cursor.getColumnIndexOrThrow("b_pressure_post");
          final List<BloodPressureData> _result = new ArrayList<BloodPressureData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BloodPressureData _item;
            _item = new BloodPressureData();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            _item.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
            _item.setB_pressure_time(_cursor.getInt(_cursorIndexOfBPressureTime));
            _item.setB_pressure_pre(_cursor.getInt(_cursorIndexOfBPressurePre));
            _item.setB_pressure_post(_cursor.getInt(_cursorIndexOfBPressurePost));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room's pool only when this object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}

/*
 * Implements AlarmDao on a RoomDatabase. The insert adapter and the delete statement are built
 * once in the constructor and reused. insert and deleteAll each run inside their own transaction,
 * while get returns LiveData that re-runs the full-table query whenever Room reports a change to
 * AlarmModel.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AlarmDao_Impl implements AlarmDao {
  private final RoomDatabase __db;

  /**
   * Built once; bind fills the placeholders in the column order given by createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAlarmModel;

  /**
   * Reused across deleteAll calls; each use acquires it and must release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AlarmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmModel = new EntityInsertionAdapter<AlarmModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an Id of 0 into NULL so SQLite picks a new row id; for example, Id 0
        // inserts a new row, while Id 5 replaces any existing row with Id 5.
        return "INSERT OR REPLACE INTO `AlarmModel`(`Id`,`hour`,`minute`,`repeat`,`type`,`enable`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlarmModel value) {
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.hour);
        stmt.bindLong(3, value.minute);
        if (value.repeat == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.repeat);
        }
        stmt.bindLong(5, value.type);
        final int _tmp;
        // Stored as 1 for true and 0 for false.
        _tmp = value.enable ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AlarmModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<AlarmModel> alarmModel) {
    // The whole list is written in one transaction, so if any insert throws, none of the rows are
    // committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlarmModel.insert(alarmModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after the transaction ends, so the shared statement goes back even
      // when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AlarmModel>> get() {
    final String _sql = "SELECT * FROM AlarmModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AlarmModel>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AlarmModel> compute() {
        // Registered on the first compute only; later computes reuse the same observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("AlarmModel") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to AlarmModel marks this source stale, so compute runs again and posts
              // a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
          final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
          final int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
          // Columns are found by name and rows keep the cursor's order; an empty table yields an
          // empty list, not null.
          final List<AlarmModel> _result = new ArrayList<AlarmModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlarmModel _item;
            final int _tmpHour;
            _tmpHour = _cursor.getInt(_cursorIndexOfHour);
            final int _tmpMinute;
            _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
            final String _tmpRepeat;
            _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpEnable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnable);
            // Any nonzero stored value reads as true.
            _tmpEnable = _tmp != 0;
            _item = new AlarmModel(_tmpHour,_tmpMinute,_tmpRepeat,_tmpType,_tmpEnable);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // The constructor takes no Id, so the stored key is copied onto the object after
            // construction.
            _item.Id = _tmpId;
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

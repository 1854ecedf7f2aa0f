/*
 * Implements WaterReminderDao with an insert adapter and a shared delete statement, each run in a
 * transaction, and a LiveData read that re-queries whenever WaterReminderModel changes. The read
 * builds one WaterReminderModel from the first row through its seven-argument constructor and sets
 * Id afterwards. It converts the enable column from 1/0 to a boolean and yields null when the
 * table is empty.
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

public final class WaterReminderDao_Impl implements WaterReminderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WaterReminderModel> __insertionAdapterOfWaterReminderModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WaterReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWaterReminderModel = new EntityInsertionAdapter<WaterReminderModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores the default Id of 0 as NULL so the database assigns the key; a
        // nonzero Id lets OR REPLACE overwrite that row.
        return "INSERT OR REPLACE INTO `WaterReminderModel`(`Id`,`starthour`,`startminute`,`endhour`,`endminute`,`interval`,`repeat`,`enable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WaterReminderModel value) {
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.starthour);
        stmt.bindLong(3, value.startminute);
        stmt.bindLong(4, value.endhour);
        stmt.bindLong(5, value.endminute);
        stmt.bindLong(6, value.interval);
        // repeat is the only text column, so it alone needs the bindNull branch.
        if (value.repeat == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.repeat);
        }
        final int _tmp;
        // enable is stored as 1 or 0.
        _tmp = value.enable ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WaterReminderModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WaterReminderModel waterReminderModel) {
    // A throwing insert skips setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWaterReminderModel.insert(waterReminderModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled delete is shared across calls and released in finally even when the delete
    // fails.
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
  public LiveData<WaterReminderModel> get() {
    final String _sql = "SELECT * FROM WaterReminderModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<WaterReminderModel>(__db.getQueryExecutor()) {
      // The field keeps the weakly held observer alive as long as this LiveData exists.
      private InvalidationTracker.Observer _observer;

      @Override
      protected WaterReminderModel compute() {
        // Registered once, on the first compute, which runs on the query executor.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("WaterReminderModel") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to the table triggers a recompute.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfStarthour = _cursor.getColumnIndexOrThrow("starthour");
          final int _cursorIndexOfStartminute = _cursor.getColumnIndexOrThrow("startminute");
          final int _cursorIndexOfEndhour = _cursor.getColumnIndexOrThrow("endhour");
          final int _cursorIndexOfEndminute = _cursor.getColumnIndexOrThrow("endminute");
          final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
          final int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
          final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
          final WaterReminderModel _result;
          // Only the first row is used; an empty table delivers null to observers.
          if (_cursor.moveToFirst()) {
            final int _tmpStarthour;
            _tmpStarthour = _cursor.getInt(_cursorIndexOfStarthour);
            final int _tmpStartminute;
            _tmpStartminute = _cursor.getInt(_cursorIndexOfStartminute);
            final int _tmpEndhour;
            _tmpEndhour = _cursor.getInt(_cursorIndexOfEndhour);
            final int _tmpEndminute;
            _tmpEndminute = _cursor.getInt(_cursorIndexOfEndminute);
            final int _tmpInterval;
            _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
            final String _tmpRepeat;
            _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
            final boolean _tmpEnable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnable);
            // Any nonzero stored value reads as enabled.
            _tmpEnable = _tmp != 0;
            _result = new WaterReminderModel(_tmpStarthour,_tmpStartminute,_tmpEndhour,_tmpEndminute,_tmpInterval,_tmpRepeat,_tmpEnable);
            // Set after construction because the constructor does not take Id.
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
        // Returns the pooled query once this object is collected.
        _statement.release();
      }
    }.getLiveData();
  }
}

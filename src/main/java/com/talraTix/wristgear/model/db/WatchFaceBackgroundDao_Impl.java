/*
 * Implements WatchFaceBackgroundDao. One prebuilt insert statement and one shared delete statement
 * run inside transactions, and get returns LiveData holding every row of WatchFaceBackground.
 * Boolean fields cross the database boundary as 1/0 integers, converted on bind and again on read.
 * The LiveData registers a table observer on its first computation, so any write to the table
 * makes it re-query and deliver a fresh list.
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

public final class WatchFaceBackgroundDao_Impl implements WatchFaceBackgroundDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WatchFaceBackground> __insertionAdapterOfWatchFaceBackground;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WatchFaceBackgroundDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchFaceBackground = new EntityInsertionAdapter<WatchFaceBackground>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns match thirteen placeholders. nullif(?, 0) turns the default Id of 0
        // into NULL so the autoGenerate key comes from the database, while a nonzero Id lets OR
        // REPLACE overwrite the existing row.
        return "INSERT OR REPLACE INTO `WatchFaceBackground`(`Id`,`devicName`,`backgroundPic`,`isSelected`,`infoBattery`,`infoNotif`,`infoHR`,`infoDTargets`,`infoDate`,`infoWeather`,`isDigitalClock`,`staticWatchFaceImage`,`watchBin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchFaceBackground value) {
        // Parameter indexes match the column order in createQuery, starting at 1.
        stmt.bindLong(1, value.Id);
        // Null text is bound with bindNull rather than passed to bindString.
        if (value.devicName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.devicName);
        }
        if (value.backgroundPic == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.backgroundPic);
        }
        final int _tmp;
        // Each boolean becomes 1 or 0 in its own temporary before binding; reordering columns
        // means renumbering every bind after it.
        _tmp = value.isSelected ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.infoBattery ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.infoNotif ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.infoHR ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.infoDTargets ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.infoDate ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.infoWeather ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isDigitalClock ? 1 : 0;
        stmt.bindLong(11, _tmp_7);
        // The int column is bound directly with bindLong.
        stmt.bindLong(12, value.staticWatchFaceImage);
        if (value.watchBin == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.watchBin);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WatchFaceBackground";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WatchFaceBackground word) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWatchFaceBackground.insert(word);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally, so the compiled delete is reused
    // and returned even when the delete fails.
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
  public LiveData<List<WatchFaceBackground>> get() {
    final String _sql = "SELECT * FROM WatchFaceBackground";
    // The query has no parameters, hence 0 arguments; the pooled statement is released in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<WatchFaceBackground>>(__db.getQueryExecutor()) {
      // Kept in a field because addWeakObserver holds it weakly; the field ties the observer's
      // lifetime to this LiveData.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<WatchFaceBackground> compute() {
        // The first compute registers the observer; later computes reuse it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("WatchFaceBackground") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A change to the table marks the data stale and triggers another compute on the
              // query executor.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Name lookups throw if the table lacks a column, rather than reading from a wrong
          // index.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfDevicName = _cursor.getColumnIndexOrThrow("devicName");
          final int _cursorIndexOfBackgroundPic = _cursor.getColumnIndexOrThrow("backgroundPic");
          final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
          final int _cursorIndexOfInfoBattery = _cursor.getColumnIndexOrThrow("infoBattery");
          final int _cursorIndexOfInfoNotif = _cursor.getColumnIndexOrThrow("infoNotif");
          final int _cursorIndexOfInfoHR = _cursor.getColumnIndexOrThrow("infoHR");
          final int _cursorIndexOfInfoDTargets = _cursor.getColumnIndexOrThrow("infoDTargets");
          final int _cursorIndexOfInfoDate = _cursor.getColumnIndexOrThrow("infoDate");
          final int _cursorIndexOfInfoWeather = _cursor.getColumnIndexOrThrow("infoWeather");
          final int _cursorIndexOfIsDigitalClock = _cursor.getColumnIndexOrThrow("isDigitalClock");
          final int _cursorIndexOfStaticWatchFaceImage = _cursor.getColumnIndexOrThrow("staticWatchFaceImage");
          final int _cursorIndexOfWatchBin = _cursor.getColumnIndexOrThrow("watchBin");
          // Sized from the row count; an empty table gives an empty list, never null.
          final List<WatchFaceBackground> _result = new ArrayList<WatchFaceBackground>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, in cursor
          // order.
          while (_cursor.moveToNext()) {
            final WatchFaceBackground _item;
            _item = new WatchFaceBackground();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            _item.devicName = _cursor.getString(_cursorIndexOfDevicName);
            _item.backgroundPic = _cursor.getString(_cursorIndexOfBackgroundPic);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            // Any nonzero stored value reads as true; for example, 2 also becomes true.
            _item.isSelected = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfInfoBattery);
            _item.infoBattery = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInfoNotif);
            _item.infoNotif = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfInfoHR);
            _item.infoHR = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfInfoDTargets);
            _item.infoDTargets = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInfoDate);
            _item.infoDate = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfInfoWeather);
            _item.infoWeather = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDigitalClock);
            _item.isDigitalClock = _tmp_7 != 0;
            _item.staticWatchFaceImage = _cursor.getInt(_cursorIndexOfStaticWatchFaceImage);
            _item.watchBin = _cursor.getString(_cursorIndexOfWatchBin);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when reading a row throws.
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

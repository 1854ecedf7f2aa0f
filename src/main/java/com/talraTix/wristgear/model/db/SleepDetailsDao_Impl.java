/*
 * Implements SleepDetailsDao over a Room database, mapping each SleepDetails object to a row of
 * the SleepDetails table and back. Writes go through a reusable insert adapter and a shared delete
 * statement, each wrapped in a transaction on the database passed to the constructor. Dates become
 * nullable longs and the details list becomes a string through the two converters, both when
 * binding parameters and when reading rows. Three queries return LiveData whose value is
 * recomputed on the query executor whenever the table changes. getSleepDetails and getsleepInfo
 * run once on the calling thread and return plain values.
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

import com.talraTix.wristgear.model.converter.DateConverter;
import com.talraTix.wristgear.model.converter.SleepDetailsBeanTypeConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepDetailsDao_Impl implements SleepDetailsDao {
  // Owns the connection, transactions, query executor and invalidation tracker used by every
  // method, and is handed to the adapter and shared statement so they compile against the same
  // database.
  private final RoomDatabase __db;

  // Built once and reused for every insert, so the INSERT text is compiled when first needed
  // rather than on each call.
  private final EntityInsertionAdapter __insertionAdapterOfSleepDetails;

  // Reusable DELETE statement; each acquire must be paired with a release, as deleteAll does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only prepares the statement objects; createQuery is not called until a statement is first
  // acquired, so nothing touches the database here.
  public SleepDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepDetails = new EntityInsertionAdapter<SleepDetails>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an Id of 0 as NULL, so an unsaved object is not stored under key 0;
        // OR REPLACE makes a row that collides with an existing key overwrite the old row instead
        // of aborting the insert.
        return "INSERT OR REPLACE INTO `SleepDetails`(`Id`,`SleepDate`,`deviceName`,`macAddress`,`totalTime`,`restfulTime`,`lightTime`,`soberTime`,`details`,`actualWakeupTime`,`actualBedTime`,`actualSleepTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDetails value) {
        // Parameter positions 1 to 12 follow the column order in createQuery; adding or moving a
        // column means renumbering every bind below.
        stmt.bindLong(1, value.Id);
        final Long _tmp;
        // A null converter result is stored as SQL NULL, and such a row can never match the
        // SleepDate=? filters used by the other methods.
        _tmp = DateConverter.fromDate(value.SleepDate);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // deviceName is numeric here, widened to long for binding and read back with getInt.
        stmt.bindLong(3, value.deviceName);
        if (value.macAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.macAddress);
        }
        stmt.bindLong(5, value.totalTime);
        stmt.bindLong(6, value.restfulTime);
        stmt.bindLong(7, value.lightTime);
        stmt.bindLong(8, value.soberTime);
        final String _tmp_1;
        // details is stored as one string; it is read back through stringToSomeObjectList, so the
        // two converter methods must stay inverses for rows to round-trip.
        _tmp_1 = SleepDetailsBeanTypeConverter.someObjectListToString(value.details);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        stmt.bindLong(10, value.actualWakeupTime);
        stmt.bindLong(11, value.actualBedTime);
        stmt.bindLong(12, value.actualSleepTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows whose SleepDate equals the bound value, not the whole table.
        final String _query = "DELETE FROM SleepDetails where SleepDate=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(SleepDetails sleepDetails) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so a
    // failed insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSleepDetails.insert(sleepDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(Date date) {
    // Paired with the release in the finally block, which runs after endTransaction; skipping it
    // would leave the shared statement marked as in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final Long _tmp;
      _tmp = DateConverter.fromDate(date);
      // Since NULL never compares equal, a null date makes the delete remove nothing.
      if (_tmp == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads the whole table but maps only the first row the cursor returns; without ORDER BY, which
  // row comes first is left to SQLite, and an empty table gives a null value.
  @Override
  public LiveData<SleepDetails> get() {
    final String _sql = "SELECT * FROM SleepDetails";
    // Held for the life of the LiveData and released only in finalize, because compute can run
    // many times with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, not the caller's thread, each time the
    // LiveData is active and has been invalidated.
    return new ComputableLiveData<SleepDetails>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected SleepDetails compute() {
        // Registered lazily on the first compute, so unobserved LiveData adds no listener; the
        // null check keeps it to one registration.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SleepDetails") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to SleepDetails marks the value stale and schedules a new compute with
              // the same bound statement.
              invalidate();
            }
          };
          // The tracker holds the observer weakly, so it does not keep this LiveData alive; the
          // _observer field is the strong reference.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query; a missing column makes
          // getColumnIndexOrThrow throw instead of reading the wrong field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfSleepDate = _cursor.getColumnIndexOrThrow("SleepDate");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
          final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("totalTime");
          final int _cursorIndexOfRestfulTime = _cursor.getColumnIndexOrThrow("restfulTime");
          final int _cursorIndexOfLightTime = _cursor.getColumnIndexOrThrow("lightTime");
          final int _cursorIndexOfSoberTime = _cursor.getColumnIndexOrThrow("soberTime");
          final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
          final int _cursorIndexOfActualWakeupTime = _cursor.getColumnIndexOrThrow("actualWakeupTime");
          final int _cursorIndexOfActualBedTime = _cursor.getColumnIndexOrThrow("actualBedTime");
          final int _cursorIndexOfActualSleepTime = _cursor.getColumnIndexOrThrow("actualSleepTime");
          final SleepDetails _result;
          // moveToFirst returns false for an empty result, which yields null rather than an empty
          // object.
          if(_cursor.moveToFirst()) {
            _result = new SleepDetails();
            _result.Id = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp;
            // Checking isNull first lets a NULL SleepDate reach the converter as null instead of
            // being read as a number.
            if (_cursor.isNull(_cursorIndexOfSleepDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSleepDate);
            }
            _result.SleepDate = DateConverter.toDate(_tmp);
            _result.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
            _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _result.totalTime = _cursor.getInt(_cursorIndexOfTotalTime);
            _result.restfulTime = _cursor.getInt(_cursorIndexOfRestfulTime);
            _result.lightTime = _cursor.getInt(_cursorIndexOfLightTime);
            _result.soberTime = _cursor.getInt(_cursorIndexOfSoberTime);
            _result.details = SleepDetailsBeanTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfDetails));
            _result.actualWakeupTime = _cursor.getInt(_cursorIndexOfActualWakeupTime);
            _result.actualBedTime = _cursor.getInt(_cursorIndexOfActualBedTime);
            _result.actualSleepTime = _cursor.getInt(_cursorIndexOfActualSleepTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when a column lookup or converter
          // throws.
          _cursor.close();
        }
      }

      // The statement acquired above belongs to this LiveData and is released only when the object
      // is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Emits every row whose SleepDate equals the date bound once here; recomputes after table writes
  // reuse that same date.
  @Override
  public LiveData<List<SleepDetails>> getAllSleepData(Date date) {
    final String _sql = "SELECT * FROM SleepDetails where SleepDate=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(date);
    // A null converter result turns the filter into SleepDate=NULL, which matches nothing, so the
    // LiveData holds an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return new ComputableLiveData<List<SleepDetails>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SleepDetails> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SleepDetails") {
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
          final int _cursorIndexOfSleepDate = _cursor.getColumnIndexOrThrow("SleepDate");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
          final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("totalTime");
          final int _cursorIndexOfRestfulTime = _cursor.getColumnIndexOrThrow("restfulTime");
          final int _cursorIndexOfLightTime = _cursor.getColumnIndexOrThrow("lightTime");
          final int _cursorIndexOfSoberTime = _cursor.getColumnIndexOrThrow("soberTime");
          final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
          final int _cursorIndexOfActualWakeupTime = _cursor.getColumnIndexOrThrow("actualWakeupTime");
          final int _cursorIndexOfActualBedTime = _cursor.getColumnIndexOrThrow("actualBedTime");
          final int _cursorIndexOfActualSleepTime = _cursor.getColumnIndexOrThrow("actualSleepTime");
          // Presized with getCount to avoid regrowing; zero rows give an empty list, never null.
          final List<SleepDetails> _result = new ArrayList<SleepDetails>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once.
          while(_cursor.moveToNext()) {
            final SleepDetails _item;
            _item = new SleepDetails();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSleepDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfSleepDate);
            }
            _item.SleepDate = DateConverter.toDate(_tmp_1);
            _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
            _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _item.totalTime = _cursor.getInt(_cursorIndexOfTotalTime);
            _item.restfulTime = _cursor.getInt(_cursorIndexOfRestfulTime);
            _item.lightTime = _cursor.getInt(_cursorIndexOfLightTime);
            _item.soberTime = _cursor.getInt(_cursorIndexOfSoberTime);
            _item.details = SleepDetailsBeanTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfDetails));
            _item.actualWakeupTime = _cursor.getInt(_cursorIndexOfActualWakeupTime);
            _item.actualBedTime = _cursor.getInt(_cursorIndexOfActualBedTime);
            _item.actualSleepTime = _cursor.getInt(_cursorIndexOfActualSleepTime);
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

  // Runs immediately on the calling thread and returns a plain list with no change tracking.
  @Override
  public List<SleepDetails> getSleepDetails(Date startDate, Date endDate) {
    // BETWEEN includes both ends: with bound values 1000 and 2000, rows at 1000, 1500 and 2000 all
    // match, while a start greater than the end matches nothing.
    final String _sql = "SELECT * FROM SleepDetails where SleepDate between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(startDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The two placeholders are filled in order, start at 1 and end at 2.
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.fromDate(endDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSleepDate = _cursor.getColumnIndexOrThrow("SleepDate");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("totalTime");
      final int _cursorIndexOfRestfulTime = _cursor.getColumnIndexOrThrow("restfulTime");
      final int _cursorIndexOfLightTime = _cursor.getColumnIndexOrThrow("lightTime");
      final int _cursorIndexOfSoberTime = _cursor.getColumnIndexOrThrow("soberTime");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfActualWakeupTime = _cursor.getColumnIndexOrThrow("actualWakeupTime");
      final int _cursorIndexOfActualBedTime = _cursor.getColumnIndexOrThrow("actualBedTime");
      final int _cursorIndexOfActualSleepTime = _cursor.getColumnIndexOrThrow("actualSleepTime");
      final List<SleepDetails> _result = new ArrayList<SleepDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepDetails _item;
        _item = new SleepDetails();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSleepDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfSleepDate);
        }
        _item.SleepDate = DateConverter.toDate(_tmp_2);
        _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
        _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.totalTime = _cursor.getInt(_cursorIndexOfTotalTime);
        _item.restfulTime = _cursor.getInt(_cursorIndexOfRestfulTime);
        _item.lightTime = _cursor.getInt(_cursorIndexOfLightTime);
        _item.soberTime = _cursor.getInt(_cursorIndexOfSoberTime);
        _item.details = SleepDetailsBeanTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfDetails));
        _item.actualWakeupTime = _cursor.getInt(_cursorIndexOfActualWakeupTime);
        _item.actualBedTime = _cursor.getInt(_cursorIndexOfActualBedTime);
        _item.actualSleepTime = _cursor.getInt(_cursorIndexOfActualSleepTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this statement is used once, so it is released as soon as the
      // cursor closes.
      _statement.release();
    }
  }

  // Same range query as getSleepDetails, but as LiveData that re-runs on every SleepDetails
  // change; both dates are fixed when this method is called.
  @Override
  public LiveData<List<SleepDetails>> getSleepDetailsMonth(Date startDate, Date endDate) {
    final String _sql = "SELECT * FROM SleepDetails where SleepDate between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(startDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.fromDate(endDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return new ComputableLiveData<List<SleepDetails>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SleepDetails> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SleepDetails") {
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
          final int _cursorIndexOfSleepDate = _cursor.getColumnIndexOrThrow("SleepDate");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
          final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("totalTime");
          final int _cursorIndexOfRestfulTime = _cursor.getColumnIndexOrThrow("restfulTime");
          final int _cursorIndexOfLightTime = _cursor.getColumnIndexOrThrow("lightTime");
          final int _cursorIndexOfSoberTime = _cursor.getColumnIndexOrThrow("soberTime");
          final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
          final int _cursorIndexOfActualWakeupTime = _cursor.getColumnIndexOrThrow("actualWakeupTime");
          final int _cursorIndexOfActualBedTime = _cursor.getColumnIndexOrThrow("actualBedTime");
          final int _cursorIndexOfActualSleepTime = _cursor.getColumnIndexOrThrow("actualSleepTime");
          final List<SleepDetails> _result = new ArrayList<SleepDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SleepDetails _item;
            _item = new SleepDetails();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSleepDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSleepDate);
            }
            _item.SleepDate = DateConverter.toDate(_tmp_2);
            _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
            _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _item.totalTime = _cursor.getInt(_cursorIndexOfTotalTime);
            _item.restfulTime = _cursor.getInt(_cursorIndexOfRestfulTime);
            _item.lightTime = _cursor.getInt(_cursorIndexOfLightTime);
            _item.soberTime = _cursor.getInt(_cursorIndexOfSoberTime);
            _item.details = SleepDetailsBeanTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfDetails));
            _item.actualWakeupTime = _cursor.getInt(_cursorIndexOfActualWakeupTime);
            _item.actualBedTime = _cursor.getInt(_cursorIndexOfActualBedTime);
            _item.actualSleepTime = _cursor.getInt(_cursorIndexOfActualSleepTime);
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

  // Counts rows whose SleepDate equals the date; the result exceeds 1 when several rows share that
  // date.
  @Override
  public int getsleepInfo(Date date) {
    final String _sql = "SELECT COUNT(SleepDate) FROM SleepDetails WHERE SleepDate=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT always yields one row, so the 0 branch is only a guard; a null date also gives 0
      // because nothing equals NULL.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

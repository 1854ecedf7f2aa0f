/*
 * Stores and reads per-day heart-rate records in the EveryDayHeartRate table through Room. Writes
 * run inside a transaction on the shared RoomDatabase. Reads come in two kinds: LiveData forms
 * that re-query on the database's query executor whenever the table changes, and blocking forms
 * that query once on the calling thread. Each LiveData read binds its parameters once, keeps that
 * RoomSQLiteQuery for its whole life, and on its first compute registers a weak invalidation
 * observer on the table, so an insert or delete made here makes every active observer re-run its
 * query. Every read maps each row to an EveryDayHeartRate the same way, passing dates through
 * DateConverter as Long values and the heart-rate list column through
 * HeartRateIntegersTypeConverter as a string.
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
import com.talraTix.wristgear.model.converter.HeartRateIntegersTypeConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EveryDayHRDao_Impl implements EveryDayHRDao {
  // Source of every statement, transaction, cursor and invalidation tracker used below, so all
  // methods share one connection pool and one change-notification path.
  private final RoomDatabase __db;

  // Holds one compiled INSERT OR REPLACE statement that is reused for each insert instead of being
  // prepared again on each call.
  private final EntityInsertionAdapter __insertionAdapterOfEveryDayHeartRate;

  // Reusable compiled DELETE; a caller must acquire it and release it afterwards so the next
  // caller can get it back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHeartRate;

  public EveryDayHRDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL and the bind order; its bind indexes 1 to 6 must stay
    // in the same order as the column list in createQuery.
    this.__insertionAdapterOfEveryDayHeartRate = new EntityInsertionAdapter<EveryDayHeartRate>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an Id of 0 into NULL, so an object that was never given an Id does
        // not store the literal 0 as its key. A row that conflicts on a unique key, such as an
        // existing Id, is deleted and replaced by this one rather than raising an error.
        return "INSERT OR REPLACE INTO `EveryDayHeartRate`(`Id`,`syncDate`,`deviceName`,`macAddress`,`startMeasureTime`,`heartRateIntegers`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EveryDayHeartRate value) {
        // Id is a primitive, so it is always bound; 0 is the value the nullif in the SQL treats as
        // absent.
        stmt.bindLong(1, value.Id);
        final Long _tmp;
        // The Date goes in as a Long; when the converter yields null, the column is stored as SQL
        // NULL instead of failing on unboxing.
        _tmp = DateConverter.fromDate(value.syncDate);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // deviceName is bound as a number, and the reads below take it back with getInt, so only
        // values that fit in an int round-trip unchanged.
        stmt.bindLong(3, value.deviceName);
        // A null MAC address is stored as SQL NULL; bindString would not accept null here.
        if (value.macAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.macAddress);
        }
        stmt.bindLong(5, value.startMeasureTime);
        final String _tmp_1;
        // The whole list is stored as one string column. A null result is bound as NULL, and the
        // reads hand that NULL back to the converter.
        _tmp_1 = HeartRateIntegersTypeConverter.someObjectListToString(value.heartRateIntegers);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
      }
    };
    // A shared statement lets repeated deletes reuse one compiled query; deleteHeartRate acquires
    // and releases it around each use.
    this.__preparedStmtOfDeleteHeartRate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose syncDate equals the bound value. If NULL is bound, no row
        // matches, because = NULL is never true in SQL.
        final String _query = "DELETE FROM EveryDayHeartRate where syncDate=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final EveryDayHeartRate everyDayHeartRates) {
    // The transaction makes the insert atomic, and when it ends the invalidation tracker sees the
    // table change and notifies the LiveData queries.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEveryDayHeartRate.insert(everyDayHeartRates);
      // Marked successful only after the insert returns. If insert throws, this line is skipped
      // and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHeartRate(final Date syncDate) {
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the shared statement is returned even if binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHeartRate.acquire();
    __db.beginTransaction();
    try {
      final Long _tmp;
      _tmp = DateConverter.fromDate(syncDate);
      if (_tmp == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, _tmp);
      }
      // The number of deleted rows is discarded; deleting a date with no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHeartRate.release(_stmt);
    }
  }

  @Override
  public LiveData<List<EveryDayHeartRate>> get() {
    // Reads the whole table with no ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM EveryDayHeartRate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the query executor when the LiveData becomes active and
    // again after each invalidate call, then posts the result to observers.
    return new ComputableLiveData<List<EveryDayHeartRate>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EveryDayHeartRate> compute() {
        // The observer is created on the first compute and kept in a field, because the tracker
        // holds it only weakly; if nothing else held it, it could be collected and updates would
        // stop.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("EveryDayHeartRate") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to EveryDayHeartRate marks this result stale and queues a fresh compute
              // on the executor.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound _statement is run again on every compute, which is why it is released
        // only in finalize and not after each query.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per cursor; getColumnIndexOrThrow throws
          // IllegalArgumentException if the result lacks a column, for example after a schema
          // change.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfSyncDate = _cursor.getColumnIndexOrThrow("syncDate");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
          final int _cursorIndexOfStartMeasureTime = _cursor.getColumnIndexOrThrow("startMeasureTime");
          final int _cursorIndexOfHeartRateIntegers = _cursor.getColumnIndexOrThrow("heartRateIntegers");
          // The list is sized to the row count up front; an empty table gives an empty list, never
          // null.
          final List<EveryDayHeartRate> _result = new ArrayList<EveryDayHeartRate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EveryDayHeartRate _item;
            _item = new EveryDayHeartRate();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            final Date _tmp;
            final Long _tmp_1;
            // A NULL syncDate is checked explicitly because getLong on a NULL column gives no
            // null, which would turn into a real-looking date instead of a null Date.
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmp = DateConverter.toDate(_tmp_1);
            _item.syncDate = _tmp;
            _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
            // getString returns null for a NULL column, which keeps macAddress null just as it was
            // written.
            _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _item.startMeasureTime = _cursor.getLong(_cursorIndexOfStartMeasureTime);
            final List<com.talraTix.wristgear.model.data.HeartRateIntegers> _tmpHeartRateIntegers;
            // The stored string, or null for a NULL column, is turned back into a list by the same
            // converter that bind used.
            _tmpHeartRateIntegers = HeartRateIntegersTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfHeartRateIntegers));
            _item.heartRateIntegers = _tmpHeartRateIntegers;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the ComputableLiveData itself is
        // garbage-collected, because it must stay bound for every later recompute.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<EveryDayHeartRate> getTodayHeartRates(final Date syncDate) {
    // Expects one row per sync date; if several rows share the date, only the first one the cursor
    // returns is used.
    final String _sql = "SELECT * FROM EveryDayHeartRate where syncDate=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(syncDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Binding happened once above, so this LiveData always tracks the one date given at call time.
    return new ComputableLiveData<EveryDayHeartRate>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected EveryDayHeartRate compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("EveryDayHeartRate") {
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
          final int _cursorIndexOfSyncDate = _cursor.getColumnIndexOrThrow("syncDate");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
          final int _cursorIndexOfStartMeasureTime = _cursor.getColumnIndexOrThrow("startMeasureTime");
          final int _cursorIndexOfHeartRateIntegers = _cursor.getColumnIndexOrThrow("heartRateIntegers");
          final EveryDayHeartRate _result;
          // With no matching row, moveToFirst is false and the LiveData posts null, so observers
          // must handle a null value.
          if(_cursor.moveToFirst()) {
            _result = new EveryDayHeartRate();
            _result.Id = _cursor.getLong(_cursorIndexOfId);
            final Date _tmp_1;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmp_1 = DateConverter.toDate(_tmp_2);
            _result.syncDate = _tmp_1;
            _result.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
            _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _result.startMeasureTime = _cursor.getLong(_cursorIndexOfStartMeasureTime);
            final List<com.talraTix.wristgear.model.data.HeartRateIntegers> _tmpHeartRateIntegers;
            _tmpHeartRateIntegers = HeartRateIntegersTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfHeartRateIntegers));
            _result.heartRateIntegers = _tmpHeartRateIntegers;
          } else {
            _result = null;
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
  public EveryDayHeartRate getTodayHeartRatesWithOutLiveData() {
    // Has no WHERE clause: it returns the first row of the whole table in SQLite's order, or null
    // when the table is empty.
    final String _sql = "SELECT * FROM EveryDayHeartRate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread and does not register for invalidation, so the
    // result is a one-time snapshot.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSyncDate = _cursor.getColumnIndexOrThrow("syncDate");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfStartMeasureTime = _cursor.getColumnIndexOrThrow("startMeasureTime");
      final int _cursorIndexOfHeartRateIntegers = _cursor.getColumnIndexOrThrow("heartRateIntegers");
      final EveryDayHeartRate _result;
      if(_cursor.moveToFirst()) {
        _result = new EveryDayHeartRate();
        _result.Id = _cursor.getLong(_cursorIndexOfId);
        final Date _tmp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        _tmp = DateConverter.toDate(_tmp_1);
        _result.syncDate = _tmp;
        _result.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
        _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.startMeasureTime = _cursor.getLong(_cursorIndexOfStartMeasureTime);
        final List<com.talraTix.wristgear.model.data.HeartRateIntegers> _tmpHeartRateIntegers;
        _tmpHeartRateIntegers = HeartRateIntegersTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfHeartRateIntegers));
        _result.heartRateIntegers = _tmpHeartRateIntegers;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after use because, unlike the LiveData reads, nothing runs
      // it again.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<EveryDayHeartRate>> getWeeklyHeartRates(final Date fromDate,
      final Date toDate) {
    // BETWEEN includes both ends: with bounds 100 and 200, rows whose stored syncDate is 100, 150
    // or 200 all match. If the first bound is greater than the second, or either bound is NULL, no
    // rows match.
    final String _sql = "SELECT * FROM EveryDayHeartRate where syncDate between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(fromDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The second placeholder takes the upper bound; the order of binding must follow the order of
    // the ? marks.
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.fromDate(toDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Both bounds are fixed at call time; only changes to the table, not new dates, cause a
    // recompute.
    return new ComputableLiveData<List<EveryDayHeartRate>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EveryDayHeartRate> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("EveryDayHeartRate") {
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
          final int _cursorIndexOfSyncDate = _cursor.getColumnIndexOrThrow("syncDate");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
          final int _cursorIndexOfStartMeasureTime = _cursor.getColumnIndexOrThrow("startMeasureTime");
          final int _cursorIndexOfHeartRateIntegers = _cursor.getColumnIndexOrThrow("heartRateIntegers");
          final List<EveryDayHeartRate> _result = new ArrayList<EveryDayHeartRate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EveryDayHeartRate _item;
            _item = new EveryDayHeartRate();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            final Date _tmp_2;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmp_2 = DateConverter.toDate(_tmp_3);
            _item.syncDate = _tmp_2;
            _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
            _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _item.startMeasureTime = _cursor.getLong(_cursorIndexOfStartMeasureTime);
            final List<com.talraTix.wristgear.model.data.HeartRateIntegers> _tmpHeartRateIntegers;
            _tmpHeartRateIntegers = HeartRateIntegersTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfHeartRateIntegers));
            _item.heartRateIntegers = _tmpHeartRateIntegers;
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
  public LiveData<List<EveryDayHeartRate>> getMonthlyHeartRates(final Date fromDate,
      final Date toDate) {
    // Same query and mapping as getWeeklyHeartRates; the only difference is the range the caller
    // passes.
    final String _sql = "SELECT * FROM EveryDayHeartRate where syncDate between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(fromDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.fromDate(toDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return new ComputableLiveData<List<EveryDayHeartRate>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EveryDayHeartRate> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("EveryDayHeartRate") {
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
          final int _cursorIndexOfSyncDate = _cursor.getColumnIndexOrThrow("syncDate");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
          final int _cursorIndexOfStartMeasureTime = _cursor.getColumnIndexOrThrow("startMeasureTime");
          final int _cursorIndexOfHeartRateIntegers = _cursor.getColumnIndexOrThrow("heartRateIntegers");
          final List<EveryDayHeartRate> _result = new ArrayList<EveryDayHeartRate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EveryDayHeartRate _item;
            _item = new EveryDayHeartRate();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            final Date _tmp_2;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmp_2 = DateConverter.toDate(_tmp_3);
            _item.syncDate = _tmp_2;
            _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
            _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _item.startMeasureTime = _cursor.getLong(_cursorIndexOfStartMeasureTime);
            final List<com.talraTix.wristgear.model.data.HeartRateIntegers> _tmpHeartRateIntegers;
            _tmpHeartRateIntegers = HeartRateIntegersTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfHeartRateIntegers));
            _item.heartRateIntegers = _tmpHeartRateIntegers;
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
  public List<EveryDayHeartRate> getHeartRatesForWeek(final Date fromDate, final Date toDate) {
    // Blocking form of the range query: it returns a snapshot list on the calling thread, which is
    // empty when nothing matches.
    final String _sql = "SELECT * FROM EveryDayHeartRate where syncDate between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(fromDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.fromDate(toDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSyncDate = _cursor.getColumnIndexOrThrow("syncDate");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfStartMeasureTime = _cursor.getColumnIndexOrThrow("startMeasureTime");
      final int _cursorIndexOfHeartRateIntegers = _cursor.getColumnIndexOrThrow("heartRateIntegers");
      final List<EveryDayHeartRate> _result = new ArrayList<EveryDayHeartRate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EveryDayHeartRate _item;
        _item = new EveryDayHeartRate();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        final Date _tmp_2;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        _tmp_2 = DateConverter.toDate(_tmp_3);
        _item.syncDate = _tmp_2;
        _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
        _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.startMeasureTime = _cursor.getLong(_cursorIndexOfStartMeasureTime);
        final List<com.talraTix.wristgear.model.data.HeartRateIntegers> _tmpHeartRateIntegers;
        _tmpHeartRateIntegers = HeartRateIntegersTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfHeartRateIntegers));
        _item.heartRateIntegers = _tmpHeartRateIntegers;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EveryDayHeartRate> getTodayHeartNewRatesWithOutLiveData(final Date syncDate) {
    // Unlike getTodayHeartRates, this returns every row for the date as a list, so duplicate dates
    // are all kept.
    final String _sql = "SELECT * FROM EveryDayHeartRate where syncDate=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(syncDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSyncDate = _cursor.getColumnIndexOrThrow("syncDate");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfStartMeasureTime = _cursor.getColumnIndexOrThrow("startMeasureTime");
      final int _cursorIndexOfHeartRateIntegers = _cursor.getColumnIndexOrThrow("heartRateIntegers");
      final List<EveryDayHeartRate> _result = new ArrayList<EveryDayHeartRate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EveryDayHeartRate _item;
        _item = new EveryDayHeartRate();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        final Date _tmp_1;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        _tmp_1 = DateConverter.toDate(_tmp_2);
        _item.syncDate = _tmp_1;
        _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
        _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.startMeasureTime = _cursor.getLong(_cursorIndexOfStartMeasureTime);
        final List<com.talraTix.wristgear.model.data.HeartRateIntegers> _tmpHeartRateIntegers;
        _tmpHeartRateIntegers = HeartRateIntegersTypeConverter.stringToSomeObjectList(_cursor.getString(_cursorIndexOfHeartRateIntegers));
        _item.heartRateIntegers = _tmpHeartRateIntegers;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getHrInfo(final Date syncDate) {
    // COUNT(syncDate) counts only matching rows with a non-null syncDate; three rows stored for
    // the date give 3, and a NULL parameter gives 0.
    final String _sql = "SELECT COUNT(syncDate) FROM EveryDayHeartRate WHERE syncDate=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.fromDate(syncDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate query without GROUP BY always yields one row, so the 0 fallback covers only
      // an empty cursor.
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

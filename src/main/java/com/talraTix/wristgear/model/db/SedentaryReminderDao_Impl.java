/*
 * Persists sedentary reminder settings in the SedentaryReminderModel table through Room. The
 * constructor builds an insertion adapter and a shared delete statement. insert and deleteAll each
 * wrap their work in a transaction that commits only when no exception escapes. get exposes one
 * record as LiveData, computed on the query executor and recomputed whenever the table is
 * invalidated. Because get reads just the first row, callers that want one current setting
 * typically call deleteAll before insert, or reuse the same Id so OR REPLACE overwrites the row.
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

public final class SedentaryReminderDao_Impl implements SedentaryReminderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSedentaryReminderModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SedentaryReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSedentaryReminderModel = new EntityInsertionAdapter<SedentaryReminderModel>(__db) {
      @Override
      public String createQuery() {
        // With Id 0 (the model default), nullif binds NULL so a new key is generated. Bind indexes
        // follow this column list, which differs from the field order in the model's constructor.
        return "INSERT OR REPLACE INTO `SedentaryReminderModel`(`Id`,`starthour`,`startMn`,`endhour`,`endMn`,`interval`,`threshold`,`repeat`,`enable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SedentaryReminderModel value) {
        // Id is a long and is bound with bindLong at full width; the time and count fields are
        // ints widened to long.
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.starthour);
        stmt.bindLong(3, value.startMn);
        stmt.bindLong(4, value.endhour);
        stmt.bindLong(5, value.endMn);
        stmt.bindLong(6, value.interval);
        stmt.bindLong(7, value.threshold);
        // repeat is the only nullable column here and gets an explicit NULL bind.
        if (value.repeat == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.repeat);
        }
        final int _tmp;
        // SQLite has no boolean type, so enable is stored as 1 or 0; get turns any nonzero value
        // back into true.
        _tmp = value.enable ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    // One compiled DELETE is shared across calls and must be acquired and released around each
    // use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SedentaryReminderModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SedentaryReminderModel sedentaryReminderModel) {
    // Wrapping a single insert in a transaction keeps it atomic with any outer transaction the
    // caller has opened.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSedentaryReminderModel.insert(sedentaryReminderModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement goes back to the shared pool in the finally after endTransaction, even when
    // the delete fails.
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
  public LiveData<SedentaryReminderModel> get() {
    final String _sql = "SELECT * FROM SedentaryReminderModel";
    // The query takes no arguments, and the pooled object lives until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<SedentaryReminderModel>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected SedentaryReminderModel compute() {
        // The observer is registered on the first compute only, and the field holds a strong
        // reference so the weak registration stays alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SedentaryReminderModel") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to SedentaryReminderModel triggers a recompute, which emits the new
              // first row.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name, so SELECT * column order does not matter, but a
          // renamed column throws here.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfStarthour = _cursor.getColumnIndexOrThrow("starthour");
          final int _cursorIndexOfStartMn = _cursor.getColumnIndexOrThrow("startMn");
          final int _cursorIndexOfEndhour = _cursor.getColumnIndexOrThrow("endhour");
          final int _cursorIndexOfEndMn = _cursor.getColumnIndexOrThrow("endMn");
          final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
          final int _cursorIndexOfThreshold = _cursor.getColumnIndexOrThrow("threshold");
          final int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
          final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
          final SedentaryReminderModel _result;
          // Only the first row is mapped and any extra rows are ignored. If the table holds rows
          // with Id 5 and Id 9 in scan order, only Id 5 is returned.
          if(_cursor.moveToFirst()) {
            _result = new SedentaryReminderModel();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.Id = _tmpId;
            final int _tmpStarthour;
            _tmpStarthour = _cursor.getInt(_cursorIndexOfStarthour);
            _result.starthour = _tmpStarthour;
            final int _tmpStartMn;
            _tmpStartMn = _cursor.getInt(_cursorIndexOfStartMn);
            _result.startMn = _tmpStartMn;
            final int _tmpEndhour;
            _tmpEndhour = _cursor.getInt(_cursorIndexOfEndhour);
            _result.endhour = _tmpEndhour;
            final int _tmpEndMn;
            _tmpEndMn = _cursor.getInt(_cursorIndexOfEndMn);
            _result.endMn = _tmpEndMn;
            final int _tmpInterval;
            _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
            _result.interval = _tmpInterval;
            final int _tmpThreshold;
            _tmpThreshold = _cursor.getInt(_cursorIndexOfThreshold);
            _result.threshold = _tmpThreshold;
            final String _tmpRepeat;
            _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
            _result.repeat = _tmpRepeat;
            final boolean _tmpEnable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnable);
            // Example: a stored 1 gives true and 0 gives false.
            _tmpEnable = _tmp != 0;
            _result.enable = _tmpEnable;
          } else {
            // An empty table yields null, so LiveData observers must handle a null value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}

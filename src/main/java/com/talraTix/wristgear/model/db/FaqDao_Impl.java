/*
 * Stores FAQ entries in the FaqDetails table and reads them back through Room. The constructor
 * prepares an insertion adapter and a shared delete statement. insert and deleteAll run them
 * inside a begin/mark-successful/end transaction, so a failure partway rolls the whole batch back.
 * get returns LiveData that loads the whole table on the database query executor and reloads it
 * each time the FaqDetails table changes. FaqConverter turns each entry's video list into one
 * string column on write and back into a list on read.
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

import com.talraTix.wristgear.model.converter.FaqConverter;
import com.talraTix.wristgear.model.data.response.FaqResponseDatum;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class FaqDao_Impl implements FaqDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFaqDetails;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FaqDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaqDetails = new EntityInsertionAdapter<FaqDetails>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0, the FaqDetails default, as NULL so the database picks the
        // key, while OR REPLACE makes a nonzero id overwrite the row that already has it.
        return "INSERT OR REPLACE INTO `FaqDetails`(`id`,`issue`,`solution`,`videoList`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FaqDetails value) {
        // Bind positions 1 to 4 follow the column order of the INSERT above, so a reordered column
        // list must reorder these calls too.
        stmt.bindLong(1, value.id);
        if (value.issue == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.issue);
        }
        if (value.solution == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.solution);
        }
        // A null string from the converter is bound as SQL NULL rather than passed to bindString.
        final String _tmp = FaqConverter.someObjectListToString(value.videoList);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    // A single compiled DELETE is reused across calls; deleteAll must acquire it and release it
    // again.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FaqDetails";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ArrayList<FaqDetails> faqDetails) {
    __db.beginTransaction();
    try {
      // A list of several entries is written as one transaction, so either all of them are stored
      // or none are.
      __insertionAdapterOfFaqDetails.insert(faqDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in the finally after
    // endTransaction, so it goes back even when the delete throws.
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
  public LiveData<List<FaqDetails>> get() {
    final String _sql = "SELECT * FROM FaqDetails";
    // The query has no placeholders, hence zero bind arguments; the pooled query object is held
    // until finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<FaqDetails>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FaqDetails> compute() {
        // The observer is created on the first compute only, so later recomputes do not register
        // duplicates; the field keeps the weakly held observer reachable while this LiveData
        // lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("FaqDetails") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate marks the data stale so compute runs again and observers receive the
              // fresh table.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIssue = _cursor.getColumnIndexOrThrow("issue");
          final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
          final int _cursorIndexOfVideoList = _cursor.getColumnIndexOrThrow("videoList");
          // The list is sized from the row count, and an empty table yields an empty list, not
          // null.
          final List<FaqDetails> _result = new ArrayList<FaqDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpIssue;
            _tmpIssue = _cursor.getString(_cursorIndexOfIssue);
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            final List<FaqResponseDatum.Video> _tmpVideoList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfVideoList);
            _tmpVideoList = FaqConverter.stringToSomeObjectList(_tmp);
            final FaqDetails _item;
            // The constructor takes no id, so the key read from the row is assigned afterwards.
            _item = new FaqDetails(_tmpIssue,_tmpSolution,_tmpVideoList);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this object is garbage collected, not when
        // observers detach.
        _statement.release();
      }
    }.getLiveData();
  }
}

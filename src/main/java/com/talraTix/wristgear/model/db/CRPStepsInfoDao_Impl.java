/*
 * Stores and reads step-activity rows in the CRPStepsInfo table through a Room database handle.
 * Writes (one insert and three deletes) each run inside their own transaction and reuse
 * pre-compiled statements. Most reads return LiveData whose compute step runs the query on the
 * database's query executor. Each LiveData registers an invalidation observer on the table, so any
 * later write to CRPStepsInfo makes it re-run the same bound query and publish fresh rows. Two
 * reads, getastepsInfo and getTodayStepDatalist, instead query synchronously on the caller's
 * thread and return plain values.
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

/**
 * Implements CRPStepsInfoDao over one RoomDatabase; every method maps each of the nine columns by
 * name into a new CRPStepsInfo or binds them from one.
 */
public final class CRPStepsInfoDao_Impl implements CRPStepsInfoDao {
    /**
     * Shared by all methods for transactions, queries, the query executor and the invalidation
     * tracker.
     */
    private final RoomDatabase db;

    /**
     * Binds one CRPStepsInfo into the INSERT OR REPLACE statement; used only by insert.
     */
    private final EntityInsertionAdapter insertionAdapterOfCRPStepsInfo;

    /**
     * Reusable compiled statement for deleting by starttime; acquired and released around each
     * call to delete.
     */
    private final SharedSQLiteStatement preparedStmtOfDelete;

    /**
     * Reusable compiled statement for deleting every row whose activityDate matches exactly.
     */
    private final SharedSQLiteStatement preparedStmtOfDeletetodayData;

    /**
     * Reusable compiled statement that empties the table without a WHERE clause.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    /**
     * Only builds the adapter and the three statement holders; their SQL comes from createQuery.
     */
    public CRPStepsInfoDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfCRPStepsInfo = new EntityInsertionAdapter<CRPStepsInfo>(db) {
            public String createQuery() {
                // nullif(?, 0) turns an Id of 0 into NULL, so an unsaved object with Id 0 does not
                // insert a literal key of 0. Under OR REPLACE, a row that clashes on a unique or
                // primary key constraint is deleted before the new row goes in.
                return "INSERT OR REPLACE INTO `CRPStepsInfo`(`Id`,`activityDate`,`deviceName`,`macAddress`,`starttime`,`steps`,`distance`,`calories`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Parameter positions follow the column list in createQuery: Id is 1 and duration is
            // 9. The two String fields fall back to bindNull when they are null, because
            // bindString does not take null.
            public void bind(SupportSQLiteStatement stmt, CRPStepsInfo value) {
                stmt.bindLong(1, value.Id);
                if (value.activityDate == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.activityDate);
                }
                stmt.bindLong(3, value.deviceName);
                if (value.macAddress == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.macAddress);
                }
                stmt.bindLong(5, value.starttime);
                stmt.bindLong(6, value.steps);
                stmt.bindLong(7, value.distance);
                stmt.bindLong(8, value.calories);
                stmt.bindLong(9, value.duration);
            }
        };
        this.preparedStmtOfDelete = new SharedSQLiteStatement(db) {
            public String createQuery() {
                String _query = "DELETE FROM CRPStepsInfo where starttime=?";
                return _query;
            }
        };
        this.preparedStmtOfDeletetodayData = new SharedSQLiteStatement(db) {
            public String createQuery() {
                String _query = "DELETE FROM CRPStepsInfo where activityDate=?";
                return _query;
            }
        };
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            public String createQuery() {
                String _query = "DELETE FROM CRPStepsInfo";
                return _query;
            }
        };
    }

    /**
     * Wraps the single insert in a transaction. If the adapter throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the write back.
     */
    public void insert(CRPStepsInfo crpStepsInfo) {
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfCRPStepsInfo.insert(crpStepsInfo);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Deletes every row whose starttime equals the argument, so duplicates with the same starttime
     * all go. The statement is released in finally after endTransaction so the next caller can
     * reuse it even when the update throws.
     */
    public void delete(int start_time) {
        SupportSQLiteStatement _stmt = this.preparedStmtOfDelete.acquire();
        this.db.beginTransaction();
        try {
            // Widening int to long cannot overflow. For example, -5 stays -5 when bound.
            long _argIndex = (long) start_time;
            _stmt.bindLong(1, _argIndex);
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Deletes all rows for one activityDate string. A null date binds NULL, and activityDate=NULL
     * is never true in SQL, so nothing is deleted in that case.
     */
    public void deletetodayData(String activityDate) {
        SupportSQLiteStatement _stmt = this.preparedStmtOfDeletetodayData.acquire();
        this.db.beginTransaction();
        try {
            if (activityDate == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, activityDate);
            }
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDeletetodayData.release(_stmt);
        }
    }

    /**
     * Removes every row in one statement inside a transaction. An empty table simply yields zero
     * affected rows.
     */
    public void deleteAll() {
        SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteAll.acquire();
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Emits one CRPStepsInfo, or null when the table is empty. The query has no ORDER BY, so which
     * row comes first is up to SQLite.
     */
    public LiveData<CRPStepsInfo> get() {
        // Acquired and bound once, then reused by every recompute. It is released only in
        // finalize, not after each query.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CRPStepsInfo", 0);
        return new ComputableLiveData<CRPStepsInfo>(db.getQueryExecutor()) {
            // Held in a field because the tracker keeps only a weak reference. The field keeps the
            // observer alive as long as this LiveData source lives.
            private InvalidationTracker.Observer observer;

            protected CRPStepsInfo compute() {
                // The observer is registered lazily on the first compute, which runs on the query
                // executor, and only once. After that, onInvalidated calls invalidate(), which
                // schedules a new compute.
                if (this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("CRPStepsInfo") {
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                // getColumnIndexOrThrow throws if a column is missing from the result, so the
                // column names here must match the table schema.
                Cursor _cursor = db.query(statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
                    int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
                    int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
                    int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    int _cursorIndexOfStarttime = _cursor.getColumnIndexOrThrow("starttime");
                    int _cursorIndexOfSteps = _cursor.getColumnIndexOrThrow("steps");
                    int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
                    int _cursorIndexOfCalories = _cursor.getColumnIndexOrThrow("calories");
                    int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    CRPStepsInfo _result = null;
                    // Only the first row is read. With three rows present, the rest are ignored
                    // and one object is returned.
                    if (_cursor.moveToFirst()) {
                        _result = new CRPStepsInfo();
                        _result.Id = _cursor.getLong(_cursorIndexOfId);
                        _result.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
                        _result.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
                        _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        _result.starttime = _cursor.getInt(_cursorIndexOfStarttime);
                        _result.steps = _cursor.getInt(_cursorIndexOfSteps);
                        _result.distance = _cursor.getInt(_cursorIndexOfDistance);
                        _result.calories = _cursor.getInt(_cursorIndexOfCalories);
                        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled RoomSQLiteQuery once this LiveData source is garbage-collected,
            // since compute may need the statement again before then.
            protected void finalize() {
                statement.release();
            }
        }.getLiveData();
    }

    /**
     * Emits every row as a list sorted by starttime ascending. Rows with equal starttime come in
     * no fixed order, and an empty table gives an empty list rather than null.
     */
    public LiveData<List<CRPStepsInfo>> getalldata() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CRPStepsInfo ORDER BY starttime ASC", 0);
        return new ComputableLiveData<List<CRPStepsInfo>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer observer;

            protected List<CRPStepsInfo> compute() {
                if (this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("CRPStepsInfo") {
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = db.query(statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
                    int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
                    int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
                    int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    int _cursorIndexOfStarttime = _cursor.getColumnIndexOrThrow("starttime");
                    int _cursorIndexOfSteps = _cursor.getColumnIndexOrThrow("steps");
                    int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
                    int _cursorIndexOfCalories = _cursor.getColumnIndexOrThrow("calories");
                    int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    // getCount sizes the list up front. moveToNext starts before the first row, so
                    // the loop visits each row exactly once.
                    List<CRPStepsInfo> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        CRPStepsInfo _item = new CRPStepsInfo();
                        _item.Id = _cursor.getLong(_cursorIndexOfId);
                        _item.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
                        _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
                        _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        _item.starttime = _cursor.getInt(_cursorIndexOfStarttime);
                        _item.steps = _cursor.getInt(_cursorIndexOfSteps);
                        _item.distance = _cursor.getInt(_cursorIndexOfDistance);
                        _item.calories = _cursor.getInt(_cursorIndexOfCalories);
                        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            protected void finalize() {
                statement.release();
            }
        }.getLiveData();
    }

    /**
     * Emits the rows whose activityDate equals date exactly, sorted by starttime. The parameter is
     * bound once here, outside compute, so every refresh reuses the same date.
     */
    public LiveData<List<CRPStepsInfo>> getTodayStepData(String date) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CRPStepsInfo where activityDate=? ORDER BY starttime ASC", 1);
        // A null date binds NULL. Because activityDate=NULL matches nothing, the LiveData then
        // always emits an empty list.
        if (date == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, date);
        }
        return new ComputableLiveData<List<CRPStepsInfo>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer observer;

            protected List<CRPStepsInfo> compute() {
                if (this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("CRPStepsInfo") {
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = db.query(statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
                    int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
                    int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
                    int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    int _cursorIndexOfStarttime = _cursor.getColumnIndexOrThrow("starttime");
                    int _cursorIndexOfSteps = _cursor.getColumnIndexOrThrow("steps");
                    int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
                    int _cursorIndexOfCalories = _cursor.getColumnIndexOrThrow("calories");
                    int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    List<CRPStepsInfo> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        CRPStepsInfo _item = new CRPStepsInfo();
                        _item.Id = _cursor.getLong(_cursorIndexOfId);
                        _item.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
                        _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
                        _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        _item.starttime = _cursor.getInt(_cursorIndexOfStarttime);
                        _item.steps = _cursor.getInt(_cursorIndexOfSteps);
                        _item.distance = _cursor.getInt(_cursorIndexOfDistance);
                        _item.calories = _cursor.getInt(_cursorIndexOfCalories);
                        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            protected void finalize() {
                statement.release();
            }
        }.getLiveData();
    }

    /**
     * Emits rows whose activityDate lies between startDate and endDate, inclusive at both ends,
     * sorted by starttime.
     */
    public LiveData<List<CRPStepsInfo>> getWeeklyStepData(String startDate, String endDate) {
        // BETWEEN on TEXT values compares strings character by character, not as calendar dates.
        // Only a date format that sorts lexically in calendar order selects the intended range.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CRPStepsInfo where activityDate between ? and ? ORDER BY starttime ASC", 2);
        // If either bound is null the BETWEEN test is never true, so the list is empty. The same
        // is true when startDate sorts after endDate.
        if (startDate == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, startDate);
        }
        if (endDate == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, endDate);
        }
        return new ComputableLiveData<List<CRPStepsInfo>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer observer;

            protected List<CRPStepsInfo> compute() {
                if (this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("CRPStepsInfo") {
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = db.query(statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
                    int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
                    int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
                    int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    int _cursorIndexOfStarttime = _cursor.getColumnIndexOrThrow("starttime");
                    int _cursorIndexOfSteps = _cursor.getColumnIndexOrThrow("steps");
                    int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
                    int _cursorIndexOfCalories = _cursor.getColumnIndexOrThrow("calories");
                    int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    List<CRPStepsInfo> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        CRPStepsInfo _item = new CRPStepsInfo();
                        _item.Id = _cursor.getLong(_cursorIndexOfId);
                        _item.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
                        _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
                        _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        _item.starttime = _cursor.getInt(_cursorIndexOfStarttime);
                        _item.steps = _cursor.getInt(_cursorIndexOfSteps);
                        _item.distance = _cursor.getInt(_cursorIndexOfDistance);
                        _item.calories = _cursor.getInt(_cursorIndexOfCalories);
                        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            protected void finalize() {
                statement.release();
            }
        }.getLiveData();
    }

    /**
     * Counts the rows for one activityDate synchronously on the calling thread. It returns 0 when
     * none match or when the argument is null.
     */
    public int getastepsInfo(String activityDate) {
        // COUNT(activityDate) skips NULL values. Here the WHERE clause already excludes NULL
        // dates, so the result equals the number of matching rows.
        String _sql = "SELECT COUNT(activityDate) FROM CRPStepsInfo WHERE activityDate=?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (activityDate == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, activityDate);
        }
        Cursor _cursor = this.db.query(_statement);
        try {
            int _result = 0;
            // An aggregate query always returns one row, so moveToFirst succeeds. The default of 0
            // covers only a cursor with no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData reads, this statement is used once and goes back to the pool
            // immediately after the cursor closes.
            _statement.release();
        }
    }


    /**
     * Runs synchronously on the caller's thread and returns every row in the table, with no date
     * filter and no ORDER BY, so row order is not fixed.
     */
    @Override
    public List<CRPStepsInfo> getTodayStepDatalist() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CRPStepsInfo", 0);
        {
            // Without a LiveData wrapper there is no invalidation observer, so the returned list
            // is a snapshot that later writes do not update.
            Cursor _cursor = db.query(statement);
            try {
                int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
                int _cursorIndexOfActivityDate = _cursor.getColumnIndexOrThrow("activityDate");
                int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
                int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                int _cursorIndexOfStarttime = _cursor.getColumnIndexOrThrow("starttime");
                int _cursorIndexOfSteps = _cursor.getColumnIndexOrThrow("steps");
                int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
                int _cursorIndexOfCalories = _cursor.getColumnIndexOrThrow("calories");
                int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                List<CRPStepsInfo> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    CRPStepsInfo _item = new CRPStepsInfo();
                    _item.Id = _cursor.getLong(_cursorIndexOfId);
                    _item.activityDate = _cursor.getString(_cursorIndexOfActivityDate);
                    _item.deviceName = _cursor.getInt(_cursorIndexOfDeviceName);
                    _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
                    _item.starttime = _cursor.getInt(_cursorIndexOfStarttime);
                    _item.steps = _cursor.getInt(_cursorIndexOfSteps);
                    _item.distance = _cursor.getInt(_cursorIndexOfDistance);
                    _item.calories = _cursor.getInt(_cursorIndexOfCalories);
                    _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
                // Released in the same finally as the cursor, so the pooled statement is returned
                // even when a column lookup throws.
                statement.release();
            }
        }
    }


}

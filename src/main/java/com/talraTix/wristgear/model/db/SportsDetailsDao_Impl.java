/*
 * Stores, deletes and reads workout records in the SportsDetails table through a Room database.
 * Writes go through one reusable insertion adapter and two shared delete statements, each wrapped
 * in a transaction that is marked successful only after its statement runs. Reads map every column
 * of each result row into a SportsDetails object, looking up column indexes once per query. The
 * two list queries return LiveData that recomputes on the database's query executor whenever the
 * SportsDetails table is invalidated, while the single-row lookup runs synchronously on the
 * caller's thread. The sportsDate column is converted to and from a nullable Long through
 * DateConverter in both directions.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Implements SportsDetailsDao on one RoomDatabase; the adapter and both delete statements are
 * built once in the constructor and reused by every call.
 */
public final class SportsDetailsDao_Impl implements SportsDetailsDao {
    /**
     * Supplies the connection, transactions, query executor and invalidation tracker that every
     * method here uses.
     */
    private final RoomDatabase __db;

    /**
     * Binds a SportsDetails object's fields to the 23 placeholders of the insert statement, in the
     * order of its column list.
     */
    private final EntityInsertionAdapter<SportsDetails> __insertionAdapterOfSportsDetails;

    /**
     * Shared delete-by-sportsDate statement; every acquire must be matched by a release so the
     * compiled statement can be handed to the next caller.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSportstodayData;

    /**
     * Shared delete-by-startTime statement, handled with the same acquire and release pairing.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Only wires the adapter and statements to the database; each createQuery is called when its
     * statement is first acquired, not here.
     */
    public SportsDetailsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSportsDetails = new EntityInsertionAdapter<SportsDetails>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any existing row that conflicts on a key or unique
                // column and writes the new one. nullif(?, 0) turns an Id of 0 into NULL, which
                // lets an integer primary key receive a new value; an Id of 42 is written as 42
                // and replaces row 42 if it exists.
                return "INSERT OR REPLACE INTO `SportsDetails`(`Id`,`macAddress`,`deviceName`,`type`,`sportsDate`,`hour`,`minute`,`second`,`sportTime`,`startTime`,`sportDistance`,`sportCalorie`,`sportStep`,`maxHeart`,`avgHeart`,`minHeart`,`maxFrequency`,`avgFrequency`,`minFrequency`,`maxPace`,`avgPace`,`minPace`,`gpsNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SportsDetails value) {
                // Placeholder indexes start at 1 and follow the column list in createQuery;
                // changing one side without the other would store values in the wrong columns.
                stmt.bindLong(1, value.Id);
                // Nullable strings are bound with bindNull explicitly, because bindString does not
                // accept null.
                if (value.macAddress == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.macAddress);
                }
                // deviceName is an int on the entity and is stored as an integer.
                stmt.bindLong(3, value.deviceName);
                stmt.bindLong(4, value.type);
                final Long _tmp;
                // The Date is stored as the Long that DateConverter returns; when that Long is
                // null the column is stored as NULL.
                _tmp = DateConverter.fromDate(value.sportsDate);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                stmt.bindLong(6, value.hour);
                stmt.bindLong(7, value.minute);
                stmt.bindLong(8, value.second);
                stmt.bindLong(9, value.sportTime);
                if (value.startTime == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.startTime);
                }
                // Distance and calories are both bound as doubles.
                stmt.bindDouble(11, value.sportDistance);
                stmt.bindDouble(12, value.sportCalorie);
                stmt.bindLong(13, value.sportStep);
                stmt.bindLong(14, value.maxHeart);
                stmt.bindLong(15, value.avgHeart);
                stmt.bindLong(16, value.minHeart);
                stmt.bindLong(17, value.maxFrequency);
                stmt.bindLong(18, value.avgFrequency);
                stmt.bindLong(19, value.minFrequency);
                stmt.bindLong(20, value.maxPace);
                stmt.bindLong(21, value.avgPace);
                stmt.bindLong(22, value.minPace);
                stmt.bindLong(23, value.gpsNumber);
            }
        };
        // Matches rows by exact equality on the stored sportsDate number.
        this.__preparedStmtOfDeleteSportstodayData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SportsDetails where sportsDate=?";
                return _query;
            }
        };
        // Matches rows by exact equality on the startTime text.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SportsDetails where startTime=?";
                return _query;
            }
        };
    }

    /**
     * Writes one record inside its own transaction, so a failure while binding or executing rolls
     * the insert back.
     */
    @Override
    public void insert(SportsDetails sportsDetails) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfSportsDetails.insert(sportsDetails);
            // endTransaction commits only if this line has run; an exception that skips it makes
            // endTransaction roll back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every record for one date by converting it with DateConverter and running the shared
     * delete statement in a transaction.
     */
    @Override
    public void deleteSportstodayData(Date date) {
        // Acquired before the transaction begins and released in finally after it ends, so the
        // statement is returned for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSportstodayData.acquire();
        __db.beginTransaction();
        try {
            final Long _tmp;
            _tmp = DateConverter.fromDate(date);
            // When the converted date is null, NULL is bound; sportsDate = NULL is never true in
            // SQL, so no row is deleted in that case.
            if (_tmp == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindLong(1, _tmp);
            }
            // The count of deleted rows is discarded; zero matching rows is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSportstodayData.release(_stmt);
        }
    }

    /**
     * Removes every record whose startTime equals the given string, with the same acquire,
     * transaction and release order as deleteSportstodayData.
     */
    @Override
    public void delete(String start_time) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            // A null start_time binds NULL, which matches no row, so the call then deletes
            // nothing.
            if (start_time == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, start_time);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Returns every record, in no set order, as LiveData whose list is rebuilt on the query
     * executor when it is first computed and again after each change to SportsDetails.
     */
    @Override
    public LiveData<List<SportsDetails>> get() {
        final String _sql = "SELECT * FROM SportsDetails";
        // The pooled query takes no arguments and is held for the whole life of the returned
        // LiveData, released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<SportsDetails>>(__db.getQueryExecutor()) {
            // Kept in a field because the tracker holds it only weakly; without this reference it
            // could be collected and change notifications would stop.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SportsDetails> compute() {
                // Registration happens on the first compute, so table changes are tracked only
                // from the first computation on.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("SportsDetails") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // Marks the current list stale so compute runs again and publishes a
                            // fresh list.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The cursor is closed in finally whether mapping succeeds or throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indexes are resolved by name once before the loop; getColumnIndexOrThrow
                    // throws IllegalArgumentException if a column is absent from the result.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
                    final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfSportsDate = _cursor.getColumnIndexOrThrow("sportsDate");
                    final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
                    final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
                    final int _cursorIndexOfSecond = _cursor.getColumnIndexOrThrow("second");
                    final int _cursorIndexOfSportTime = _cursor.getColumnIndexOrThrow("sportTime");
                    final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
                    final int _cursorIndexOfSportDistance = _cursor.getColumnIndexOrThrow("sportDistance");
                    final int _cursorIndexOfSportCalorie = _cursor.getColumnIndexOrThrow("sportCalorie");
                    final int _cursorIndexOfSportStep = _cursor.getColumnIndexOrThrow("sportStep");
                    final int _cursorIndexOfMaxHeart = _cursor.getColumnIndexOrThrow("maxHeart");
                    final int _cursorIndexOfAvgHeart = _cursor.getColumnIndexOrThrow("avgHeart");
                    final int _cursorIndexOfMinHeart = _cursor.getColumnIndexOrThrow("minHeart");
                    final int _cursorIndexOfMaxFrequency = _cursor.getColumnIndexOrThrow("maxFrequency");
                    final int _cursorIndexOfAvgFrequency = _cursor.getColumnIndexOrThrow("avgFrequency");
                    final int _cursorIndexOfMinFrequency = _cursor.getColumnIndexOrThrow("minFrequency");
                    final int _cursorIndexOfMaxPace = _cursor.getColumnIndexOrThrow("maxPace");
                    final int _cursorIndexOfAvgPace = _cursor.getColumnIndexOrThrow("avgPace");
                    final int _cursorIndexOfMinPace = _cursor.getColumnIndexOrThrow("minPace");
                    final int _cursorIndexOfGpsNumber = _cursor.getColumnIndexOrThrow("gpsNumber");
                    // Presized to the cursor's row count; an empty table yields an empty list, not
                    // null.
                    final List<SportsDetails> _result = new ArrayList<SportsDetails>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SportsDetails _item;
                        final String _tmpMacAddress;
                        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        final int _tmpDeviceName;
                        _tmpDeviceName = _cursor.getInt(_cursorIndexOfDeviceName);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final Date _tmpSportsDate;
                        final Long _tmp;
                        // A NULL sportsDate is passed to DateConverter.toDate as a null Long
                        // rather than being read as a number.
                        if (_cursor.isNull(_cursorIndexOfSportsDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfSportsDate);
                        }
                        _tmpSportsDate = DateConverter.toDate(_tmp);
                        final int _tmpHour;
                        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                        final int _tmpMinute;
                        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
                        final int _tmpSecond;
                        _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
                        final int _tmpSportTime;
                        _tmpSportTime = _cursor.getInt(_cursorIndexOfSportTime);
                        final String _tmpStartTime;
                        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        final double _tmpSportDistance;
                        _tmpSportDistance = _cursor.getDouble(_cursorIndexOfSportDistance);
                        final float _tmpSportCalorie;
                        // Read with getFloat, so the double written by the adapter comes back at
                        // float precision.
                        _tmpSportCalorie = _cursor.getFloat(_cursorIndexOfSportCalorie);
                        final int _tmpSportStep;
                        _tmpSportStep = _cursor.getInt(_cursorIndexOfSportStep);
                        final int _tmpMaxHeart;
                        _tmpMaxHeart = _cursor.getInt(_cursorIndexOfMaxHeart);
                        final int _tmpAvgHeart;
                        _tmpAvgHeart = _cursor.getInt(_cursorIndexOfAvgHeart);
                        final int _tmpMinHeart;
                        _tmpMinHeart = _cursor.getInt(_cursorIndexOfMinHeart);
                        final int _tmpMaxFrequency;
                        _tmpMaxFrequency = _cursor.getInt(_cursorIndexOfMaxFrequency);
                        final int _tmpAvgFrequency;
                        _tmpAvgFrequency = _cursor.getInt(_cursorIndexOfAvgFrequency);
                        final int _tmpMinFrequency;
                        _tmpMinFrequency = _cursor.getInt(_cursorIndexOfMinFrequency);
                        final int _tmpMaxPace;
                        _tmpMaxPace = _cursor.getInt(_cursorIndexOfMaxPace);
                        final int _tmpAvgPace;
                        _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
                        final int _tmpMinPace;
                        _tmpMinPace = _cursor.getInt(_cursorIndexOfMinPace);
                        final int _tmpGpsNumber;
                        _tmpGpsNumber = _cursor.getInt(_cursorIndexOfGpsNumber);
                        // The constructor takes deviceName before macAddress, unlike the column
                        // order, and has no Id parameter.
                        _item = new SportsDetails(_tmpDeviceName,_tmpMacAddress,_tmpType,_tmpSportsDate,_tmpHour,_tmpMinute,_tmpSecond,_tmpSportTime,_tmpStartTime,_tmpSportDistance,_tmpSportCalorie,_tmpSportStep,_tmpMaxHeart,_tmpAvgHeart,_tmpMinHeart,_tmpMaxFrequency,_tmpAvgFrequency,_tmpMinFrequency,_tmpMaxPace,_tmpAvgPace,_tmpMinPace,_tmpGpsNumber);
                        final long _tmpId;
                        // Id is assigned after construction because the constructor cannot take
                        // it.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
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
                // The pooled query is returned only when this object is garbage collected, because
                // the LiveData may rerun it at any time before then.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Looks up one record by exact sportsDate and type, synchronously on the calling thread, and
     * returns null when none matches.
     */
    @Override
    public SportsDetails getSelectedField(Date date, int type) {
        final String _sql = "SELECT * FROM SportsDetails where sportsDate=? and type=?";
        final int _argCount = 2 ;
        // Taken from Room's statement pool with room for two arguments and released in finally
        // after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = DateConverter.fromDate(date);
        // A null converted date binds NULL, which matches no row, so the method then returns null.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // Argument 2 filters on type; for example date D with type 3 selects rows whose sportsDate
        // equals D's stored Long and whose type is 3.
        _statement.bindLong(_argIndex, type);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfSportsDate = _cursor.getColumnIndexOrThrow("sportsDate");
            final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
            final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
            final int _cursorIndexOfSecond = _cursor.getColumnIndexOrThrow("second");
            final int _cursorIndexOfSportTime = _cursor.getColumnIndexOrThrow("sportTime");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfSportDistance = _cursor.getColumnIndexOrThrow("sportDistance");
            final int _cursorIndexOfSportCalorie = _cursor.getColumnIndexOrThrow("sportCalorie");
            final int _cursorIndexOfSportStep = _cursor.getColumnIndexOrThrow("sportStep");
            final int _cursorIndexOfMaxHeart = _cursor.getColumnIndexOrThrow("maxHeart");
            final int _cursorIndexOfAvgHeart = _cursor.getColumnIndexOrThrow("avgHeart");
            final int _cursorIndexOfMinHeart = _cursor.getColumnIndexOrThrow("minHeart");
            final int _cursorIndexOfMaxFrequency = _cursor.getColumnIndexOrThrow("maxFrequency");
            final int _cursorIndexOfAvgFrequency = _cursor.getColumnIndexOrThrow("avgFrequency");
            final int _cursorIndexOfMinFrequency = _cursor.getColumnIndexOrThrow("minFrequency");
            final int _cursorIndexOfMaxPace = _cursor.getColumnIndexOrThrow("maxPace");
            final int _cursorIndexOfAvgPace = _cursor.getColumnIndexOrThrow("avgPace");
            final int _cursorIndexOfMinPace = _cursor.getColumnIndexOrThrow("minPace");
            final int _cursorIndexOfGpsNumber = _cursor.getColumnIndexOrThrow("gpsNumber");
            // Remains null when the cursor has no rows.
            SportsDetails _result = null;
            // Only the first row is mapped; with several rows sharing the date and type, which
            // comes first is not fixed because the query has no ORDER BY.
            if(_cursor.moveToFirst()) {
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                final int _tmpDeviceName;
                _tmpDeviceName = _cursor.getInt(_cursorIndexOfDeviceName);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final Date _tmpSportsDate;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSportsDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfSportsDate);
                }
                _tmpSportsDate = DateConverter.toDate(_tmp_1);
                final int _tmpHour;
                _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                final int _tmpMinute;
                _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
                final int _tmpSecond;
                _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
                final int _tmpSportTime;
                _tmpSportTime = _cursor.getInt(_cursorIndexOfSportTime);
                final String _tmpStartTime;
                _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                final double _tmpSportDistance;
                _tmpSportDistance = _cursor.getDouble(_cursorIndexOfSportDistance);
                final float _tmpSportCalorie;
                _tmpSportCalorie = _cursor.getFloat(_cursorIndexOfSportCalorie);
                final int _tmpSportStep;
                _tmpSportStep = _cursor.getInt(_cursorIndexOfSportStep);
                final int _tmpMaxHeart;
                _tmpMaxHeart = _cursor.getInt(_cursorIndexOfMaxHeart);
                final int _tmpAvgHeart;
                _tmpAvgHeart = _cursor.getInt(_cursorIndexOfAvgHeart);
                final int _tmpMinHeart;
                _tmpMinHeart = _cursor.getInt(_cursorIndexOfMinHeart);
                final int _tmpMaxFrequency;
                _tmpMaxFrequency = _cursor.getInt(_cursorIndexOfMaxFrequency);
                final int _tmpAvgFrequency;
                _tmpAvgFrequency = _cursor.getInt(_cursorIndexOfAvgFrequency);
                final int _tmpMinFrequency;
                _tmpMinFrequency = _cursor.getInt(_cursorIndexOfMinFrequency);
                final int _tmpMaxPace;
                _tmpMaxPace = _cursor.getInt(_cursorIndexOfMaxPace);
                final int _tmpAvgPace;
                _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
                final int _tmpMinPace;
                _tmpMinPace = _cursor.getInt(_cursorIndexOfMinPace);
                final int _tmpGpsNumber;
                _tmpGpsNumber = _cursor.getInt(_cursorIndexOfGpsNumber);
                _result = new SportsDetails(_tmpDeviceName,_tmpMacAddress,_tmpType,_tmpSportsDate,_tmpHour,_tmpMinute,_tmpSecond,_tmpSportTime,_tmpStartTime,_tmpSportDistance,_tmpSportCalorie,_tmpSportStep,_tmpMaxHeart,_tmpAvgHeart,_tmpMinHeart,_tmpMaxFrequency,_tmpAvgFrequency,_tmpMinFrequency,_tmpMaxPace,_tmpAvgPace,_tmpMinPace,_tmpGpsNumber);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.Id = _tmpId;
            }
            return _result;
        } finally {
            // Cursor and pooled statement are both released on every path, including when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping and refresh behaviour as get(), but ordered by sportsDate ascending; SQLite
     * sorts NULL sportsDate values before all others.
     */
    @Override
    public LiveData<List<SportsDetails>> getalldata() {
        final String _sql = "SELECT * FROM SportsDetails ORDER BY sportsDate ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<SportsDetails>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SportsDetails> compute() {
                // As in get(), the weak observer is registered on the first compute and kept alive
                // by this field.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("SportsDetails") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each invalidation reruns the full query and rebuilds the whole list.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
                    final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfSportsDate = _cursor.getColumnIndexOrThrow("sportsDate");
                    final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
                    final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
                    final int _cursorIndexOfSecond = _cursor.getColumnIndexOrThrow("second");
                    final int _cursorIndexOfSportTime = _cursor.getColumnIndexOrThrow("sportTime");
                    final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
                    final int _cursorIndexOfSportDistance = _cursor.getColumnIndexOrThrow("sportDistance");
                    final int _cursorIndexOfSportCalorie = _cursor.getColumnIndexOrThrow("sportCalorie");
                    final int _cursorIndexOfSportStep = _cursor.getColumnIndexOrThrow("sportStep");
                    final int _cursorIndexOfMaxHeart = _cursor.getColumnIndexOrThrow("maxHeart");
                    final int _cursorIndexOfAvgHeart = _cursor.getColumnIndexOrThrow("avgHeart");
                    final int _cursorIndexOfMinHeart = _cursor.getColumnIndexOrThrow("minHeart");
                    final int _cursorIndexOfMaxFrequency = _cursor.getColumnIndexOrThrow("maxFrequency");
                    final int _cursorIndexOfAvgFrequency = _cursor.getColumnIndexOrThrow("avgFrequency");
                    final int _cursorIndexOfMinFrequency = _cursor.getColumnIndexOrThrow("minFrequency");
                    final int _cursorIndexOfMaxPace = _cursor.getColumnIndexOrThrow("maxPace");
                    final int _cursorIndexOfAvgPace = _cursor.getColumnIndexOrThrow("avgPace");
                    final int _cursorIndexOfMinPace = _cursor.getColumnIndexOrThrow("minPace");
                    final int _cursorIndexOfGpsNumber = _cursor.getColumnIndexOrThrow("gpsNumber");
                    // Empty table gives an empty list, not null.
                    final List<SportsDetails> _result = new ArrayList<SportsDetails>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SportsDetails _item;
                        final String _tmpMacAddress;
                        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        final int _tmpDeviceName;
                        _tmpDeviceName = _cursor.getInt(_cursorIndexOfDeviceName);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final Date _tmpSportsDate;
                        final Long _tmp;
                        // NULL dates reach DateConverter.toDate as a null Long.
                        if (_cursor.isNull(_cursorIndexOfSportsDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfSportsDate);
                        }
                        _tmpSportsDate = DateConverter.toDate(_tmp);
                        final int _tmpHour;
                        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                        final int _tmpMinute;
                        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
                        final int _tmpSecond;
                        _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
                        final int _tmpSportTime;
                        _tmpSportTime = _cursor.getInt(_cursorIndexOfSportTime);
                        final String _tmpStartTime;
                        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        final double _tmpSportDistance;
                        _tmpSportDistance = _cursor.getDouble(_cursorIndexOfSportDistance);
                        final float _tmpSportCalorie;
                        _tmpSportCalorie = _cursor.getFloat(_cursorIndexOfSportCalorie);
                        final int _tmpSportStep;
                        _tmpSportStep = _cursor.getInt(_cursorIndexOfSportStep);
                        final int _tmpMaxHeart;
                        _tmpMaxHeart = _cursor.getInt(_cursorIndexOfMaxHeart);
                        final int _tmpAvgHeart;
                        _tmpAvgHeart = _cursor.getInt(_cursorIndexOfAvgHeart);
                        final int _tmpMinHeart;
                        _tmpMinHeart = _cursor.getInt(_cursorIndexOfMinHeart);
                        final int _tmpMaxFrequency;
                        _tmpMaxFrequency = _cursor.getInt(_cursorIndexOfMaxFrequency);
                        final int _tmpAvgFrequency;
                        _tmpAvgFrequency = _cursor.getInt(_cursorIndexOfAvgFrequency);
                        final int _tmpMinFrequency;
                        _tmpMinFrequency = _cursor.getInt(_cursorIndexOfMinFrequency);
                        final int _tmpMaxPace;
                        _tmpMaxPace = _cursor.getInt(_cursorIndexOfMaxPace);
                        final int _tmpAvgPace;
                        _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
                        final int _tmpMinPace;
                        _tmpMinPace = _cursor.getInt(_cursorIndexOfMinPace);
                        final int _tmpGpsNumber;
                        _tmpGpsNumber = _cursor.getInt(_cursorIndexOfGpsNumber);
                        _item = new SportsDetails(_tmpDeviceName,_tmpMacAddress,_tmpType,_tmpSportsDate,_tmpHour,_tmpMinute,_tmpSecond,_tmpSportTime,_tmpStartTime,_tmpSportDistance,_tmpSportCalorie,_tmpSportStep,_tmpMaxHeart,_tmpAvgHeart,_tmpMinHeart,_tmpMaxFrequency,_tmpAvgFrequency,_tmpMinFrequency,_tmpMaxPace,_tmpAvgPace,_tmpMinPace,_tmpGpsNumber);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.Id = _tmpId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query only once this object is garbage collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}

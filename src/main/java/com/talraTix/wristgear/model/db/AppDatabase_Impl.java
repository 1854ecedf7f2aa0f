/*
 * Implements the app's Room database over twelve tables, and the room_master_table that Room
 * keeps. When the database is built, Room calls createOpenHelper, and the RoomOpenHelper delegate
 * here then does the work: it creates the tables in a new file, checks the schema after
 * migrations, and on open stores the connection and starts change tracking. The same twelve table
 * names appear in the create, drop, validate, tracker and clear code, so a table that is renamed,
 * added or removed must be changed in all five places. The DAO getters create each DAO once, on
 * first use, and lock on this object to do it.
 */
package com.talraTix.wristgear.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Final Room database class that holds one lazily created DAO per DAO type. Each DAO receives this
 * database object in its constructor.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields start null and are filled on first request. They are volatile so that a thread
   * reading one outside the lock sees either null or a fully built DAO, never a partly constructed
   * one.
   */
  private volatile UserDetailsDao _userDetailsDao;

  private volatile SleepDetailsDao _sleepDetailsDao;

  private volatile CRPStepsInfoDao _cRPStepsInfoDao;

  private volatile WatchFaceBackgroundDao _watchFaceBackgroundDao;

  private volatile EveryDayHRDao _everyDayHRDao;

  private volatile SportsDetailsDao _sportsDetailsDao;

  private volatile AlarmDao _alarmDao;

  private volatile BloodOxygen _bloodOxygen;

  private volatile BloodPressure _bloodPressure;

  private volatile FaqDao _faqDao;

  private volatile WaterReminderDao _waterReminderDao;

  private volatile SedentaryReminderDao _sedentaryReminderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is the schema version Room compares with the version stored in the file to decide
    // whether migrations must run. The first hash string passed at the end must stay identical to
    // the one inserted into room_master_table in createAllTables, because Room checks the stored
    // identity hash against these values when it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs only when the database file is new. Every statement uses IF NOT EXISTS, so running it
      // against a file that already has some of these tables does not fail on them.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Id is an AUTOINCREMENT primary key, so SQLite never reuses an id, even after the newest
        // row is deleted. Columns declared NOT NULL must be given a value on every insert, while
        // the TEXT columns here may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserDetails` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gender` TEXT, `age` INTEGER NOT NULL, `height` TEXT, `height_unit` TEXT, `weight` INTEGER NOT NULL, `weightUnit` TEXT, `goal_calorie` INTEGER NOT NULL, `goal_steps` INTEGER NOT NULL, `name` TEXT, `dob` TEXT, `profilePic` TEXT)");
        // SleepDate is an INTEGER column without NOT NULL, unlike the other INTEGER columns here.
        // The validation below marks it notNull=false to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SleepDetails` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SleepDate` INTEGER, `deviceName` INTEGER NOT NULL, `macAddress` TEXT, `totalTime` INTEGER NOT NULL, `restfulTime` INTEGER NOT NULL, `lightTime` INTEGER NOT NULL, `soberTime` INTEGER NOT NULL, `details` TEXT, `actualWakeupTime` INTEGER NOT NULL, `actualBedTime` INTEGER NOT NULL, `actualSleepTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CRPStepsInfo` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityDate` TEXT, `deviceName` INTEGER NOT NULL, `macAddress` TEXT, `starttime` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `calories` INTEGER NOT NULL, `duration` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchFaceBackground` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `devicName` TEXT, `backgroundPic` TEXT, `isSelected` INTEGER NOT NULL, `infoBattery` INTEGER NOT NULL, `infoNotif` INTEGER NOT NULL, `infoHR` INTEGER NOT NULL, `infoDTargets` INTEGER NOT NULL, `infoDate` INTEGER NOT NULL, `infoWeather` INTEGER NOT NULL, `isDigitalClock` INTEGER NOT NULL, `staticWatchFaceImage` INTEGER NOT NULL, `watchBin` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EveryDayHeartRate` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `syncDate` INTEGER, `deviceName` INTEGER NOT NULL, `macAddress` TEXT, `startMeasureTime` INTEGER NOT NULL, `heartRateIntegers` TEXT)");
        // sportDistance and sportCalorie are declared REAL. validateMigration expects the affinity
        // "REAL" for both, so changing them to INTEGER in one place but not the other makes the
        // check fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SportsDetails` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `macAddress` TEXT, `deviceName` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sportsDate` INTEGER, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `second` INTEGER NOT NULL, `sportTime` INTEGER NOT NULL, `startTime` TEXT, `sportDistance` REAL NOT NULL, `sportCalorie` REAL NOT NULL, `sportStep` INTEGER NOT NULL, `maxHeart` INTEGER NOT NULL, `avgHeart` INTEGER NOT NULL, `minHeart` INTEGER NOT NULL, `maxFrequency` INTEGER NOT NULL, `avgFrequency` INTEGER NOT NULL, `minFrequency` INTEGER NOT NULL, `maxPace` INTEGER NOT NULL, `avgPace` INTEGER NOT NULL, `minPace` INTEGER NOT NULL, `gpsNumber` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmModel` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `repeat` TEXT, `type` INTEGER NOT NULL, `enable` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WaterReminderModel` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `starthour` INTEGER NOT NULL, `startminute` INTEGER NOT NULL, `endhour` INTEGER NOT NULL, `endminute` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `repeat` TEXT, `enable` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SedentaryReminderModel` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `starthour` INTEGER NOT NULL, `startMn` INTEGER NOT NULL, `endhour` INTEGER NOT NULL, `endMn` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `threshold` INTEGER NOT NULL, `repeat` TEXT, `enable` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BloodOxygendata` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityDate` TEXT, `b_oxygen_time` INTEGER NOT NULL, `b_oxygen_value` INTEGER NOT NULL)");
        // This is the only table whose key column is lowercase id. The validation map uses the
        // same lowercase name, and both must agree.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FaqDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `issue` TEXT, `solution` TEXT, `videoList` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BloodPressureData` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityDate` TEXT, `b_pressure_time` INTEGER NOT NULL, `b_pressure_pre` INTEGER NOT NULL, `b_pressure_post` INTEGER NOT NULL)");
        // room_master_table holds a single row, keyed by id 42, that records the schema identity
        // hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with id 42 if it exists, so the table keeps exactly
        // one hash row no matter how often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"64c1f225b90c51915851e1c898c40e52\")");
      }

      // Drops the twelve entity tables but leaves room_master_table in place. Room uses this for a
      // destructive migration and then calls createAllTables, which rewrites the hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `SleepDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `CRPStepsInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `WatchFaceBackground`");
        _db.execSQL("DROP TABLE IF EXISTS `EveryDayHeartRate`");
        _db.execSQL("DROP TABLE IF EXISTS `SportsDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `AlarmModel`");
        _db.execSQL("DROP TABLE IF EXISTS `WaterReminderModel`");
        _db.execSQL("DROP TABLE IF EXISTS `SedentaryReminderModel`");
        _db.execSQL("DROP TABLE IF EXISTS `BloodOxygendata`");
        _db.execSQL("DROP TABLE IF EXISTS `FaqDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `BloodPressureData`");
      }

      // Forwards creation to every callback registered on the database builder, in registration
      // order. mCallbacks is null when none were registered, so the loop is skipped.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, after any create or migration step.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first so that the tracker setup and the callbacks below work on
        // this same connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection. It must come after mDatabase is
        // set and before the user callbacks run, so that the tracker is ready when they start
        // using the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Room calls this after migrations have run. For each table in turn, it builds the expected
      // shape, reads the actual shape from the file, and throws at the first table that differs,
      // so the error always names the earliest mismatching table in this order.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity matches the column count (12 for UserDetails). TableInfo.Column
        // takes the name, type affinity, whether the column is NOT NULL, and its position in the
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsUserDetails = new HashMap<String, TableInfo.Column>(12);
        // Primary key position 1 marks Id as the first and only primary key column. Every other
        // column passes 0, meaning it is not part of the key.
        _columnsUserDetails.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        // notNull=false matches the TEXT declaration without NOT NULL in the create statement. If
        // the two disagree, the equality check fails even though the column exists.
        _columnsUserDetails.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUserDetails.put("age", new TableInfo.Column("age", "INTEGER", true, 0));
        _columnsUserDetails.put("height", new TableInfo.Column("height", "TEXT", false, 0));
        _columnsUserDetails.put("height_unit", new TableInfo.Column("height_unit", "TEXT", false, 0));
        _columnsUserDetails.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0));
        _columnsUserDetails.put("weightUnit", new TableInfo.Column("weightUnit", "TEXT", false, 0));
        _columnsUserDetails.put("goal_calorie", new TableInfo.Column("goal_calorie", "INTEGER", true, 0));
        _columnsUserDetails.put("goal_steps", new TableInfo.Column("goal_steps", "INTEGER", true, 0));
        _columnsUserDetails.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserDetails.put("dob", new TableInfo.Column("dob", "TEXT", false, 0));
        _columnsUserDetails.put("profilePic", new TableInfo.Column("profilePic", "TEXT", false, 0));
        // The foreign key and index sets are empty because the create statement declares neither,
        // so the expected shape has none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDetails = new HashSet<TableInfo.Index>(0);
        // The expected TableInfo is built from the same table name that createAllTables and
        // TableInfo.read use.
        final TableInfo _infoUserDetails = new TableInfo("UserDetails", _columnsUserDetails, _foreignKeysUserDetails, _indicesUserDetails);
        // TableInfo.read queries the live file for this table's columns, foreign keys and indices.
        final TableInfo _existingUserDetails = TableInfo.read(_db, "UserDetails");
        // Any added or missing column, changed affinity, changed nullability or changed key
        // position makes the two unequal. For example, if a migration added a thirteenth column to
        // UserDetails, the found info would have 13 columns against the expected 12, and startup
        // would throw here.
        if (! _infoUserDetails.equals(_existingUserDetails)) {
          // The message prints both shapes in full so that the differing column can be found by
          // comparing the Expected and Found sections.
          throw new IllegalStateException("Migration didn't properly handle UserDetails(com.talraTix.wristgear.model.db.UserDetails).\n"
                  + " Expected:\n" + _infoUserDetails + "\n"
                  + " Found:\n" + _existingUserDetails);
        }
        // SleepDetails expects 12 columns. Only SleepDate, macAddress and details may hold null.
        final HashMap<String, TableInfo.Column> _columnsSleepDetails = new HashMap<String, TableInfo.Column>(12);
        _columnsSleepDetails.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsSleepDetails.put("SleepDate", new TableInfo.Column("SleepDate", "INTEGER", false, 0));
        _columnsSleepDetails.put("deviceName", new TableInfo.Column("deviceName", "INTEGER", true, 0));
        _columnsSleepDetails.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0));
        _columnsSleepDetails.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0));
        _columnsSleepDetails.put("restfulTime", new TableInfo.Column("restfulTime", "INTEGER", true, 0));
        _columnsSleepDetails.put("lightTime", new TableInfo.Column("lightTime", "INTEGER", true, 0));
        _columnsSleepDetails.put("soberTime", new TableInfo.Column("soberTime", "INTEGER", true, 0));
        _columnsSleepDetails.put("details", new TableInfo.Column("details", "TEXT", false, 0));
        _columnsSleepDetails.put("actualWakeupTime", new TableInfo.Column("actualWakeupTime", "INTEGER", true, 0));
        _columnsSleepDetails.put("actualBedTime", new TableInfo.Column("actualBedTime", "INTEGER", true, 0));
        _columnsSleepDetails.put("actualSleepTime", new TableInfo.Column("actualSleepTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleepDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleepDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleepDetails = new TableInfo("SleepDetails", _columnsSleepDetails, _foreignKeysSleepDetails, _indicesSleepDetails);
        final TableInfo _existingSleepDetails = TableInfo.read(_db, "SleepDetails");
        if (! _infoSleepDetails.equals(_existingSleepDetails)) {
          throw new IllegalStateException("Migration didn't properly handle SleepDetails(com.talraTix.wristgear.model.db.SleepDetails).\n"
                  + " Expected:\n" + _infoSleepDetails + "\n"
                  + " Found:\n" + _existingSleepDetails);
        }
        // CRPStepsInfo expects 9 columns. activityDate is TEXT here, while SleepDetails and
        // EveryDayHeartRate keep their date column as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCRPStepsInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsCRPStepsInfo.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsCRPStepsInfo.put("activityDate", new TableInfo.Column("activityDate", "TEXT", false, 0));
        _columnsCRPStepsInfo.put("deviceName", new TableInfo.Column("deviceName", "INTEGER", true, 0));
        _columnsCRPStepsInfo.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0));
        _columnsCRPStepsInfo.put("starttime", new TableInfo.Column("starttime", "INTEGER", true, 0));
        _columnsCRPStepsInfo.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0));
        _columnsCRPStepsInfo.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsCRPStepsInfo.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0));
        _columnsCRPStepsInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCRPStepsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCRPStepsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCRPStepsInfo = new TableInfo("CRPStepsInfo", _columnsCRPStepsInfo, _foreignKeysCRPStepsInfo, _indicesCRPStepsInfo);
        final TableInfo _existingCRPStepsInfo = TableInfo.read(_db, "CRPStepsInfo");
        if (! _infoCRPStepsInfo.equals(_existingCRPStepsInfo)) {
          throw new IllegalStateException("Migration didn't properly handle CRPStepsInfo(com.talraTix.wristgear.model.db.CRPStepsInfo).\n"
                  + " Expected:\n" + _infoCRPStepsInfo + "\n"
                  + " Found:\n" + _existingCRPStepsInfo);
        }
        // WatchFaceBackground expects 13 columns. The name devicName is matched exactly as
        // written, so a rename in the entity would also have to change this key, the create
        // statement and a migration.
        final HashMap<String, TableInfo.Column> _columnsWatchFaceBackground = new HashMap<String, TableInfo.Column>(13);
        _columnsWatchFaceBackground.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsWatchFaceBackground.put("devicName", new TableInfo.Column("devicName", "TEXT", false, 0));
        _columnsWatchFaceBackground.put("backgroundPic", new TableInfo.Column("backgroundPic", "TEXT", false, 0));
        _columnsWatchFaceBackground.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("infoBattery", new TableInfo.Column("infoBattery", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("infoNotif", new TableInfo.Column("infoNotif", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("infoHR", new TableInfo.Column("infoHR", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("infoDTargets", new TableInfo.Column("infoDTargets", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("infoDate", new TableInfo.Column("infoDate", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("infoWeather", new TableInfo.Column("infoWeather", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("isDigitalClock", new TableInfo.Column("isDigitalClock", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("staticWatchFaceImage", new TableInfo.Column("staticWatchFaceImage", "INTEGER", true, 0));
        _columnsWatchFaceBackground.put("watchBin", new TableInfo.Column("watchBin", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchFaceBackground = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchFaceBackground = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchFaceBackground = new TableInfo("WatchFaceBackground", _columnsWatchFaceBackground, _foreignKeysWatchFaceBackground, _indicesWatchFaceBackground);
        final TableInfo _existingWatchFaceBackground = TableInfo.read(_db, "WatchFaceBackground");
        if (! _infoWatchFaceBackground.equals(_existingWatchFaceBackground)) {
          throw new IllegalStateException("Migration didn't properly handle WatchFaceBackground(com.talraTix.wristgear.model.db.WatchFaceBackground).\n"
                  + " Expected:\n" + _infoWatchFaceBackground + "\n"
                  + " Found:\n" + _existingWatchFaceBackground);
        }
        // EveryDayHeartRate expects 6 columns, with syncDate and heartRateIntegers nullable.
        final HashMap<String, TableInfo.Column> _columnsEveryDayHeartRate = new HashMap<String, TableInfo.Column>(6);
        _columnsEveryDayHeartRate.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsEveryDayHeartRate.put("syncDate", new TableInfo.Column("syncDate", "INTEGER", false, 0));
        _columnsEveryDayHeartRate.put("deviceName", new TableInfo.Column("deviceName", "INTEGER", true, 0));
        _columnsEveryDayHeartRate.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0));
        _columnsEveryDayHeartRate.put("startMeasureTime", new TableInfo.Column("startMeasureTime", "INTEGER", true, 0));
        _columnsEveryDayHeartRate.put("heartRateIntegers", new TableInfo.Column("heartRateIntegers", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEveryDayHeartRate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEveryDayHeartRate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEveryDayHeartRate = new TableInfo("EveryDayHeartRate", _columnsEveryDayHeartRate, _foreignKeysEveryDayHeartRate, _indicesEveryDayHeartRate);
        final TableInfo _existingEveryDayHeartRate = TableInfo.read(_db, "EveryDayHeartRate");
        if (! _infoEveryDayHeartRate.equals(_existingEveryDayHeartRate)) {
          throw new IllegalStateException("Migration didn't properly handle EveryDayHeartRate(com.talraTix.wristgear.model.db.EveryDayHeartRate).\n"
                  + " Expected:\n" + _infoEveryDayHeartRate + "\n"
                  + " Found:\n" + _existingEveryDayHeartRate);
        }
        // SportsDetails is the widest table at 23 columns. Only macAddress, sportsDate and
        // startTime allow null.
        final HashMap<String, TableInfo.Column> _columnsSportsDetails = new HashMap<String, TableInfo.Column>(23);
        _columnsSportsDetails.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsSportsDetails.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0));
        _columnsSportsDetails.put("deviceName", new TableInfo.Column("deviceName", "INTEGER", true, 0));
        _columnsSportsDetails.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsSportsDetails.put("sportsDate", new TableInfo.Column("sportsDate", "INTEGER", false, 0));
        _columnsSportsDetails.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0));
        _columnsSportsDetails.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0));
        _columnsSportsDetails.put("second", new TableInfo.Column("second", "INTEGER", true, 0));
        _columnsSportsDetails.put("sportTime", new TableInfo.Column("sportTime", "INTEGER", true, 0));
        _columnsSportsDetails.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0));
        _columnsSportsDetails.put("sportDistance", new TableInfo.Column("sportDistance", "REAL", true, 0));
        _columnsSportsDetails.put("sportCalorie", new TableInfo.Column("sportCalorie", "REAL", true, 0));
        _columnsSportsDetails.put("sportStep", new TableInfo.Column("sportStep", "INTEGER", true, 0));
        _columnsSportsDetails.put("maxHeart", new TableInfo.Column("maxHeart", "INTEGER", true, 0));
        _columnsSportsDetails.put("avgHeart", new TableInfo.Column("avgHeart", "INTEGER", true, 0));
        _columnsSportsDetails.put("minHeart", new TableInfo.Column("minHeart", "INTEGER", true, 0));
        _columnsSportsDetails.put("maxFrequency", new TableInfo.Column("maxFrequency", "INTEGER", true, 0));
        _columnsSportsDetails.put("avgFrequency", new TableInfo.Column("avgFrequency", "INTEGER", true, 0));
        _columnsSportsDetails.put("minFrequency", new TableInfo.Column("minFrequency", "INTEGER", true, 0));
        _columnsSportsDetails.put("maxPace", new TableInfo.Column("maxPace", "INTEGER", true, 0));
        _columnsSportsDetails.put("avgPace", new TableInfo.Column("avgPace", "INTEGER", true, 0));
        _columnsSportsDetails.put("minPace", new TableInfo.Column("minPace", "INTEGER", true, 0));
        _columnsSportsDetails.put("gpsNumber", new TableInfo.Column("gpsNumber", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportsDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSportsDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSportsDetails = new TableInfo("SportsDetails", _columnsSportsDetails, _foreignKeysSportsDetails, _indicesSportsDetails);
        final TableInfo _existingSportsDetails = TableInfo.read(_db, "SportsDetails");
        if (! _infoSportsDetails.equals(_existingSportsDetails)) {
          throw new IllegalStateException("Migration didn't properly handle SportsDetails(com.talraTix.wristgear.model.db.SportsDetails).\n"
                  + " Expected:\n" + _infoSportsDetails + "\n"
                  + " Found:\n" + _existingSportsDetails);
        }
        // AlarmModel expects 6 columns. repeat is the only one that may hold null.
        final HashMap<String, TableInfo.Column> _columnsAlarmModel = new HashMap<String, TableInfo.Column>(6);
        _columnsAlarmModel.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsAlarmModel.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0));
        _columnsAlarmModel.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0));
        _columnsAlarmModel.put("repeat", new TableInfo.Column("repeat", "TEXT", false, 0));
        _columnsAlarmModel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsAlarmModel.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmModel = new TableInfo("AlarmModel", _columnsAlarmModel, _foreignKeysAlarmModel, _indicesAlarmModel);
        final TableInfo _existingAlarmModel = TableInfo.read(_db, "AlarmModel");
        if (! _infoAlarmModel.equals(_existingAlarmModel)) {
          throw new IllegalStateException("Migration didn't properly handle AlarmModel(com.talraTix.wristgear.model.db.AlarmModel).\n"
                  + " Expected:\n" + _infoAlarmModel + "\n"
                  + " Found:\n" + _existingAlarmModel);
        }
        // WaterReminderModel expects 8 columns. repeat is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsWaterReminderModel = new HashMap<String, TableInfo.Column>(8);
        _columnsWaterReminderModel.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsWaterReminderModel.put("starthour", new TableInfo.Column("starthour", "INTEGER", true, 0));
        _columnsWaterReminderModel.put("startminute", new TableInfo.Column("startminute", "INTEGER", true, 0));
        _columnsWaterReminderModel.put("endhour", new TableInfo.Column("endhour", "INTEGER", true, 0));
        _columnsWaterReminderModel.put("endminute", new TableInfo.Column("endminute", "INTEGER", true, 0));
        _columnsWaterReminderModel.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0));
        _columnsWaterReminderModel.put("repeat", new TableInfo.Column("repeat", "TEXT", false, 0));
        _columnsWaterReminderModel.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWaterReminderModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWaterReminderModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWaterReminderModel = new TableInfo("WaterReminderModel", _columnsWaterReminderModel, _foreignKeysWaterReminderModel, _indicesWaterReminderModel);
        final TableInfo _existingWaterReminderModel = TableInfo.read(_db, "WaterReminderModel");
        if (! _infoWaterReminderModel.equals(_existingWaterReminderModel)) {
          throw new IllegalStateException("Migration didn't properly handle WaterReminderModel(com.talraTix.wristgear.model.db.WaterReminderModel).\n"
                  + " Expected:\n" + _infoWaterReminderModel + "\n"
                  + " Found:\n" + _existingWaterReminderModel);
        }
        // SedentaryReminderModel expects 9 columns. Its minute columns are named startMn and
        // endMn, unlike the startminute and endminute of WaterReminderModel, and the two tables
        // must each keep their own names.
        final HashMap<String, TableInfo.Column> _columnsSedentaryReminderModel = new HashMap<String, TableInfo.Column>(9);
        _columnsSedentaryReminderModel.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsSedentaryReminderModel.put("starthour", new TableInfo.Column("starthour", "INTEGER", true, 0));
        _columnsSedentaryReminderModel.put("startMn", new TableInfo.Column("startMn", "INTEGER", true, 0));
        _columnsSedentaryReminderModel.put("endhour", new TableInfo.Column("endhour", "INTEGER", true, 0));
        _columnsSedentaryReminderModel.put("endMn", new TableInfo.Column("endMn", "INTEGER", true, 0));
        _columnsSedentaryReminderModel.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0));
        _columnsSedentaryReminderModel.put("threshold", new TableInfo.Column("threshold", "INTEGER", true, 0));
        _columnsSedentaryReminderModel.put("repeat", new TableInfo.Column("repeat", "TEXT", false, 0));
        _columnsSedentaryReminderModel.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSedentaryReminderModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSedentaryReminderModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSedentaryReminderModel = new TableInfo("SedentaryReminderModel", _columnsSedentaryReminderModel, _foreignKeysSedentaryReminderModel, _indicesSedentaryReminderModel);
        final TableInfo _existingSedentaryReminderModel = TableInfo.read(_db, "SedentaryReminderModel");
        if (! _infoSedentaryReminderModel.equals(_existingSedentaryReminderModel)) {
          throw new IllegalStateException("Migration didn't properly handle SedentaryReminderModel(com.talraTix.wristgear.model.db.SedentaryReminderModel).\n"
                  + " Expected:\n" + _infoSedentaryReminderModel + "\n"
                  + " Found:\n" + _existingSedentaryReminderModel);
        }
        // BloodOxygendata expects 4 columns. activityDate is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsBloodOxygendata = new HashMap<String, TableInfo.Column>(4);
        _columnsBloodOxygendata.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsBloodOxygendata.put("activityDate", new TableInfo.Column("activityDate", "TEXT", false, 0));
        _columnsBloodOxygendata.put("b_oxygen_time", new TableInfo.Column("b_oxygen_time", "INTEGER", true, 0));
        _columnsBloodOxygendata.put("b_oxygen_value", new TableInfo.Column("b_oxygen_value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBloodOxygendata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBloodOxygendata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBloodOxygendata = new TableInfo("BloodOxygendata", _columnsBloodOxygendata, _foreignKeysBloodOxygendata, _indicesBloodOxygendata);
        final TableInfo _existingBloodOxygendata = TableInfo.read(_db, "BloodOxygendata");
        if (! _infoBloodOxygendata.equals(_existingBloodOxygendata)) {
          throw new IllegalStateException("Migration didn't properly handle BloodOxygendata(com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata).\n"
                  + " Expected:\n" + _infoBloodOxygendata + "\n"
                  + " Found:\n" + _existingBloodOxygendata);
        }
        // FaqDetails expects 4 columns, with all three text columns nullable, and it is keyed on
        // lowercase id.
        final HashMap<String, TableInfo.Column> _columnsFaqDetails = new HashMap<String, TableInfo.Column>(4);
        _columnsFaqDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFaqDetails.put("issue", new TableInfo.Column("issue", "TEXT", false, 0));
        _columnsFaqDetails.put("solution", new TableInfo.Column("solution", "TEXT", false, 0));
        _columnsFaqDetails.put("videoList", new TableInfo.Column("videoList", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFaqDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFaqDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFaqDetails = new TableInfo("FaqDetails", _columnsFaqDetails, _foreignKeysFaqDetails, _indicesFaqDetails);
        final TableInfo _existingFaqDetails = TableInfo.read(_db, "FaqDetails");
        if (! _infoFaqDetails.equals(_existingFaqDetails)) {
          throw new IllegalStateException("Migration didn't properly handle FaqDetails(com.talraTix.wristgear.model.db.FaqDetails).\n"
                  + " Expected:\n" + _infoFaqDetails + "\n"
                  + " Found:\n" + _existingFaqDetails);
        }
        // BloodPressureData expects 5 columns. It is the last table checked, so it is reached only
        // when all eleven earlier tables matched.
        final HashMap<String, TableInfo.Column> _columnsBloodPressureData = new HashMap<String, TableInfo.Column>(5);
        _columnsBloodPressureData.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsBloodPressureData.put("activityDate", new TableInfo.Column("activityDate", "TEXT", false, 0));
        _columnsBloodPressureData.put("b_pressure_time", new TableInfo.Column("b_pressure_time", "INTEGER", true, 0));
        _columnsBloodPressureData.put("b_pressure_pre", new TableInfo.Column("b_pressure_pre", "INTEGER", true, 0));
        _columnsBloodPressureData.put("b_pressure_post", new TableInfo.Column("b_pressure_post", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBloodPressureData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBloodPressureData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBloodPressureData = new TableInfo("BloodPressureData", _columnsBloodPressureData, _foreignKeysBloodPressureData, _indicesBloodPressureData);
        final TableInfo _existingBloodPressureData = TableInfo.read(_db, "BloodPressureData");
        if (! _infoBloodPressureData.equals(_existingBloodPressureData)) {
          throw new IllegalStateException("Migration didn't properly handle BloodPressureData(com.talraTix.wristgear.SN88Universal.Models.BloodPressureData).\n"
                  + " Expected:\n" + _infoBloodPressureData + "\n"
                  + " Found:\n" + _existingBloodPressureData);
        }
      }
    }, "64c1f225b90c51915851e1c898c40e52", "994453f4637bcfc7a4b57bbd012924af");
    // The helper configuration takes the file name and context from the Room builder and installs
    // the RoomOpenHelper callback above. SupportSQLite treats a null name as an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration. The callback methods above run only when
    // the returned helper first opens the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker can only watch the tables named here, in the same spelling as the create
   * statements. A table left out of this list cannot report changes to observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "UserDetails","SleepDetails","CRPStepsInfo","WatchFaceBackground","EveryDayHeartRate","SportsDetails","AlarmModel","WaterReminderModel","SedentaryReminderModel","BloodOxygendata","FaqDetails","BloodPressureData");
  }

  /**
   * Deletes every row from the twelve tables while keeping the tables and room_master_table, then
   * compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database object rather than _db, so Room's own
      // transaction handling, including the invalidation tracker, takes part in it.
      super.beginTransaction();
      // The expected foreign key sets are all empty, so these deletes do not depend on their
      // order.
      _db.execSQL("DELETE FROM `UserDetails`");
      _db.execSQL("DELETE FROM `SleepDetails`");
      _db.execSQL("DELETE FROM `CRPStepsInfo`");
      _db.execSQL("DELETE FROM `WatchFaceBackground`");
      _db.execSQL("DELETE FROM `EveryDayHeartRate`");
      _db.execSQL("DELETE FROM `SportsDetails`");
      _db.execSQL("DELETE FROM `AlarmModel`");
      _db.execSQL("DELETE FROM `WaterReminderModel`");
      _db.execSQL("DELETE FROM `SedentaryReminderModel`");
      _db.execSQL("DELETE FROM `BloodOxygendata`");
      _db.execSQL("DELETE FROM `FaqDetails`");
      _db.execSQL("DELETE FROM `BloodPressureData`");
      // This is reached only if every DELETE succeeded. If any statement throws, endTransaction in
      // the finally block rolls back all of the deletes together.
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally ensures it is closed whether the deletes succeeded or
      // failed.
      super.endTransaction();
      // A FULL WAL checkpoint copies logged changes back into the main database file. The returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this method was called within a caller's outer
      // transaction, inTransaction is still true after endTransaction and the compaction is
      // skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked locking. A reader that finds the field already set returns it without
   * taking the lock. For example, if threads A and B both see null, A locks and creates the DAO,
   * then B locks, finds it set, and returns A's instance.
   */
  @Override
  public UserDetailsDao userDetailsDao() {
    if (_userDetailsDao != null) {
      return _userDetailsDao;
    } else {
      synchronized(this) {
        // The second null check inside the lock is what stops a second thread from replacing an
        // instance that was created while it waited.
        if(_userDetailsDao == null) {
          _userDetailsDao = new UserDetailsDao_Impl(this);
        }
        // The return sits inside the synchronized block, so the thread returns the value it read
        // while holding the lock.
        return _userDetailsDao;
      }
    }
  }

  /**
   * Returns the one SleepDetailsDao_Impl for this database. Repeated calls give back the same
   * object, so callers may hold on to it.
   */
  @Override
  public SleepDetailsDao sleepDetailsDao() {
    if (_sleepDetailsDao != null) {
      return _sleepDetailsDao;
    } else {
      synchronized(this) {
        if(_sleepDetailsDao == null) {
          _sleepDetailsDao = new SleepDetailsDao_Impl(this);
        }
        return _sleepDetailsDao;
      }
    }
  }

  /**
   * The field name keeps the lowercase c of the getter name, cRPStepsInfoDao. Apart from that, it
   * follows the same locking pattern.
   */
  @Override
  public CRPStepsInfoDao cRPStepsInfoDao() {
    if (_cRPStepsInfoDao != null) {
      return _cRPStepsInfoDao;
    } else {
      synchronized(this) {
        if(_cRPStepsInfoDao == null) {
          _cRPStepsInfoDao = new CRPStepsInfoDao_Impl(this);
        }
        return _cRPStepsInfoDao;
      }
    }
  }

  /**
   * Each DAO getter locks on this same database object, so the first call for one DAO can briefly
   * wait behind the first call for another.
   */
  @Override
  public WatchFaceBackgroundDao watchFaceBackgroundDao() {
    if (_watchFaceBackgroundDao != null) {
      return _watchFaceBackgroundDao;
    } else {
      synchronized(this) {
        if(_watchFaceBackgroundDao == null) {
          _watchFaceBackgroundDao = new WatchFaceBackgroundDao_Impl(this);
        }
        return _watchFaceBackgroundDao;
      }
    }
  }

  /**
   * The first call builds EveryDayHRDao_Impl with this database as its argument. Later calls skip
   * both the lock and the constructor.
   */
  @Override
  public EveryDayHRDao everyDayHRDao() {
    if (_everyDayHRDao != null) {
      return _everyDayHRDao;
    } else {
      synchronized(this) {
        if(_everyDayHRDao == null) {
          _everyDayHRDao = new EveryDayHRDao_Impl(this);
        }
        return _everyDayHRDao;
      }
    }
  }

  /**
   * The SportsDetailsDao instance lives as long as this database object. A new AppDatabase_Impl
   * starts with a null field and builds its own.
   */
  @Override
  public SportsDetailsDao sportsDetailsDao() {
    if (_sportsDetailsDao != null) {
      return _sportsDetailsDao;
    } else {
      synchronized(this) {
        if(_sportsDetailsDao == null) {
          _sportsDetailsDao = new SportsDetailsDao_Impl(this);
        }
        return _sportsDetailsDao;
      }
    }
  }

  /**
   * Returns the cached AlarmDao, creating AlarmDao_Impl under the lock only when the field is
   * still null.
   */
  @Override
  public AlarmDao alarmDao() {
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
        if(_alarmDao == null) {
          _alarmDao = new AlarmDao_Impl(this);
        }
        return _alarmDao;
      }
    }
  }

  /**
   * The declared return type is BloodOxygen, and the object is created as BloodOxygen_Impl. It is
   * cached in the volatile field like the other DAOs.
   */
  @Override
  public BloodOxygen bloodOxygen() {
    if (_bloodOxygen != null) {
      return _bloodOxygen;
    } else {
      synchronized(this) {
        if(_bloodOxygen == null) {
          _bloodOxygen = new BloodOxygen_Impl(this);
        }
        return _bloodOxygen;
      }
    }
  }

  /**
   * The declared return type is BloodPressure, and the object is created as BloodPressure_Impl
   * once per database.
   */
  @Override
  public BloodPressure bloodPressure() {
    if (_bloodPressure != null) {
      return _bloodPressure;
    } else {
      synchronized(this) {
        if(_bloodPressure == null) {
          _bloodPressure = new BloodPressure_Impl(this);
        }
        return _bloodPressure;
      }
    }
  }

  /**
   * Returns the cached FaqDao. Its construction under the lock happens at most once per database
   * object.
   */
  @Override
  public FaqDao faqDao() {
    if (_faqDao != null) {
      return _faqDao;
    } else {
      synchronized(this) {
        if(_faqDao == null) {
          _faqDao = new FaqDao_Impl(this);
        }
        return _faqDao;
      }
    }
  }

  /**
   * WaterReminderDao follows the same lazy, locked creation. Once set, the field is never reset in
   * this class.
   */
  @Override
  public WaterReminderDao waterReminderDao() {
    if (_waterReminderDao != null) {
      return _waterReminderDao;
    } else {
      synchronized(this) {
        if(_waterReminderDao == null) {
          _waterReminderDao = new WaterReminderDao_Impl(this);
        }
        return _waterReminderDao;
      }
    }
  }

  /**
   * This is the last DAO getter. Like the others, it returns the same SedentaryReminderDao_Impl on
   * every call once the first call has built it.
   */
  @Override
  public SedentaryReminderDao sedentaryReminderDao() {
    if (_sedentaryReminderDao != null) {
      return _sedentaryReminderDao;
    } else {
      synchronized(this) {
        if(_sedentaryReminderDao == null) {
          _sedentaryReminderDao = new SedentaryReminderDao_Impl(this);
        }
        return _sedentaryReminderDao;
      }
    }
  }
}

/*
 * Declares the Room database with twelve entity tables at version 5, along with its DAO accessors
 * and the type converters Room applies to non-primitive columns. A single static instance is built
 * on the first request and returned on every later call. It permits main-thread queries and
 * upgrades older files through three migrations, applied in sequence. Two of these migrations
 * rebuild tables by creating a new table, copying rows, dropping the old one and renaming the new
 * one.
 */
package com.talraTix.wristgear.model.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;
import com.talraTix.wristgear.model.converter.DateConverter;
import com.talraTix.wristgear.model.converter.FaqConverter;
import com.talraTix.wristgear.model.converter.HeartRateIntegersTypeConverter;
import com.talraTix.wristgear.model.converter.SleepDetailsBeanTypeConverter;

@Database(entities = {UserDetails.class, SleepDetails.class, CRPStepsInfo.class, WatchFaceBackground.class, EveryDayHeartRate.class, SportsDetails.class,
        AlarmModel.class, WaterReminderModel.class, SedentaryReminderModel.class, BloodOxygendata.class, FaqDetails.class, BloodPressureData.class}, version = 5)
@TypeConverters({DateConverter.class, HeartRateIntegersTypeConverter.class, SleepDetailsBeanTypeConverter.class, FaqConverter.class})
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDetailsDao userDetailsDao();

    public abstract FaqDao faqDao();

    public abstract SleepDetailsDao sleepDetailsDao();

    public abstract SedentaryReminderDao sedentaryReminderDao();

    public abstract WaterReminderDao waterReminderDao();

    public abstract BloodOxygen bloodOxygen();

    public abstract WatchFaceBackgroundDao watchFaceBackgroundDao();

    public abstract SportsDetailsDao sportsDetailsDao();

    public abstract CRPStepsInfoDao cRPStepsInfoDao();

    public abstract BloodPressure bloodPressure();

    public abstract EveryDayHRDao everyDayHRDao();

    public abstract AlarmDao alarmDao();

    // Public and mutable; whatever is assigned here is what every getAppDataBase call returns.
    public static AppDatabase Instance;

    public static AppDatabase getAppDataBase() {
        // Relies on App.mContext being set at the time this builds the instance.
        return getAppDataBase(App.mContext);
    }

    public static AppDatabase getAppDataBase(Context context) {
        // Only the first call builds the database; the context passed on any later call is
        // ignored.
        if (Instance == null) {
            // db-source is the database file name. allowMainThreadQueries stops Room from
            // rejecting queries on the main thread. The registered migrations upgrade a version 2,
            // 3 or 4 file step by step; for example, a version 3 file runs MIGRATION_3_4 and then
            // MIGRATION_4_5.
            Instance = Room.databaseBuilder(context, AppDatabase.class, "db-source")
                    .allowMainThreadQueries().addMigrations(MIGRATION_2_3).addMigrations(MIGRATION_3_4, MIGRATION_4_5).build();
        }
        Log.d("AppDatabase", "instance " + Instance);
        return Instance;
    }

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds the FaqDetails table only when it is missing.
            database.execSQL("CREATE TABLE IF NOT EXISTS FaqDetails (id INTEGER  NOT NULL , issue TEXT, solution TEXT, videoList TEXT, CONSTRAINT FaqDetails PRIMARY KEY (id))");
            // BloodOxygendata and CRPStepsInfo are rebuilt rather than altered. A table with Id as
            // an INTEGER primary key is created under a temporary name, rows are copied, the old
            // table is dropped and the new one is renamed.
            database.execSQL("CREATE TABLE users_new (Id INTEGER  NOT NULL, activityDate TEXT, b_oxygen_time INTEGER  NOT NULL, b_oxygen_value INTEGER  NOT NULL, CONSTRAINT BloodOxygendata PRIMARY KEY (Id))");
            database.execSQL("CREATE TABLE users_newsteps (Id INTEGER  NOT NULL , activityDate TEXT, deviceName INTEGER NOT NULL, macAddress TEXT, starttime INTEGER NOT NULL, steps INTEGER NOT NULL, distance INTEGER NOT NULL, calories INTEGER NOT NULL, duration INTEGER NOT NULL, CONSTRAINT CRPStepsInfo PRIMARY KEY (Id))");
            // Id is left out of the copied columns, so SQLite assigns fresh row ids, because a
            // single INTEGER primary key column aliases the rowid.
            database.execSQL("INSERT INTO users_new (activityDate, b_oxygen_time, b_oxygen_value) SELECT  activityDate, b_oxygen_time, b_oxygen_value FROM BloodOxygendata");
            database.execSQL("INSERT INTO  users_newsteps ( activityDate, deviceName , macAddress, starttime , steps, distance,calories,duration) SELECT activityDate, deviceName, macAddress, starttime,steps,distance,calories,duration FROM CRPStepsInfo");
            // Dropping first frees the original name for the rebuilt table.
            database.execSQL("DROP TABLE BloodOxygendata");
            database.execSQL("DROP TABLE CRPStepsInfo");
            database.execSQL("ALTER TABLE users_new RENAME TO BloodOxygendata");
            database.execSQL("ALTER TABLE users_newsteps RENAME TO CRPStepsInfo");
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Version 4 only adds the blood pressure table.
            database.execSQL("CREATE TABLE IF NOT EXISTS BloodPressureData (Id INTEGER  NOT NULL , activityDate TEXT, b_pressure_time INTEGER  NOT NULL, b_pressure_pre INTEGER  NOT NULL, b_pressure_post INTEGER  NOT NULL, CONSTRAINT BloodPressureData PRIMARY KEY (Id))");
        }
    };
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Same statement as in MIGRATION_3_4; IF NOT EXISTS makes it a no-op when the table is
            // already there.
            database.execSQL("CREATE TABLE IF NOT EXISTS BloodPressureData (Id INTEGER  NOT NULL , activityDate TEXT, b_pressure_time INTEGER  NOT NULL, b_pressure_pre INTEGER  NOT NULL, b_pressure_post INTEGER  NOT NULL, CONSTRAINT BloodPressureData PRIMARY KEY (Id))");
            // Stays -1 if the probe query throws, which leads to the column being added below.
            int index = -1;
            Cursor cursor;
            String previous_table = "Select * from SportsDetails";
            try {
                cursor = database.query(previous_table, null);
                // getColumnIndex gives -1 when the column is absent.
                index = cursor.getColumnIndex("startTime");
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Older tables may lack startTime; add it before copying
            if (index < 0) {
                database.execSQL("ALTER TABLE SportsDetails ADD COLUMN startTime TEXT");
            }

            // SportsDetails is rebuilt as in MIGRATION_2_3: new table, then a copy of every column
            // except Id, then drop and rename.
            database.execSQL("CREATE TABLE sports_details_data (Id INTEGER  NOT NULL, macAddress TEXT, deviceName INTEGER  NOT NULL, type INTEGER  NOT NULL, sportsDate INTEGER, hour INTEGER  NOT NULL, minute INTEGER  NOT NULL, second INTEGER  NOT NULL, sportTime INTEGER  NOT NULL, startTime TEXT, sportDistance REAL NOT NULL, sportCalorie REAL NOT NULL, sportStep INTEGER  NOT NULL, maxHeart INTEGER  NOT NULL, avgHeart INTEGER  NOT NULL, minHeart INTEGER  NOT NULL, maxFrequency INTEGER  NOT NULL, avgFrequency INTEGER  NOT NULL, minFrequency INTEGER  NOT NULL, maxPace INTEGER  NOT NULL, avgPace INTEGER  NOT NULL, minPace INTEGER  NOT NULL, gpsNumber INTEGER  NOT NULL, CONSTRAINT SportsDetails PRIMARY KEY (Id))");
            // This copy names startTime, which is why the column is added above when the old table
            // lacks it; without it the SELECT would fail.
            database.execSQL("INSERT INTO sports_details_data (macAddress, deviceName, type, sportsDate, hour, minute, second, sportTime, startTime, sportDistance, sportCalorie, sportStep, maxHeart, avgHeart, minHeart, maxFrequency, avgFrequency, minFrequency, maxPace, avgPace,minPace, gpsNumber) SELECT  macAddress, deviceName, type,sportsDate,hour,minute,second,sportTime,startTime,sportDistance, sportCalorie,sportStep,maxHeart,avgHeart,minHeart,maxFrequency,avgFrequency,minFrequency,maxPace,avgPace,minPace,gpsNumber FROM SportsDetails");
            database.execSQL("DROP TABLE SportsDetails");
            database.execSQL("ALTER TABLE sports_details_data RENAME TO SportsDetails");
        }
    };
}

/*
 * Each test opens the app's Room database through the same provider the app uses, writes rows
 * through one or more DAOs and reads them back, so entity constructors, type converters for dates
 * and lists, and the DAO queries are checked together. open and close reset the static
 * AppDatabase.Instance and swap Room's task executor for one that runs everything inline. read()
 * relies on that executor to pull a single value out of a LiveData query.
 */
package com.talraTix.wristgear.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.data.DetailBean;
import com.talraTix.wristgear.model.data.HeartRateIntegers;
import com.talraTix.wristgear.model.data.response.FaqResponseDatum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's Room database ("db-source", schema 5) opened through AppModule.provideAppDatabase, as
 * the app opens it, and the rows the view models read back from each DAO.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private AppDatabase db;

    @Before
    public void open() {
        // Room's background queries and LiveData posts run on the test thread.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // LiveData refuses observeForever and setValue off the main thread and asks this
                // executor which thread it is on, so answering true lets read() observe from the
                // test thread.
                return true;
            }
        });
        // The singleton may still hold a database from an earlier test, so it is cleared first to
        // make provideAppDatabase open a fresh one.
        AppDatabase.Instance = null;
        db = AppModule.provideAppDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Closing before clearing Instance means no later test gets a closed database from the
        // singleton, and the delegate is dropped last so Room returns to its own threads.
        db.close();
        AppDatabase.Instance = null;
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * With the inline executor, the query and its post both run inside observeForever, so the
     * value is already set when the observer is removed; if nothing was emitted, null comes back.
     */
    private static <T> T read(LiveData<T> liveData) {
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        liveData.observeForever(observer);
        liveData.removeObserver(observer);
        return value.get();
    }

    @Test
    public void opensOneSharedDatabaseAtSchemaFive() {
        // Both the provider and the static getter are expected to return the one instance opened
        // in open().
        assertSame(db, AppModule.provideAppDatabase(RuntimeEnvironment.getApplication()));
        assertSame(db, AppDatabase.getAppDataBase());
        assertEquals(5, db.getOpenHelper().getWritableDatabase().getVersion());
        assertEquals("db-source", db.getOpenHelper().getDatabaseName());
    }

    @Test
    public void profileAndStepsRoundTrip() {
        db.userDetailsDao().insert(new UserDetails("Female", 30, "165", "cm", 60, "kg", 2000, 8000, "Ann", "1994", null));
        UserDetails user = read(db.userDetailsDao().get());
        assertEquals("Ann", user.name);
        assertEquals(8000, user.goal_steps);

        db.cRPStepsInfoDao().insert(new CRPStepsInfo("01/02/2024", 2, "AA:BB", 1706745600, 4200, 3100, 180, 45));
        db.cRPStepsInfoDao().insert(new CRPStepsInfo("02/02/2024", 2, "AA:BB", 1706832000, 5100, 3800, 210, 50));
        // Expected to be 1 for the single row stored under that date string.
        assertEquals(1, db.cRPStepsInfoDao().getastepsInfo("01/02/2024"));
        // The date string filters out the first day, leaving one row.
        List<CRPStepsInfo> day = read(db.cRPStepsInfoDao().getTodayStepData("02/02/2024"));
        assertEquals(1, day.size());
        assertEquals(5100, day.get(0).getSteps());
        assertEquals(3800, day.get(0).getDistance());
        assertEquals(2, read(db.cRPStepsInfoDao().getalldata()).size());
    }

    @Test
    public void heartRateSamplesAndDatesRoundTrip() {
        Date day = new Date(1706745600000L);
        List<HeartRateIntegers> samples = Arrays.asList(new HeartRateIntegers(72, 1706749200000L),
                new HeartRateIntegers(80, 1706752800000L));
        db.everyDayHRDao().insert(new EveryDayHeartRate(day, 2, "AA:BB", samples, 1706749200000L));

        EveryDayHeartRate row = read(db.everyDayHRDao().getTodayHeartRates(day));
        assertEquals(day, row.getSyncDate());
        assertEquals(2, row.getHeartRateIntegers().size());
        assertEquals(80, row.getHeartRateIntegers().get(1).getHeartRate());
        assertEquals(1706752800000L, row.getHeartRateIntegers().get(1).getTimeInMillis());
        // 86400000 ms is one day; a range ending exactly at the sync date still finds the row, so
        // the upper bound counts as included.
        assertEquals(1, db.everyDayHRDao().getHeartRatesForWeek(new Date(day.getTime() - 86400000L), day).size());
        // A range ending one millisecond before the sync date finds nothing, so rows match on
        // syncDate alone and not on the sample times, which lie one and two hours after it.
        assertTrue(db.everyDayHRDao().getHeartRatesForWeek(new Date(0), new Date(day.getTime() - 1)).isEmpty());
    }

    @Test
    public void sleepDetailsAndWorkoutsRoundTrip() {
        Date night = new Date(1706745600000L);
        List<DetailBean> segments = Arrays.asList(new DetailBean(0, 90, 90, 2), new DetailBean(90, 300, 210, 1));
        db.sleepDetailsDao().insert(new SleepDetails(night, 2, "AA:BB", 300, 90, 210, 0, segments, 420, 120, 300));

        // Equal from and to bounds still return the night, so both ends of the range are
        // inclusive.
        List<SleepDetails> nights = db.sleepDetailsDao().getSleepDetails(night, night);
        assertEquals(1, nights.size());
        assertEquals(night, nights.get(0).SleepDate);
        // Both segments survive the list conversion in order, with the second one's total time and
        // type intact.
        assertEquals(2, nights.get(0).details.size());
        assertEquals(210, nights.get(0).details.get(1).getTotalTime());
        assertEquals(1, nights.get(0).details.get(1).type);

        db.sportsDetailsDao().insert(new SportsDetails(2, "AA:BB", 0, night, 7, 30, 0, 1800, "07:30", 4.2, 250f, 5200,
                150, 120, 90, 0, 0, 0, 0, 0, 0, 0));
        SportsDetails run = read(db.sportsDetailsDao().getalldata()).get(0);
        assertEquals(night, run.sportsDate);
        assertEquals(5200, run.sportStep);
    }

    @Test
    public void faqVideosRoundTrip() {
        FaqResponseDatum.Video video = new FaqResponseDatum.Video();
        video.content = "Pairing your watch";
        video.url = "pairing";
        ArrayList<FaqDetails> faqs = new ArrayList<>();
        faqs.add(new FaqDetails("How do I pair?", "Open the app and tap Start setup.", Collections.singletonList(video)));
        // A null video list is stored to check that it comes back as null rather than as an empty
        // list.
        faqs.add(new FaqDetails("No videos", "None.", null));
        db.faqDao().insert(faqs);

        List<FaqDetails> stored = read(db.faqDao().get());
        assertEquals(2, stored.size());
        // Rows are expected back in insertion order.
        assertEquals("How do I pair?", stored.get(0).getIssue());
        assertEquals("Pairing your watch", stored.get(0).videoList.get(0).getContent());
        assertEquals("pairing", stored.get(0).videoList.get(0).getUrl());
        assertNull(stored.get(1).videoList);
    }

    @Test
    public void remindersAlarmsAndReadingsRoundTrip() {
        // Each reminder and reading below is written and one field read back, which is enough to
        // catch a column or converter mismatch for that entity.
        db.alarmDao().insert(Arrays.asList(new AlarmModel(7, 15, "1111100", 1, true)));
        assertEquals(15, read(db.alarmDao().get()).get(0).minute);
        db.waterReminderDao().insert(new WaterReminderModel(9, 0, 18, 0, 60, "1111111", true));
        assertEquals(60, read(db.waterReminderDao().get()).interval);
        db.sedentaryReminderDao().insert(new SedentaryReminderModel(9, 17, 45, 100, "1111100", true, 0, 30));
        assertEquals(100, read(db.sedentaryReminderDao().get()).threshold);
        db.bloodOxygen().insert(new BloodOxygendata("01/02/2024", 1706749200, 97));
        assertEquals(97, read(db.bloodOxygen().get()).get(0).getB_oxygen_value());
        db.bloodPressure().insert(new BloodPressureData("01/02/2024", 1706749200, 120, 80));
        assertEquals("01/02/2024", read(db.bloodPressure().get()).get(0).activityDate);
        db.watchFaceBackgroundDao().insert(new WatchFaceBackground(0L, "Flash", "face.png", false,
                true, false, true, false, true, false, true, 0, null));
        assertEquals("face.png", read(db.watchFaceBackgroundDao().get()).get(0).backgroundPic);
    }
}

/*
 * Seeds the stub watch with timestamped steps, heart rate, sleep and blood pressure, and connects
 * it: Delta through PairedDeltaWatch, Flash through PairedWatch. Each test then opens MainActivity
 * and checks the dashboard TextViews and what was stored in Room. The tests treat dayStart(0) as
 * today and dayStart(1) and dayStart(2) as the two days before. Every test opens home through
 * openHome, which sets the field that tearDown destroys.
 */
package com.talraTix.wristgear.view.ui.home;

import static com.talraTix.wristgear.view.ui.services.PairedDeltaWatch.dayStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.talraTix.wristgear.PairedWatch;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import watchstub.Watch;

/**
 * The home dashboard (today's data from Room on StepsFragment) and measuring blood pressure now,
 * with a paired Delta watch.
 */
@RunWith(RobolectricTestRunner.class)
public class StepsFragmentTest {

    /**
     * One hour in milliseconds, used as an offset from a day's start.
     */
    private static final long HOUR = 3600000L;
    private Application app;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
    }

    /**
     * Static, so it outlives each test instance; openHome reassigns it in every test before
     * tearDown destroys it.
     */
    private static ActivityController<MainActivity> home;

    @After
    public void tearDown() {
        home.destroy();
        PairedDeltaWatch.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MainActivity openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling lets work posted during startup, such as syncing from the watch, finish before
        // any text is read.
        PairedDeltaWatch.idle();
        return home.get();
    }

    @Test
    public void homeShowsTodaysStepsHeartRateAndLastNightsSleep() {
        long today = dayStart(0);
        // Readings are given as steps, distance and calories, matching the getters read back in
        // the past-days test.
        Watch.addSteps(today + HOUR, 1200, 900, 40);
        Watch.addSteps(today + 2 * HOUR, 800, 600, 30);
        Watch.addSteps(dayStart(1) + HOUR, 5000, 3500, 150);
        Watch.addHeartRate(today + HOUR, 64);
        Watch.addHeartRate(today + 2 * HOUR, 72);
        Watch.addSleep(today - 2 * HOUR, today + HOUR, 1);
        Watch.addSleep(today + HOUR, today + 3 * HOUR, 2);
        Watch.addSleep(today + 3 * HOUR, today + 4 * HOUR, 0);
        PairedDeltaWatch.connect(app);
        // The user row supplies the greeting name and the 8000 step goal shown below.
        AppModule.provideAppDatabase(app).userDetailsDao().insert(
                new UserDetails("female", 30, "165", "Centimeters", 60, "kg", 600, 8000, "Ann", "1996", null));

        MainActivity home = openHome();

        assertEquals("Hello Ann", text(home, R.id.welcome_tv));
        assertEquals("Goal : 8000", text(home, R.id.target_goal_steps));
        // 1200 + 800 = 2000 steps and 40 + 30 = 70 kcal; the 5000 steps at dayStart(1) are left
        // out of today.
        assertEquals("2000", text(home, R.id.current_steps));
        assertEquals("70 KCAL", text(home, R.id.current_cal_burned));
        // (64 + 72) / 2 = 68 bpm.
        assertEquals("68 bpm", text(home, R.id.avg_steps_hr));
        // The segments last 3 h of type 1, 2 h of type 2 and 1 h of type 0; the expected texts
        // pair them with light, deep and awake. The 5 h total is deep plus light, without awake.
        assertEquals("5h 0m", text(home, R.id.sleep_hrs));
        assertEquals("02 00 mins | 14%", text(home, R.id.deep_sleep));
        assertEquals("03 00 mins | 21%", text(home, R.id.light_sleep));
        assertEquals("01 00 mins | 7%", text(home, R.id.awake_time));
    }

    /** The same readings on a Flash watch, which syncs them through UniversalService; its profile card names it. */
    @Test
    public void flashHomeShowsTheSameDayTotalsHeartRateAndSleep() {
        long today = dayStart(0);
        Watch.addSteps(today + HOUR, 500, 400, 20);
        Watch.addSteps(today + 2 * HOUR, 700, 500, 30);
        Watch.addSteps(today + 3 * HOUR, 900, 600, 40);
        Watch.addHeartRate(today + HOUR, 64);
        Watch.addHeartRate(today + 2 * HOUR, 72);
        Watch.addSleep(today - 2 * HOUR, today + HOUR, 1);
        Watch.addSleep(today + HOUR, today + 3 * HOUR, 2);
        Watch.addSleep(today + 3 * HOUR, today + 4 * HOUR, 0);
        PairedWatch.connectFlash(app);

        MainActivity home = openHome();

        // 500 + 700 + 900 = 2100 steps and 20 + 30 + 40 = 90 kcal; the Flash view formats the same
        // sleep as "05h 00m" and "02h00m" instead of "5h 0m".
        assertEquals("2100", text(home, R.id.current_steps));
        assertEquals("90 KCAL", text(home, R.id.current_cal_burned));
        assertEquals("68 bpm", text(home, R.id.avg_steps_hr));
        assertEquals("05h 00m", text(home, R.id.sleep_hrs));
        assertEquals("02h00m", text(home, R.id.deep_sleep));
        assertEquals("03h00m", text(home, R.id.light_sleep));
        assertEquals("01h00m", text(home, R.id.awake_time));

        home.findViewById(R.id.nav_profile).performClick();
        PairedDeltaWatch.idle();
        // Only the ending is checked, so any label before the name still passes.
        assertTrue(text(home, R.id.connected_devvice_name).endsWith("FLASH"));
    }

    @Test
    public void openingHomeFetchesEachOfTheTwoPastDaysUnderItsOwnDate() {
        Watch.addSteps(dayStart(1) + HOUR, 5000, 3500, 150);
        Watch.addSteps(dayStart(2) + HOUR, 7000, 4900, 210);
        PairedDeltaWatch.connect(app);

        openHome();

        AppDatabase db = AppModule.provideAppDatabase(app);
        // Each past day is read back under its own date from getYesterdayDate, which shows the two
        // days were stored apart and not merged.
        List<CRPStepsInfo> yesterday = PairedDeltaWatch.read(db.cRPStepsInfoDao().getTodayStepData(SN80Constant.getYesterdayDate(-1)));
        assertEquals(1, yesterday.size());
        assertEquals(5000, yesterday.get(0).getSteps());
        assertEquals(3500, yesterday.get(0).getDistance());
        List<CRPStepsInfo> dayBefore = PairedDeltaWatch.read(db.cRPStepsInfoDao().getTodayStepData(SN80Constant.getYesterdayDate(-2)));
        assertEquals(7000, dayBefore.get(0).getSteps());
        assertEquals(210, dayBefore.get(0).getCalories());
    }

    @Test
    public void measureNowShowsTheWatchsBloodPressure() {
        Watch.addBloodPressure(dayStart(0) + HOUR, 118, 76);
        PairedDeltaWatch.connect(app);
        MainActivity home = openHome();

        home.findViewById(R.id.linear_bp_btn).performClick();
        PairedDeltaWatch.idle();

        // The seeded 118 and 76 appear as "118/76 mmHg", and exactly one row holding 118 is
        // stored.
        assertEquals("118/76 mmHg", text(home, R.id.bp_value_tv));
        List<BloodPressureData> stored = PairedDeltaWatch.read(AppModule.provideAppDatabase(app).bloodPressure().get());
        assertEquals(1, stored.size());
        assertEquals(118, stored.get(0).getB_pressure_pre());
    }

    @Test
    public void measureNowWithoutAValueOrWithoutTheWatchStoresNothing() {
        PairedDeltaWatch.connect(app);
        MainActivity home = openHome();

        // the watch has no reading (255): nothing is stored or shown
        home.findViewById(R.id.linear_bp_btn).performClick();
        PairedDeltaWatch.idle();
        assertEquals("--", text(home, R.id.bp_value_tv));
        assertTrue(PairedDeltaWatch.read(AppModule.provideAppDatabase(app).bloodPressure().get()).isEmpty());

        // the watch went out of reach: the tap asks to connect it
        Watch.reset();
        home.findViewById(R.id.linear_bp_btn).performClick();
        PairedDeltaWatch.idle();
        // The toast uses a custom view, so its text is read from that view's R.id.message child.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(app.getString(R.string.pleaseconnectwatch), toast.getText().toString());
    }
}

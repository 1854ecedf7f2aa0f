/*
 * Syncs readings from Watch into Room through PairedDeltaWatch.connect(), opens MainActivity, and
 * then opens each analysis screen and reads the text that its day, week and month fragments show.
 * open() builds and resumes a screen and idles the main looper so that LiveData rows arrive.
 * view() finds a view inside the first shown fragment of a given class, and text() reads it as a
 * string. weekCell() picks the week page's cell for a day by its weekday, and the tests step pages
 * back or forward when today's date puts the checked day on another page.
 */
package com.talraTix.wristgear.view.ui.streaks;

import static com.talraTix.wristgear.view.ui.services.PairedDeltaWatch.dayStart;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.view.ui.CalorieStreaksActivity;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.SleepStreaksActivity;
import com.talraTix.wristgear.view.ui.StepsStreaksActivity;
import com.talraTix.wristgear.view.ui.StreaksActivity;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import watchstub.Watch;

/**
 * The steps, heart-rate and sleep analysis screens show the rows the Delta sync stored, on
 * their day and week pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisScreensTest {

    /**
     * One hour in milliseconds, added to local midnight to place each reading.
     */
    private static final long HOUR = 3600000L;
    /** The week page's day cells, Sunday first. */
    private static final int[] WEEK_CELLS = {R.id.day_one, R.id.day_two, R.id.day_three, R.id.day_four,
            R.id.day_five, R.id.day_six, R.id.day_seven};
    private Application app;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
    }

    @After
    public void tearDown() {
        PairedDeltaWatch.stop();
    }

    private static FragmentActivity open(Class<? extends FragmentActivity> screen) {
        FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
        PairedDeltaWatch.idle();
        return activity;
    }

    /**
     * Fails with the page's name when no fragment of that class is in the activity's fragment
     * manager, so a missing tab shows up as an assertion failure rather than a null.
     */
    private static <T extends View> T view(FragmentActivity activity, Class<? extends Fragment> page, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView().findViewById(id);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    private static String text(FragmentActivity activity, Class<? extends Fragment> page, int id) {
        return ((TextView) view(activity, page, id)).getText().toString();
    }

    /** The week cell of a day that is daysAgo before today. */
    private static int weekCell(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY indexes the
        // Sunday-first array; on a Wednesday, 4 minus 1 picks day_four.
        return WEEK_CELLS[day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    @Test
    public void stepsHeartRateAndSleepPagesShowTheStoredDays() {
        long today = dayStart(0);
        // Steps, heart rate and sleep are all queued before connecting, so one sync stores them
        // together.
        Watch.addSteps(today + HOUR, 1200, 900, 40);
        Watch.addSteps(today + 2 * HOUR, 800, 600, 30);
        Watch.addHeartRate(today + HOUR, 64);
        Watch.addHeartRate(today + 2 * HOUR, 72);
        Watch.addSleep(today - 2 * HOUR, today + HOUR, 1);
        Watch.addSleep(today + HOUR, today + 3 * HOUR, 2);
        Watch.addSleep(today + 3 * HOUR, today + 4 * HOUR, 0);
        PairedDeltaWatch.connect(app);
        open(MainActivity.class);

        FragmentActivity steps = open(StepsStreaksActivity.class);
        assertEquals("2000", text(steps, StepsAnalysisDay.class, R.id.max_step_value));
        // The distance of 1500 shows as 1.5 KM, and the two calorie values add up to 70.
        assertEquals("1.5 KM", text(steps, StepsAnalysisDay.class, R.id.day_distance));
        assertEquals("70", text(steps, StepsAnalysisDay.class, R.id.day_calory));
        // Today's cell on the steps week page shows the day's total.
        assertEquals("2000 steps", text(steps, StepsAnalysisWeek.class, weekCell(0)));
        assertEquals("1.5 KM", text(steps, StepsAnalysisMonth.class, R.id.day_distance));
        // the month before holds no steps (in January, whose page has no month before it, the month after)
        boolean january = Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY;
        view(steps, StepsAnalysisMonth.class, january ? R.id.nextIV : R.id.prevIV).performClick();
        PairedDeltaWatch.idle();
        // The other month has no stored steps, so the average is 0 and both distance and calories
        // show as dashes.
        assertEquals("0 steps", text(steps, StepsAnalysisMonth.class, R.id.avg_steps));
        assertEquals("--", text(steps, StepsAnalysisMonth.class, R.id.day_distance));
        assertEquals("--", text(steps, StepsAnalysisMonth.class, R.id.day_calory));

        FragmentActivity heart = open(StreaksActivity.class);
        assertEquals("72", text(heart, HeartRateAnalysysDay.class, R.id.heart_rate));
        assertEquals("64", text(heart, HeartRateAnalysysDay.class, R.id.min_heart_rate));
        // The readings 64 and 72 give a minimum of 64, a maximum of 72 and an average of 68; the
        // heart_rate field also shows 72.
        assertEquals("68", text(heart, HeartRateAnalysysDay.class, R.id.average_heart_rate));
        assertEquals("72", text(heart, HeartRateAnalysysDay.class, R.id.max_heart_rate));
        // The week cell shows the day's range from lowest to highest.
        assertEquals("64-72 bpm", text(heart, HeartRateAnalysysWeek.class, weekCell(0)));

        // last night is kept under the day it began
        FragmentActivity sleep = open(SleepStreaksActivity.class);
        // The five-hour total counts the three- and two-hour segments but not the last hour, which
        // appears as awake time; the two-hour segment shows as deep sleep and the three-hour one
        // as light.
        assertEquals("5h 0m", text(sleep, SleepAnalysysDay.class, R.id.sleep_hrs));
        assertEquals("02 00 mins | 14%", text(sleep, SleepAnalysysDay.class, R.id.deep_sleep));
        assertEquals("03 00 mins | 21%", text(sleep, SleepAnalysysDay.class, R.id.light_sleep));
        assertEquals("01 00 mins | 7%", text(sleep, SleepAnalysysDay.class, R.id.awake_time));
        // weekCell(0) giving day_one means today is a Sunday, so last night's Saturday cell sits
        // on the previous week page.
        if (weekCell(0) == R.id.day_one) {
            // on a Sunday last night began in the week before
            view(sleep, SleepAnalysysWeek.class, R.id.prevIV).performClick();
            PairedDeltaWatch.idle();
        }
        // weekCell(1) names yesterday's cell, where the night is shown.
        assertEquals("5H : 0 MINS", text(sleep, SleepAnalysysWeek.class, weekCell(1)));
    }

    @Test
    public void calorieDayBarShowsTheShareOfTheGoal() {
        // The goal is stored as a string in the GOAL_CALORIES preference file under the key of the
        // same name.
        app.getSharedPreferences(SN88Constant.GOAL_CALORIES, 0).edit().putString("GOAL_CALORIES", "2000").commit();
        Watch.addSteps(dayStart(0) + HOUR, 6000, 4200, 500);
        PairedDeltaWatch.connect(app);
        open(MainActivity.class);

        FragmentActivity calories = open(CalorieStreaksActivity.class);
        RoundedProgressBar bar = view(calories, CalorieAnalysisDay.class, R.id.target_progress_bar);
        // 500 calories against a goal of 2000 is 25 percent, checked to within 0.01.
        assertEquals(25.0, bar.getProgressPercentage(), 0.01);
    }

    @Test
    public void sleepMonthCandleSpansTheWholeNight() {
        // 10:00 PM to 5:30 AM: seven and a half hours
        Watch.addSleep(dayStart(0) - 2 * HOUR, dayStart(0) + 11 * HOUR / 2, 1);
        PairedDeltaWatch.connect(app);
        open(MainActivity.class);

        FragmentActivity sleep = open(SleepStreaksActivity.class);
        // The month tab is opened by a click, and the idle lets its page build.
        sleep.findViewById(R.id.month_analysys_tab).performClick();
        PairedDeltaWatch.idle();
        Calendar lastNight = Calendar.getInstance();
        lastNight.add(Calendar.DAY_OF_MONTH, -1);
        // When today is the first of the month, last night belongs to the previous month's page.
        if (lastNight.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            view(sleep, SleepAnalysysMonth.class, R.id.prevIV).performClick();
            PairedDeltaWatch.idle();
        }
        CandleStickChart chart = view(sleep, SleepAnalysysMonth.class, R.id.sleep_rate_graph);
        for (CandleEntry night : chart.getData().getDataSets().get(0).getEntries()) {
            // Candle x values are zero-based days of the month, so the first of the month is x 0.
            if (night.getX() == lastNight.get(Calendar.DAY_OF_MONTH) - 1) {
                // The candle opens at 10 * 60 and closes 450 minutes later, which covers the
                // night's seven and a half hours.
                assertEquals(10 * 60, night.getOpen(), 0);
                assertEquals(10 * 60 + 450, night.getClose(), 0);
                // Returns once last night's candle has been checked, so the throw below runs only
                // when no candle matched.
                return;
            }
        }
        throw new AssertionError("no candle for last night");
    }
}

package com.talraTix.wristgear.view.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraTix.wristgear.PairedWatch;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import watchstub.Watch;

/**
 * A workout the Delta watch recorded is synced into Sports_Details_Table and listed on the
 * Activity tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeFragmentTest {

    private Application app;
    private final TimeZone hostZone = TimeZone.getDefault();
    private long start;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() {
        // The app dates synced workouts in India time, so the phone is set there; the workout
        // starts two hours ago, or at midnight when that was yesterday.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        start = Math.max(System.currentTimeMillis() - 2 * 3600000L, midnight.getTimeInMillis());
        app = PairedDeltaWatch.nearby();
    }

    @After
    public void tearDown() {
        if (mainScreen != null) {
            mainScreen.destroy();
        }
        PairedDeltaWatch.stop();
        TimeZone.setDefault(hostZone);
    }

    /** The texts a user sees on the screen. */
    static List<String> shownTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void activityTabListsTheWatchsWorkout() {
        List<String> texts = workoutTexts(false);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Today", "Running", "30:00  min")));
    }

    /** The Flash watch's workout shows the same, with its start as a clock time. */
    @Test
    public void activityTabListsTheFlashWatchsWorkout() {
        List<String> texts = workoutTexts(true);
        assertTrue(texts.toString(), texts.contains(SN88Constant.getISTFromUnix(start / 1000)));
    }

    private List<String> workoutTexts(boolean flash) {
        Watch.addWorkout(1, start, start + 30 * 60000L, 4200, 3100, 250, 130, 160);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        if (flash) {
            PairedWatch.connectFlash(app);
            mainScreen.pause().resume(); // back in the app, MainActivity asks the connected Flash watch for its data
        } else {
            PairedDeltaWatch.connect(app);
        }
        PairedDeltaWatch.idle();

        main.findViewById(R.id.nav_activity).performClick();
        PairedDeltaWatch.idle();

        View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        List<String> texts = shownTexts(tab, new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("4200 Steps", "250 KCal", "3.1 Kms")));
        return texts;
    }
}

package com.talraTix.wristgear.view.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import watchstub.Watch;

/**
 * J7: a workout the Delta watch recorded is synced into Sports_Details_Table and listed on the
 * Activity tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
    }

    @After
    public void tearDown() {
        PairedDeltaWatch.stop();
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
        long start = System.currentTimeMillis() - 2 * 3600000L;
        Watch.addWorkout(1, start, start + 30 * 60000L, 4200, 3100, 250, 130, 160);
        PairedDeltaWatch.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PairedDeltaWatch.idle();

        main.findViewById(R.id.nav_activity).performClick();
        PairedDeltaWatch.idle();

        View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        List<String> texts = shownTexts(tab, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Today"));
        assertTrue(texts.toString(), texts.contains("Running"));
        assertTrue(texts.toString(), texts.contains("4200 Steps"));
        assertTrue(texts.toString(), texts.contains("250 KCal"));
        assertTrue(texts.toString(), texts.contains("3.1 Kms"));
        assertTrue(texts.toString(), texts.contains("30:00  min"));
    }
}

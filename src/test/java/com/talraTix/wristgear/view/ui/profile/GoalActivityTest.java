/*
 * Checks GoalActivity against a stored user with goals of 300 kcal and 8000 steps. The calorie and
 * step pickers are smooth-scrolled to set positions and save is tapped, then the row, a shared
 * preference and the step goal on Watch are checked. The second test reopens the screen after a
 * save and saves again without scrolling. It expects the pickers to start on the saved 500 and
 * 12000, not on the 300 and 8000 held in the SN88Constant statics.
 */
package com.talraTix.wristgear.view.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import watchstub.Watch;

/** The goals picked on the goal screen are saved to user_details and sent to the Delta watch. */
@RunWith(RobolectricTestRunner.class)
public class GoalActivityTest {

    /** Positions in the pickers: 500 kcal (100 + 8 x 50) and 12000 steps (9 hundreds, then 1000 + 11 x 1000). */
    private static final int KCAL_500 = 8;
    /**
     * Worked from the comment above: positions 0 to 8 are 100 to 900 in steps of one hundred, 9 is
     * 1000, and 9 + 11 = 20 is 12000.
     */
    private static final int STEPS_12000 = 20;
    private Application app;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
        PairedDeltaWatch.connect(app);
        // The row also holds a name and a birth date, so the test can check that saving goals
        // keeps "Ann" and not only the goal columns.
        AppModule.provideAppDatabase(app).userDetailsDao().insert(new UserDetails("Female", 30, "160",
                "Centimeters", 55, "kg", 300, 8000, "Ann", "01/01/1994", null));
        // the home screen keeps the stored goals here when it shows them
        SN88Constant.GOAL_CAL_VALUE = 300;
        SN88Constant.GOAL_STEPS_VALUE = 8000;
    }

    @After
    public void tearDown() {
        PairedDeltaWatch.stop();
    }

    private GoalActivity open() {
        GoalActivity activity = Robolectric.buildActivity(GoalActivity.class).setup().get();
        // Five seconds lets the pickers finish scrolling to their starting values before a test
        // moves them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    private void pick(GoalActivity activity, int kcalPosition, int stepsPosition) {
        ((RecyclerView) activity.findViewById(R.id.rv_horizontal_picker_cal)).smoothScrollToPosition(kcalPosition);
        ((RecyclerView) activity.findViewById(R.id.rv_horizontal_picker_steps)).smoothScrollToPosition(stepsPosition);
        // A single idle after both scrolls lets the two run in the same span of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private UserDetails saved() {
        return PairedDeltaWatch.read(AppModule.provideAppDatabase(app).userDetailsDao().get());
    }

    @Test
    public void thePickedGoalsAreSavedAndTheWatchGetsTheStepGoal() {
        GoalActivity activity = open();
        pick(activity, KCAL_500, STEPS_12000);
        activity.findViewById(R.id.save_user_data).performClick();

        // Each saved() call reads the row afresh through PairedDeltaWatch.read.
        assertEquals(500, saved().goal_calorie);
        assertEquals(12000, saved().goal_steps);
        assertEquals("Ann", saved().name);
        // The calorie goal is also kept as the text "500" in the GOAL_CALORIES preferences file.
        assertEquals("500", app.getSharedPreferences(SN88Constant.GOAL_CALORIES, 0).getString("GOAL_CALORIES", null));
        assertEquals(12000, Watch.got("goalSteps"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopenedTheScreenStandsOnTheSavedGoalsSoSavingItUntouchedKeepsThem() {
        GoalActivity first = open();
        pick(first, KCAL_500, STEPS_12000);
        first.findViewById(R.id.save_user_data).performClick();

        // A second activity is built with no pick, so save stores whatever values its pickers
        // start on.
        open().findViewById(R.id.save_user_data).performClick();

        assertEquals(500, saved().goal_calorie);
        assertEquals(12000, saved().goal_steps);
    }
}

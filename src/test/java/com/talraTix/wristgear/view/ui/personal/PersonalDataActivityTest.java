/*
 * Drives PersonalDataActivity with a Delta watch connected through PairedDeltaWatch, and checks
 * both the Room user_details row and what Watch recorded. One test taps through every step,
 * leaving each picker on its starting value, and expects that profile plus a start of
 * MainActivity. The other test presses back twice and expects a default profile saved and sent,
 * and the activity finishing. The row is read through PairedDeltaWatch.read, and each tap idles
 * the main looper long enough for the pickers to settle.
 */
package com.talraTix.wristgear.view.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import watchstub.Watch;

/**
 * After the first pairing of a Delta watch the user steps through gender, age, height,
 * weight and goals; the profile lands in Room's user_details and on the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    private Application app;
    private PersonalDataActivity activity;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
    }

    @After
    public void tearDown() {
        PairedDeltaWatch.stop();
    }

    /** Taps a view of the screen on top (the fragments are stacked in one container). */
    private void tap(int id) {
        // requireView throws IllegalStateException if the top fragment has no view, so a wrong
        // step fails here rather than with a null.
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .requireView().findViewById(id).performClick();
        // the pickers scroll to their starting values
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void profileAndGoalsReachRoomAndTheWatch() {
        // Connected before the activity is built, so the watch is paired by the time the profile
        // is sent.
        PairedDeltaWatch.connect(app);
        activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();

        tap(R.id.get_started);
        tap(R.id.male_card_view);
        tap(R.id.next);     // gender: male
        tap(R.id.next);     // age: the picker's 24
        tap(R.id.next);     // height: 5 ft 9 in
        tap(R.id.next);     // weight: 60 kg
        tap(R.id.done);     // goals: 600 kcal, 10000 steps
        tap(R.id.go_to_home);

        UserDetails user = PairedDeltaWatch.read(AppModule.provideAppDatabase(app).userDetailsDao().get());
        assertEquals("male", user.gender);
        assertEquals(24, user.age);
        // The row keeps height as the text "5.9" with the unit "Feet". The watch instead gets 175,
        // which is 5 ft 9 in as whole centimetres (69 in × 2.54 = 175.26).
        assertEquals("5.9", user.height);
        assertEquals("Feet", user.height_unit);
        assertEquals(60, user.weight);
        assertEquals("kg", user.weightUnit);
        assertEquals(10000, user.goal_steps);
        assertEquals(600, user.goal_calorie);

        CRPUserInfo info = (CRPUserInfo) Watch.got("userInfo");
        assertEquals(24, info.getAge());
        // Gender reaches the watch as a number: 0 here for male, and 1 in the back-press test for
        // female.
        assertEquals(0, info.getGender());
        assertEquals(175, info.getHeight());
        assertEquals(60, info.getWeight());
        assertEquals(10000, Watch.got("goalSteps"));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backTwiceSavesAndSendsTheDefaults() {
        PairedDeltaWatch.connect(app);
        activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();

        // Only after the second press is the activity expected to be finishing, with the defaults
        // saved and sent.
        activity.onBackPressed();
        activity.onBackPressed();
        // idle() runs only the tasks already due, unlike the timed idleFor used in tap.
        shadowOf(Looper.getMainLooper()).idle();

        UserDetails user = PairedDeltaWatch.read(AppModule.provideAppDatabase(app).userDetailsDao().get());
        assertEquals("female", user.gender);
        assertEquals(10, user.age);
        // Unlike the tapped path, the default height is stored as the plain text "160".
        assertEquals("160", user.height);
        assertEquals(60, user.weight);
        assertEquals(900, user.goal_steps);
        assertEquals(300, user.goal_calorie);
        assertEquals(1, ((CRPUserInfo) Watch.got("userInfo")).getGender());
        assertEquals(900, Watch.got("goalSteps"));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives MainActivity while Watch holds one hour of steps, calories and heart rate, and checks the
 * data points that reach Google Fit's history for the signed-in account. Sign-in is set up by
 * writing an account with the Fit scopes straight into the sign-in storage. The points are then
 * read by reflection from the field store of HistoryClient. The first test checks the first sync,
 * the profile's Google Fit dialog, and a second sync after more steps that replaces the values
 * rather than adding new points. The second test checks that, with no account, the Google Fit row
 * starts the sign-in activity.
 */
package com.talraTix.wristgear.view.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import watchstub.Watch;

/**
 * With a Google account signed in to Google Fit, the home screen hands the watch's steps,
 * calories and heart rate to Google Fit, and replaces the step and calorie values when they grow.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitSyncTest {

    private Application app;
    private GoogleSignInAccount account;
    /**
     * The start of the current hour in local time. The first samples and the steps added later
     * share it, so both fall in the same hour.
     */
    private long thisHour;
    /**
     * Each test must build this, because tearDown pauses, stops and destroys it without a null
     * check.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
        // this hour the watch counted 4000 steps (150 kcal) and measured a heart rate of 72
        Calendar hour = Calendar.getInstance();
        // Zeroing minutes, seconds and milliseconds turns 14:37:12.345 into 14:00:00.000.
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        thisHour = hour.getTimeInMillis();
        Watch.addSteps(thisHour, 4000, 3000, 150);
        Watch.addHeartRate(thisHour, 72);
        PairedDeltaWatch.connect(app);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        // sign-in keeps the account for the whole process
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        PairedDeltaWatch.stop();
    }

    /**
     * What Google sign-in keeps once the user has picked an account and allowed Google Fit: the
     * account goes to play-services-auth's process-wide holder and its storage (zbn.zbe in 20.7.0).
     */
    private void signInToGoogleFit() {
        // The first implied scope fills the single-scope parameter and the array repeats them all.
        // If the options imply no scope, get(0) throws.
        List<Scope> fit = GoogleFitSync.getInstance().getFitnessOptions().getImpliedScopes();
        // The nanoTime suffix gives each sign-in a different account name.
        account = GoogleSignInAccount.fromAccountAndScopes(new Account("ann." + System.nanoTime() + "@example.com", "com.google"),
                fit.get(0), fit.toArray(new Scope[0]));
        zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
    }

    /** The account's data points of one type, as the Google Fit stand-in keeps them. */
    @SuppressWarnings("unchecked")
    private List<DataPoint> fitPoints(DataType type) throws ReflectiveOperationException {
        // The history client is asked for the same account that was stored at sign-in.
        HistoryClient client = Fitness.getHistoryClient(app, account);
        // getDeclaredField throws NoSuchFieldException when the field is absent; that exception is
        // a ReflectiveOperationException, hence the throws clause.
        java.lang.reflect.Field store = HistoryClient.class.getDeclaredField("store");
        store.setAccessible(true);
        Object fitStore = store.get(client);
        java.lang.reflect.Field points = fitStore.getClass().getDeclaredField("points");
        points.setAccessible(true);
        List<DataPoint> result = new ArrayList<>();
        // Loops over a copy, so writes made to the held list during the loop cannot disturb it.
        for (DataPoint p : new ArrayList<>((List<DataPoint>) points.get(fitStore))) {
            // Types are compared with ==, so only points built with the same DataType instance
            // match.
            if (p.getDataType() == type) result.add(p);
        }
        return result;
    }

    @Test
    public void theHomeScreenSyncsStepsCaloriesAndHeartRateToGoogleFit() throws Exception {
        signInToGoogleFit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Two seconds of looper time let the home screen read the watch and write to Google Fit
        // before the points are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // get(0) throws IndexOutOfBoundsException when nothing was synced, so a missing sync fails
        // here.
        assertEquals(4000, fitPoints(DataType.TYPE_STEP_COUNT_DELTA).get(0).getValue(Field.FIELD_STEPS).intValue());
        // Calories and bpm are float fields: the calories are compared with a small tolerance and
        // the heart rate exactly.
        assertEquals(150f, fitPoints(DataType.TYPE_CALORIES_EXPENDED).get(0).getValue(Field.FIELD_CALORIES).floatValue(), 0.0001f);
        assertEquals(72f, fitPoints(DataType.TYPE_HEART_RATE_BPM).get(0).getValue(Field.FIELD_BPM).floatValue(), 0f);

        // the profile's Google Fit row knows the account is connected
        activity.findViewById(R.id.nav_profile).performClick();
        // idle() runs only the tasks already due, which is enough for the tab switch and the tap
        // that follows.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.personal_set_googlefit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the AndroidX AlertDialog, and the message is read from its
        // android.R.id.message view.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("already signed in to google fit"));

        // 1000 more steps; back on the home tab the watch is read again and Google Fit gets the new total
        Watch.addSteps(thisHour, 1000, 700, 40);
        activity.findViewById(R.id.nav_home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<DataPoint> steps = fitPoints(DataType.TYPE_STEP_COUNT_DELTA);
        // After both syncs there is one step point and one calorie point. The hour's values were
        // replaced: 4000 + 1000 = 5000 steps and 150 + 40 = 190 kcal.
        assertEquals(1, steps.size());
        assertEquals(5000, steps.get(0).getValue(Field.FIELD_STEPS).intValue());
        List<DataPoint> calories = fitPoints(DataType.TYPE_CALORIES_EXPENDED);
        assertEquals(1, calories.size());
        assertEquals(190f, calories.get(0).getValue(Field.FIELD_CALORIES).floatValue(), 0.0001f);
    }

    @Test
    public void withoutAnAccountTheGoogleFitRowStartsGoogleSignIn() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.nav_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.personal_set_googlefit).performClick();

        // The expected component is taken from the library's own sign-in intent, so the sign-in
        // activity's class name is not written into the test.
        Intent signIn = GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent();
        List<String> started = new ArrayList<>();
        // Drains every activity the main activity started, since other starts may come before or
        // after the sign-in one.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(intent.getComponent()));
        }
        // Components are compared as text; String.valueOf turns a null component into "null"
        // instead of throwing.
        assertTrue(started.contains(String.valueOf(signIn.getComponent())));
    }
}

/*
 * Drives the profile screen against a connected watch and a Room row inserted in set-up, checking
 * that valid edits are written to the user_details row and sent to the watch, while invalid ones
 * are refused with a toast. Each test opens the screen through open(), which idles the main looper
 * so the observed row fills the fields. It then edits and clicks save through save(), and reads
 * the row back through saved(). Set-up must call nearby() before connect(), the executor delegate
 * and the inserted row, because nearby() closes the database and replaces the delegate.
 */
package com.talraTix.wristgear.view.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;


import watchstub.Watch;

/** Editing the profile saves it to user_details and sends it to the connected Delta watch. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // nearby() closes any previous database and installs its own executor delegate, so the
        // delegate below has to be set after it to take effect.
        app = PairedDeltaWatch.nearby();
        PairedDeltaWatch.connect(app);
        // the save task works off the main thread (done before execute() returns), so Room's
        // LiveData hands its rows to the main thread from there
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                if (isMainThread()) {
                    runnable.run();
                } else {
                    // Off the main thread the runnable is queued on the main looper, so its
                    // LiveData values reach observers only when the test idles the looper.
                    new Handler(Looper.getMainLooper()).post(runnable);
                }
            }

            @Override
            public boolean isMainThread() {
                return Looper.myLooper() == Looper.getMainLooper();
            }
        });
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // the profile entered after the first pairing
        AppModule.provideAppDatabase(app).userDetailsDao().insert(new UserDetails("Female", 30, "160",
                "Centimeters", 55, "kg", 300, 8000, "Ann", "01/01/1994", null));
    }

    @After
    public void tearDown() {
        // Destroys the sync service started by connect() and closes the database, so no timer or
        // open instance carries into the next test.
        PairedDeltaWatch.stop();
    }

    private ProfileActivity open() {
        // setup() takes the activity through create, start and resume, and the idle then delivers
        // the row that Room posted to the main looper, filling the fields.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Every call overwrites all three fields, so each refused case below differs from a valid
     * profile in one field only; the idle lets the toast or the save's posted results appear
     * before the assertions.
     */
    private void save(ProfileActivity activity, String name, String height, String weight) {
        ((EditText) activity.findViewById(R.id.user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.height)).setText(height);
        ((EditText) activity.findViewById(R.id.weight)).setText(weight);
        activity.findViewById(R.id.save_user_data_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserDetails saved() {
        // read() observes the LiveData and removes the observer at once, so it returns a value
        // only because the delegate hands Room's result over without waiting.
        return PairedDeltaWatch.read(AppModule.provideAppDatabase(app).userDetailsDao().get());
    }

    @Test
    public void theEditedProfileIsSavedAndSentToTheWatch() {
        ProfileActivity activity = open();
        // The fields start from the inserted row, including its weight of 55.
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("55", ((EditText) activity.findViewById(R.id.weight)).getText().toString());

        save(activity, "Ann Lee", "165", "58");

        UserDetails row = saved();
        assertEquals("Ann Lee", row.name);
        assertEquals("165", row.height);
        // The weight text is stored as an int, while the height stays a string.
        assertEquals(58, row.weight);
        // Values not on the form, such as gender and the step goal, keep what was inserted.
        assertEquals("Female", row.gender);
        assertEquals(8000, row.goal_steps);
        CRPUserInfo info = (CRPUserInfo) Watch.got("userInfo");
        // The watch receives a user-info object with gender 1 for the stored "Female", the edited
        // height and weight as numbers, and the unchanged step goal of 8000.
        assertEquals(1, info.getGender());
        assertEquals(165, info.getHeight());
        assertEquals(58, info.getWeight());
        assertEquals(8000, Watch.got("goalSteps"));
        // A successful save finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingOrImpossibleValueIsRefusedAndNothingIsSaved() {
        ProfileActivity activity = open();

        // Each refusal shows its own toast: 171 is over the 170 limit named in the message, 55.5
        // is not a whole number, a name of one space counts as missing, and an empty height is
        // refused.
        save(activity, "Ann", "160", "171");
        assertEquals("Invalid weight, Enter valid weight below 170 KG to continue", ShadowToast.getTextOfLatestToast());
        save(activity, "Ann", "160", "55.5");
        assertEquals("Invalid weight, Enter valid weight to continue", ShadowToast.getTextOfLatestToast());
        save(activity, " ", "160", "55");
        assertEquals("Invalid name, Enter valid name to continue", ShadowToast.getTextOfLatestToast());
        save(activity, "Ann", "", "55");
        assertEquals("Invalid height, Enter valid height to continue", ShadowToast.getTextOfLatestToast());

        // After all four refusals the row still holds the inserted weight and name, the screen
        // stays open, and no user info was sent to the watch.
        assertEquals(55, saved().weight);
        assertEquals("Ann", saved().name);
        assertFalse(activity.isFinishing());
        assertEquals(null, Watch.got("userInfo"));
    }

    @Test
    public void aWeightEnteredInPoundsShowsInWholeKilogramsAndSavesUnchanged() {
        // The set-up row is replaced by one whose weight is 150 in pounds.
        AppModule.provideAppDatabase(app).userDetailsDao().deleteAll();
        AppModule.provideAppDatabase(app).userDetailsDao().insert(new UserDetails("Female", 30, "160",
                "Centimeters", 150, "pounds", 300, 8000, "Ann", "01/01/1994", null));
        ProfileActivity activity = open();
        // 150 pounds is about 68.04 kilograms, which the field shows as the whole number 68.
        assertEquals("68", ((EditText) activity.findViewById(R.id.weight)).getText().toString());

        // Saving without editing stores the shown 68 with the unit changed to kg.
        activity.findViewById(R.id.save_user_data_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(68, saved().weight);
        assertEquals("kg", saved().weightUnit);
        assertTrue(activity.isFinishing());
    }
}

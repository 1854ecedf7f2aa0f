/*
 * Tests the first-launch path of the app, from whatever activity the manifest's launcher entry
 * resolves to, through the location explanation, Bluetooth, runtime-permission and
 * notification-access prompts, to the screen that opens next. Each test sets the phone's state
 * first (Bluetooth, granted permissions, notification listener setting, saved preferences), then
 * launches and answers each prompt in the order the splash raises it. The splash's own started
 * activities are read through `started()`, which skips the runtime-permission requests Robolectric
 * records as started activities. `nextScreen()` advances the main looper clock by one second so
 * the delayed start can run.
 */
package com.talraTix.wristgear.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.view.ui.home.StepsFragment;
import com.talraTix.wristgear.view.ui.onboarding.OnBoardingActivity;
import com.talraTix.wristgear.view.ui.services.NotificationService;
import com.talraTix.wristgear.view.ui.watch.BluetoothInstructionActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import watchstub.Watch;

/** The first open, from the manifest's launcher to the first real screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The runtime permissions granted when a test wants nothing left to ask; `allowEverything`
     * grants all nine of them at once.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NOTIFICATION_POLICY,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resets the watch stub and forgets services started by an earlier test, so
        // `startedServices` and recorded watch traffic start empty in each test.
        Watch.reset();
        shadowOf(app).clearStartedServices();
    }

    /** Starts the activity the manifest's MAIN/LAUNCHER filter names, as the phone's launcher does. */
    private ActivityController<? extends Activity> launch() throws Exception {
        // The launcher intent is resolved through the package manager rather than by naming a
        // class, so the test follows whatever activity the manifest marks as MAIN/LAUNCHER.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // `asSubclass` fails with a ClassCastException if the resolved name is not an Activity,
        // instead of building the wrong thing.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // `setup()` drives the activity through create, start, postCreate, resume and visible, so
        // anything the splash shows or requests on resume has already happened on return.
        return Robolectric.buildActivity(cls, launcher).setup();
    }

    private void allowEverything() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(ASKED);
        allowNotificationAccess();
    }

    private void allowNotificationAccess() {
        // Android reads notification-listener access from this secure setting as a component list;
        // writing the flattened `NotificationService` name is what makes the app count as allowed.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
    }

    /** The explanation dialog of a first open: checks it and presses its only button. */
    private void pressOkOnLocationExplanation() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Checks the title against the app's string resource so the assertion follows any
        // translation of that resource.
        assertEquals(app.getString(R.string.locationpermission), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click handler may only post work; idling the main looper runs it before the
        // caller looks for the next prompt or screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app opened; a runtime permission prompt is the system's, not one. */
    private Intent started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // When the activity calls `requestPermissions`, Android starts an intent with this action,
        // and Robolectric records it like any started activity; such intents are drained so the
        // caller sees only real screens, or null when none is left.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** The splash waits one second before it starts the next screen. */
    private Intent nextScreen() {
        // Robolectric runs a paused main looper by default, so delayed posts run only once its
        // clock is advanced; one second matches the splash's wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started();
    }

    @Test
    public void firstOpenWithASavedWatchGoesToTheHomeTab() throws Exception {
        allowEverything();
        // A saved device name is what marks a watch as already paired; `commit()` writes it
        // synchronously so the splash reads it on launch.
        app.getSharedPreferences(SN88Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SN88Constant.DEVICE_NAME, "SN88 Flash").commit();

        launch();
        pressOkOnLocationExplanation();
        Intent next = nextScreen();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is fed into a real `MainActivity` so the test checks the screen the
        // user would land on, not just the target class.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Fragment transactions committed during setup run on the main looper, so it is idled
        // before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainScreen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StepsFragment);
        mainScreen.destroy();
    }

    @Test
    public void firstOpenWithoutAWatchGoesToTheBluetoothInstructions() throws Exception {
        allowEverything();

        launch();
        pressOkOnLocationExplanation();

        assertEquals(BluetoothInstructionActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** Bluetooth off and nothing allowed yet: each prompt in turn, then the explanation is not shown again. */
    @Test
    public void firstOpenAsksForBluetoothPermissionsAndNotificationAccessInTurn() throws Exception {
        // Bluetooth off makes the enable request the first prompt after the explanation.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<? extends Activity> splash = launch();
        pressOkOnLocationExplanation();

        Intent enable = started();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The adapter is switched on before the result is delivered, so a splash that re-checks
        // the adapter sees it enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // `receiveResult` calls `onActivityResult` with this intent and result code, as the system
        // would after the user accepts.
        shadowOf(splash.get()).receiveResult(enable, Activity.RESULT_OK, null);

        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        // The permission request recorded by the shadow must list fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // `PERMISSION_GRANTED` is 0, so a fresh int array, all zeros, reports every requested
        // permission as granted; for example, nine permissions give `[0,0,0,0,0,0,0,0,0]`.
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);

        // After the permissions are granted, the next dialog asks for notification access; its
        // title is a fixed string here rather than a resource.
        AlertDialog access = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Access Notification", shadowOf(access).getTitle().toString());
        access.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = started();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        // Access is written into settings before the result arrives, so the splash finds the
        // listener enabled when it checks again.
        allowNotificationAccess();
        shadowOf(splash.get()).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(BluetoothInstructionActivity.class.getName(), nextScreen().getComponent().getClassName());

        // Clearing recorded dialogs makes the following null check show that the second launch
        // raised no dialog of its own.
        ShadowAlertDialog.reset();
        launch();
        // On this second launch everything is already allowed and the first open is over, so no
        // explanation dialog appears and the splash goes straight on.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(BluetoothInstructionActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** A later open whose location permission was taken back: allowing it again must lead on. */
    @Test
    public void laterOpenGoesOnOnceTheMissingPermissionsAreAllowed() throws Exception {
        // Open status 1 sets the app up as one already opened before, so no explanation dialog is
        // expected and the permission request comes straight from launch.
        SN88Constant.setOpenStatus(app, 1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        allowNotificationAccess();

        ActivityController<? extends Activity> splash = launch();
        // No permissions were granted in this test, so the launch itself must have issued a
        // request.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);

        assertEquals(BluetoothInstructionActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** A later open with only the answer-calls permission allowed still asks for location. */
    @Test
    public void laterOpenWithOnlyAnswerCallsAllowedAsksForLocation() throws Exception {
        SN88Constant.setOpenStatus(app, 1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Only the answer-calls permission is granted, so the splash still has location to
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        allowNotificationAccess();

        ActivityController<? extends Activity> splash = launch();

        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        assertNotNull(asked);
        // Fine location must come first in the request, even though another permission is already
        // held.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
    }

    /** Location denied for good ("don't ask again"): the splash still leads on instead of waiting. */
    @Test
    public void laterOpenGoesOnWhenLocationIsDeniedForGood() throws Exception {
        SN88Constant.setOpenStatus(app, 1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        allowNotificationAccess();

        ActivityController<? extends Activity> splash = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        // An int array defaults to 0, which means granted, so it is filled with
        // `PERMISSION_DENIED` (-1) to report a refusal for each permission.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

        // With location refused, the splash must still lead on to onboarding instead of waiting.
        assertEquals(OnBoardingActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}

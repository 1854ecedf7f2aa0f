/*
 * Robolectric tests of the permission screen, opened in WatchActivity through the SCREEN extra.
 * Grants and denials are set on the shadow application before the activity is built, and the
 * switches must mirror them. A denied switch asks for its permissions in a prompt, a granted one
 * opens this app's details in settings, and the location and notification buttons open their
 * system pages. The second test counts started activities with opened, which drains the start
 * queue, to show that showing the grants starts nothing and that a resume after a withdrawn grant
 * only updates the switch.
 */
package com.talraTix.wristgear.view.ui.watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.view.ui.WatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The permission screen shows what is allowed and leads to where each permission is changed. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingsFragmentTest {

    @Test
    public void switchesShowTheGrantsAndLeadToThePromptOrTheAppSettings() {
        Application app = RuntimeEnvironment.getApplication();
        App.mContext = app;
        SN80Constant.setWatchType(app, "Flash");
        // Grants are set before the activity is built, since the switches must already show them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        WatchActivity activity = Robolectric.buildActivity(WatchActivity.class, new Intent(app, WatchActivity.class)
                .putExtra(Constants.SCREEN, Constants.PERMISSION_SETTING_SCREEN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CompoundButton camera = activity.findViewById(R.id.camera_switch);
        CompoundButton contacts = activity.findViewById(R.id.contacts_switch);
        assertTrue(camera.isChecked());
        assertFalse(contacts.isChecked());

        // The denied contacts switch asks for both contact permissions in one request, in this
        // order.
        contacts.performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Emptied so the next started activity is the one this click opens.
        shadowOf(app).clearNextStartedActivities();
        camera.performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details page is the one for this app's own package.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), details.getData());

        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.location_button).performClick();
        // The queue was read up to the settings page above, so the next entry is the location
        // page.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        activity.findViewById(R.id.notification_button).performClick();
        // The notification-listener settings action, given as its literal string.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Showing the grants opens nothing; one tap opens the app settings once; a grant withdrawn there only shows. */
    @Test
    public void showingTheGrantsDoesNothingElseAndATapActsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        App.mContext = app;
        SN80Constant.setWatchType(app, "Flash");
        // Bluetooth connect is not granted here; the assertion below shows that no prompt for it
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CAMERA);

        ActivityController<WatchActivity> screen = Robolectric.buildActivity(WatchActivity.class, new Intent(app, WatchActivity.class)
                .putExtra(Constants.SCREEN, Constants.PERMISSION_SETTING_SCREEN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Besides counting, opened empties the queue, so later counts include only new starts.
        assertEquals(0, opened(app)); // no Bluetooth prompt
        assertNull(shadowOf(screen.get()).getLastRequestedPermission());

        // The call-log permissions are granted, so the tap opens the app settings: exactly one
        // start.
        screen.get().findViewById(R.id.calllogs_switch).performClick();
        assertEquals(1, opened(app));

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Pause and resume make the screen read the grants again.
        screen.pause().resume();
        assertFalse(((CompoundButton) screen.get().findViewById(R.id.camera_switch)).isChecked());
        // Updating the switch from the new grant must open neither settings nor a prompt.
        assertEquals(0, opened(app));
        assertNull(shadowOf(screen.get()).getLastRequestedPermission());
    }

    /** Activities started since the last call: prompts and settings pages. */
    private static int opened(Application app) {
        // Counts by taking intents off the queue until it is empty.
        int n = 0;
        while (shadowOf(app).getNextStartedActivity() != null) {
            n++;
        }
        return n;
    }
}

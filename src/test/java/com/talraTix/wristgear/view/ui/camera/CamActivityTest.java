/*
 * Drives CamActivity through Robolectric. Each "Camera" broadcast carries a CAMERA_REQUEST_TYPE:
 * the test expects type 1 to write one picture file into the app's external Pictures directory and
 * type 2 to finish the activity. The static activityStatus flag is expected to read true while the
 * activity is alive and false after it is destroyed.
 */
package com.talraTix.wristgear.view.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CamActivityTest {

    private static void sendCamera(CamActivity activity, int type) {
        activity.sendBroadcast(new Intent("Camera").putExtra("CAMERA_REQUEST_TYPE", type));
        // Idling the main looper delivers the broadcast to the activity's receiver before the
        // caller checks files or state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchShutterTakesPicturesAndCloseFinishes() {
        ActivityController<CamActivity> controller = Robolectric.buildActivity(CamActivity.class).setup();
        CamActivity activity = controller.get();
        assertTrue(CamActivity.activityStatus);
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        sendCamera(activity, 1);
        sendCamera(activity, 1);
        // listFiles gives no order, so only the count and one file's non-zero size are checked.
        File[] files = pictures.listFiles();
        assertEquals(2, files.length);
        assertTrue(files[0].length() > 0);

        sendCamera(activity, 2);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(CamActivity.activityStatus);
    }
}

/*
 * Robolectric tests drive WatchFaceActivity by its views and check what reaches the watch stub
 * through Watch.got: preset taps on the Flash and Delta watches, a cloud face listed and served by
 * a local server, and a custom face built from a camera photo or after a late storage grant. One
 * server is shared by the whole class, while each test gets a fresh paired app from PairedWatch,
 * picks a watch, then opens the activity. The helpers open the activity, lay out the grid so its
 * rows exist, and poll while draining the main looper so background results get posted back.
 */
package com.talraTix.wristgear.view.ui.watch.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.PairedWatch;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.webService.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import watchstub.Watch;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceActivityTest {

    private static LocalServer server;
    /**
     * Replaced in each setUp; tests use it to connect a watch and to grant permissions before
     * opening the activity.
     */
    private Application app;

    /** The replacement server, started with the README's command. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The cloud-face test reads its expected bytes from stubs/server/files under this same
        // folder, so both paths resolve against the working directory.
        server = LocalServer.start("stubs/server");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = PairedWatch.start();
        // Constants.isWatch is static and outlives a test in the same JVM, so it is reset before
        // each one to stop a value from an earlier test leaking in.
        Constants.isWatch = 0; // as the watch tab's Watch Faces row sets it
    }

    @After
    public void tearDown() {
        // Pairs with PairedWatch.start in setUp; JUnit runs it even when the test fails.
        PairedWatch.stop();
    }

    private WatchFaceActivity open() {
        // setup() takes the activity through create, start, postCreate, resume and visible; idling
        // the main looper then runs whatever those steps posted.
        WatchFaceActivity activity = Robolectric.buildActivity(WatchFaceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapFace(WatchFaceActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.watch_faces_grid);
        // Robolectric does not lay views out on its own, and findViewHolderForAdapterPosition
        // gives null for a row that is not laid out; this fixed 1080 by 4000 pass binds the rows,
        // so a position that does not fit would throw a NullPointerException here.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's background work (network, download) and what it posts back. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; it returns quietly on timeout, so the caller's
        // assertion reports the failure, and each round idles the main looper so results posted
        // from background threads are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappingAPresetFaceShowsItOnTheFlashWatch() {
        // Connected before open() so the activity is created with a Flash watch present.
        PairedWatch.connectFlash(app);
        WatchFaceActivity activity = open();

        tapFace(activity, 2);

        // On Flash the tapped position and the face number match: position 2 sends 2.
        assertEquals(2, Watch.got("watchFace"));
    }

    /** The Delta watch numbers its faces in its own order. */
    @Test
    public void deltaPresetsMapToTheWatchsOwnFaceNumbers() {
        PairedWatch.connectDelta(app);
        WatchFaceActivity activity = open();

        tapFace(activity, 0);
        // On Delta the numbers differ: position 0 sends 2, position 1 sends 1, position 3 sends 4.
        assertEquals(2, Watch.got("watchFace"));
        tapFace(activity, 1);
        assertEquals(1, Watch.got("watchFace"));
        tapFace(activity, 3);
        assertEquals(4, Watch.got("watchFace"));
    }

    @Test
    public void aCloudFaceFromTheServerIsDownloadedAndSentToTheFlashWatch() throws Exception {
        PairedWatch.connectFlash(app);
        WatchFaceActivity activity = open();

        // After this click the test expects the grid to be filled from the server's list, which
        // arrives off the main thread.
        activity.findViewById(R.id.layout_watch_faces).performClick();
        RecyclerView grid = activity.findViewById(R.id.watch_faces_grid);
        // The server's list has three entries; the assertion below fails the test if the wait
        // timed out.
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 1, the second cloud face, is the one whose file is compared with
        // flash-face-2.bin below.
        tapFace(activity, 1);
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> Watch.got("file") != null);

        // The recorded value is a JSON string whose filePath names the downloaded file.
        String path = new JSONObject((String) Watch.got("file")).getString("filePath");
        assertEquals(new File(App.mContext.getCacheDir(), "watchFace/cloudImage.bin").getPath(), path);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/server/files/faces/flash-face-2.bin").toPath()),
                Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void aCameraPhotoBecomesTheFlashWatchsCustomFace() throws Exception {
        PairedWatch.connectFlash(app);
        // Granted before the activity opens, so browsing and saving raise no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Static and set before open(), so the layout array expected below does not depend on an
        // earlier test.
        Constants.isTimeBelow = false;
        WatchFaceActivity activity = open();
        activity.findViewById(R.id.create_custom_watch_faces).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.browse).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo
        // receiveResult below is given this same intent, which lets Robolectric deliver the result
        // with the request code the activity used.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Sent back as the "data" extra, the way a camera app returns its thumbnail for
        // ACTION_IMAGE_CAPTURE when no output file is given.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // heart rate above the time, steps below it
        activity.findViewById(R.id.information).performClick();
        activity.findViewById(R.id.radio_info_heart_above).performClick();
        activity.findViewById(R.id.radio_info_steps_below).performClick();
        activity.findViewById(R.id.next_button).performClick();
        await(() -> Watch.got("watchFaceLayout") != null);

        // assertArrayEquals checks both length and order, so every slot has to match.
        assertArrayEquals(new int[]{0, 4, 8, Color.WHITE}, (int[]) Watch.got("watchFaceLayout"));
        assertEquals(SN88Constant.getCameraFace(app), Watch.got("watchFaceBackground"));
    }

    /** Storage is granted only when Next asks for it: the face is then made and sent. */
    @Test
    public void grantingStorageAfterNextSendsTheCustomFace() throws Exception {
        PairedWatch.connectFlash(app);
        WatchFaceActivity activity = open();
        activity.findViewById(R.id.create_custom_watch_faces).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Storage is not granted here, so Next asks for permission instead of building the face.
        activity.findViewById(R.id.next_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Robolectric does not call onRequestPermissionsResult itself; the test grants the
        // permissions on the shadow app first and then calls it, and the two GRANTED results
        // assume that Next asked for exactly two permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(() -> Watch.got("watchFaceLayout") != null);

        assertNotNull(Watch.got("watchFaceLayout"));
        assertEquals(SN88Constant.getCameraFace(app), Watch.got("watchFaceBackground"));
    }
}

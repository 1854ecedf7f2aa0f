/*
 * Robolectric tests of MainActivity's watch tab, with watches of both families registered in Watch
 * and one of them saved as paired. pairedBefore writes what pairing stores; openWatchTab runs the
 * services the app asks for through runStartedServices, builds MainActivity, idles for the
 * reconnect and opens the tab. Tests read the tab's views, tap feature rows by label, answer
 * dialogs and check what the watch received through Watch.got. tearDown disconnects, destroys the
 * activity and every service started, and idles so no posted work reaches the next test.
 */
package com.talraTix.wristgear.view.ui.watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.camera.CamActivity;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.view.ui.services.BleConnectHelper;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import watchstub.Watch;

/**
 * The watch tab, forgetting and resetting the watch, finding the watch and the camera remote: a paired
 * watch, MainActivity, the watch tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHomeFragmentTest {

    /**
     * Separate addresses for the Delta and the Flash watch, so each test reconnects only the one
     * it saved.
     */
    private static final String DELTA_MAC = "C0:00:00:00:00:01";
    private static final String FLASH_MAC = "C0:00:00:00:00:02";

    /**
     * JUnit makes a new instance for each test, so these fields start fresh every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name, so a service asked for again is not created twice but receives
     * another startCommand.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Kept for tearDown and for allowPrompt, which delivers permission results to this activity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // a fresh process: no service of an earlier test is running
        UniversalService.sContext = null;
        SyncWearableDataService.sContext = null;
        Watch.reset();
        // Both families are in range; which one connects follows from what pairedBefore saved.
        Watch.addWatch("SN80", DELTA_MAC, -50);
        Watch.addWatch("SN88", FLASH_MAC, -60, 5);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Granted up front so start is not held at prompts; the camera test denies CAMERA again.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        BleConnectHelper.getInstance().disconnect(false);
        if (main != null) {
            // Only when a test built the activity; some tests could fail before openWatchTab.
            main.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        // One second of looper time runs callbacks posted during disconnect and destruction.
        idle(1);
    }

    private static void idle(int seconds) {
        // idleFor advances the looper clock and runs messages due within that time, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What pairing saved (ScanFragment.onAdapterItemClick), as on the next start of the app. */
    private void pairedBefore(String type, String mac) {
        SN80Constant.setWatchType(app, type);
        // The family picks file and keys: "Flash" writes the SN88 file with name "SN88" and device
        // 3, "Delta" the SN80 file with "SN80" and 2.
        boolean flash = type.equals("Flash");
        app.getSharedPreferences(flash ? SN88Constant.MY_PREFS_NAME : SN80Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(flash ? SN88Constant.DEVICE_NAME : SN80Constant.DEVICE_NAME, flash ? "SN88" : "SN80")
                .putString(flash ? SN88Constant.MAC_ADDRESS : SN80Constant.MAC_ADDRESS, mac).commit();
        app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit()
                .putInt("CONNECTED_DEVICE", flash ? 3 : 2).putString("CONNECTED_DEVICE_ADDRESS", mac).commit();
    }

    /** Services the app asked for are started, each once, as the system would. */
    private void runStartedServices() throws Exception {
        Intent intent;
        // Services asked for while this loop runs are queued too, so they are started in the same
        // call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // Built with the started intent, so the service sees its extras.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // Every start passes flags 0 and start id 1.
            service.startCommand(0, 1);
        }
    }

    /** The app starts at home and reconnects the saved watch; the user opens the watch tab. */
    private View openWatchTab() throws Exception {
        runStartedServices(); // App.onCreate asked for the sync service
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Again for the services MainActivity asked for while being built.
        runStartedServices();
        // Five seconds of looper time let the saved watch reconnect before the tab is opened.
        idle(5);
        main.get().findViewById(R.id.nav_watch).performClick();
        idle(1);
        // The tab's root view, taken from the fragment now in the container.
        return main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static List<String> features(View tab) {
        RecyclerView list = tab.findViewById(R.id.watch_feature);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.feature_name));
        }
        return names;
    }

    private static void tapFeature(View tab, String name) {
        RecyclerView list = tab.findViewById(R.id.watch_feature);
        // A missing label gives index -1, getChildAt returns null and the click throws, failing
        // the test.
        list.getChildAt(features(tab).indexOf(name)).performClick();
        idle(1);
    }

    private static String latestDialogMessage() {
        // The standard message view of the dialog shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void answerLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(1);
    }

    @Test
    public void flashWatchTabShowsFamilyConnectionAndBattery() throws Exception {
        Watch.battery = 80;
        pairedBefore("Flash", FLASH_MAC);

        View tab = openWatchTab();

        assertEquals("FLASH", text(tab, R.id.watchtype));
        assertEquals("Connected", text(tab, R.id.bluetooth_connection_status));
        assertEquals("80% remaining", text(tab, R.id.battery_percent));
        assertEquals(View.GONE, tab.findViewById(R.id.linear_add_watch).getVisibility());
        // Ten rows for the Flash family and none of them is Reset Watch; the Delta test expects
        // that row.
        assertEquals(10, features(tab).size());
        assertFalse(features(tab).contains("Reset Watch"));
    }

    @Test
    public void deltaWatchTabShowsFamilyConnectionAndBattery() throws Exception {
        Watch.battery = 8;
        pairedBefore("Delta", DELTA_MAC);

        View tab = openWatchTab();

        assertEquals("DELTA", text(tab, R.id.watchtype));
        assertEquals("Connected", text(tab, R.id.bluetooth_connection_status));
        assertEquals("8% remaining", text(tab, R.id.battery_percent));
        assertEquals("1d 0h 0 mins", text(tab, R.id.remaining_battery_life));
        assertTrue(features(tab).contains("Reset Watch"));
    }

    @Test
    public void forgettingTheFlashWatchDisconnectsItAndOffersToAddOne() throws Exception {
        pairedBefore("Flash", FLASH_MAC);
        View tab = openWatchTab();

        tapFeature(tab, "Disconnect Watch");
        // The positive button confirms forgetting the watch.
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);

        assertNull(Watch.flashMac);
        assertFalse(SN88Constant.getConnectionStatus(app));
        assertEquals("Disconnected", text(tab, R.id.bluetooth_connection_status));
        idle(5); // no automatic reconnect after the user forgot the watch
        assertNull(Watch.flashMac);

        // The add-watch row is hidden while a watch is connected; after forgetting, it opens
        // BluetoothInstructionActivity.
        tab.findViewById(R.id.linear_add_watch).performClick();
        assertEquals(BluetoothInstructionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgettingAndResettingTheDeltaWatch() throws Exception {
        pairedBefore("Delta", DELTA_MAC);
        View tab = openWatchTab();

        tapFeature(tab, "Reset Watch");
        // txt_reset is the confirm view of the reset dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_reset).performClick();
        assertEquals(Boolean.TRUE, Watch.got("reset"));

        tapFeature(tab, "Disconnect Watch");
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        idle(5);
        assertFalse(SN80Constant.isConnectedDelta());
        // Forgetting a Delta also clears the saved address.
        assertNull(SN80Constant.getMacAddress(app));
        assertEquals("Disconnected", text(tab, R.id.bluetooth_connection_status));
    }

    @Test
    public void findDeviceMakesTheFlashWatchRing() throws Exception {
        pairedBefore("Flash", FLASH_MAC);
        View tab = openWatchTab();

        tapFeature(tab, Constants.FEATURE_FIND_DEVICE);

        // The Flash family receives a find-device struct with on/off 1; the Delta test receives
        // Boolean.TRUE.
        assertEquals(1, ((K6_DATA_TYPE_FIND_PHONE_OR_DEVICE) Watch.got("findDevice")).getOnoff());
        assertEquals("Device Finding", latestDialogMessage());
    }

    @Test
    public void findDeviceMakesTheDeltaWatchRing() throws Exception {
        pairedBefore("Delta", DELTA_MAC);
        View tab = openWatchTab();

        tapFeature(tab, Constants.FEATURE_FIND_DEVICE);

        assertEquals(Boolean.TRUE, Watch.got("findDevice"));
        assertEquals("Device Finding", latestDialogMessage());
    }

    @Test
    public void rowsOfAWatchOutOfRangeOnlyAskToConnectIt() throws Exception {
        pairedBefore("Flash", FLASH_MAC);
        // Reset after pairedBefore: the pairing stays saved but no watch is registered to answer.
        Watch.reset(); // the watch is not nearby
        View tab = openWatchTab();

        tapFeature(tab, Constants.FEATURE_FIND_DEVICE);

        assertNull(Watch.got("findDevice"));
        // The toast has its own view; its text sits in R.id.message of that layout.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(app.getString(R.string.pleaseconnectwatch), toast.getText().toString());
    }

    @Test
    public void cameraRowPutsTheWatchInCameraModeAndOpensTheCamera() throws Exception {
        pairedBefore("Flash", FLASH_MAC);
        View tab = openWatchTab();
        // Emptied so the next started activity is the one the camera row opens.
        shadowOf(app).clearNextStartedActivities();

        tapFeature(tab, Constants.FEATURE_CAMERA);

        assertEquals(Boolean.TRUE, Watch.got("camera"));
        assertEquals(CamActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraRowGoesOnOnceTheCameraIsAllowed() throws Exception {
        // Overrides the CAMERA grant from setUp.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        pairedBefore("Flash", FLASH_MAC);
        View tab = openWatchTab();
        allowPrompt(); // what the home screen asked at start

        tapFeature(tab, Constants.FEATURE_CAMERA);
        // Nothing reaches the watch until the camera is allowed.
        assertNull(Watch.got("camera"));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, allowPrompt());

        // The granted result lets the app go on and put the watch in camera mode.
        assertEquals(Boolean.TRUE, Watch.got("camera"));
    }

    /** The user allows the permission prompt on screen; the answer comes back as the system sends it. Returns what was asked. */
    private String[] allowPrompt() {
        Intent prompt;
        // Starts that are not permission prompts are skipped; an empty queue makes prompt null and
        // the loop throws.
        do {
            prompt = shadowOf(app).getNextStartedActivity();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction()));
        // The platform's extra holding the permission names the prompt asks for.
        String[] asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Granted before the result arrives, so a new check of the grants passes.
        shadowOf(app).grantPermissions(asked);
        // new int[asked.length] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        shadowOf(main.get()).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
        idle(1);
        return asked;
    }
}

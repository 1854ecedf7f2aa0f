/*
 * Runs MainActivity against the watch stub, and in one test against the replacement server. setUp
 * resets static state shared across tests: the two services' static contexts and the stub's
 * watches. It then adds two nearby watches, turns Bluetooth on and grants the connect permission.
 * tearDown disconnects, destroys the activity and every service started, runs the looper for a
 * second, and stops the server if a test started one. startMain runs services already requested,
 * builds the activity, runs the services it asked for, then advances the looper five seconds.
 */
package com.talraTix.wristgear.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.webService.LocalServer;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.view.ui.services.BleConnectHelper;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowAlertDialog;

import watchstub.Watch;

/** What MainActivity does on its own: the forced-update check, the low-battery warning, reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These match the addresses the stub watches get in setUp.
     */
    private static final String DELTA_MAC = "C0:00:00:00:00:01";
    private static final String FLASH_MAC = "C0:00:00:00:00:02";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class name, so a repeated start reaches the same service instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private ActivityController<MainActivity> main;
    private LocalServer server;

    @Before
    public void setUp() {
        // a fresh process: no service of an earlier test is running
        UniversalService.sContext = null;
        SyncWearableDataService.sContext = null;
        Watch.reset();
        Watch.addWatch("SN80", DELTA_MAC, -50);
        Watch.addWatch("SN88", FLASH_MAC, -60, 5);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        BleConnectHelper.getInstance().disconnect(false);
        if (main != null) {
            main.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        // Lets work posted during destruction run before the next test.
        idle(1);
        if (server != null) {
            server.stop();
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What pairing saved (ScanFragment.onAdapterItemClick), as on the next start of the app. */
    private void pairedBefore(String type, String mac) {
        SN80Constant.setWatchType(app, type);
        boolean flash = type.equals("Flash");
        // "Flash" selects the SN88 preferences, name and connected-device code 3; any other type
        // selects SN80 and code 2.
        app.getSharedPreferences(flash ? SN88Constant.MY_PREFS_NAME : SN80Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(flash ? SN88Constant.DEVICE_NAME : SN80Constant.DEVICE_NAME, flash ? "SN88" : "SN80")
                .putString(flash ? SN88Constant.MAC_ADDRESS : SN80Constant.MAC_ADDRESS, mac).commit();
        app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit()
                .putInt("CONNECTED_DEVICE", flash ? 3 : 2).putString("CONNECTED_DEVICE_ADDRESS", mac).commit();
    }

    /** Services the app asked for are started, each once, as the system would. */
    private void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // Created once per class; every start after that only calls startCommand.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.startCommand(0, 1);
        }
    }

    private void startMain() throws Exception {
        runStartedServices(); // App.onCreate asked for the sync service
        main = Robolectric.buildActivity(MainActivity.class).setup();
        runStartedServices();
        // Advances the looper clock five seconds so delayed work posted during startup runs.
        idle(5);
    }

    private List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        }
        return texts;
    }

    /**
     * The forced-update check asks with the app's version packed as 2.0.5 -> 2005; the server's answer decides:
     * the blocking update dialog shows only when the server lists that version.
     */
    @Test
    public void forcedUpdateDialogOnlyForAVersionTheServerForces() throws Exception {
        server = LocalServer.start("stubs/server");
        startMain();
        String asked = null;
        // Polls for up to 100 × 50 ms = 5 s of real time, idling the looper each round so the app
        // handles the reply.
        for (int i = 0; i < 100 && asked == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (String request : server.requests) {
                // If several requests match, the last one printed is kept.
                asked = request.contains("/checkupdate") ? request : asked;
            }
        }
        assertTrue(asked, asked.startsWith("GET /checkupdate?"));
        // Splits the text after "?" on "&", so "a?version=2005&platform=android" gives
        // "version=2005" and "platform=android".
        List<String> query = Arrays.asList(asked.substring(asked.indexOf('?') + 1).split("&"));
        assertTrue(asked, query.contains("version=2005") && query.contains("platform=android"));
        // Extra time for the server's answer to arrive, so the null check below covers a dialog
        // that appears late.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Restarts the server on a temporary copy of its data, with one added line listing android
        // 2005.
        server.stop();
        File folder = Files.createTempDirectory("server").toFile();
        File data = new File(folder, "data");
        data.mkdirs();
        for (File file : new File("stubs/server/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        Files.write(new File(data, "force-update.tsv").toPath(), "android\t2005\n".getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
        server = LocalServer.start(folder.getPath());
        startMain();
        android.app.AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        // If no dialog appears within 5 s, dialog stays null and this line fails.
        assertEquals("New Version Available", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void lowBatteryWarningFromFifteenPercentDown() throws Exception {
        // 16 must not warn; 15 must, per the test's name.
        Watch.battery = 16;
        pairedBefore("Delta", DELTA_MAC);
        startMain();
        String low = app.getString(R.string.toast_low_battery);
        assertTrue(SN80Constant.isConnectedDelta());
        assertTrue(!toasts().contains(low));

        Watch.battery = 15;
        // The "battery" broadcast is sent here directly to trigger the battery check.
        app.sendBroadcast(new Intent("battery")); // what the watch tab asks when it opens
        idle(1);
        assertTrue(toasts().contains(low));
    }

    @Test
    public void deltaWatchReconnectsWhenBluetoothIsTurnedOn() throws Exception {
        pairedBefore("Delta", DELTA_MAC);
        // Bluetooth is off at start, so no connection is made and deltaMac stays null.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        startMain();
        assertNull(Watch.deltaMac);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The same broadcast the system sends when the adapter turns on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(1);

        assertEquals(DELTA_MAC, Watch.deltaMac);
        assertTrue(SN80Constant.isConnectedDelta());
        assertTrue(toasts().contains(app.getString(R.string.toast_connecting)));
    }

    @Test
    public void flashWatchConnectsOnlyWithBluetoothOn() throws Exception {
        pairedBefore("Flash", FLASH_MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        startMain();
        assertNull(Watch.flashMac);
        assertTrue(!SN88Constant.getConnectionStatus(app));
    }

    @Test
    public void forgottenFlashWatchIsNotReconnectedAtStart() throws Exception {
        pairedBefore("Flash", FLASH_MAC);
        // The forced disconnect is saved before start, so startup must not reconnect this watch.
        SN88Constant.forceDisconnect(app, true);

        startMain();

        assertNull(Watch.flashMac);
        assertTrue(!SN88Constant.getConnectionStatus(app));
    }
}

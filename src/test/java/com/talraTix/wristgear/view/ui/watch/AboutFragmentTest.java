/*
 * Robolectric tests that drive the About screen of a paired Flash watch and its firmware update
 * against a LocalServer serving stubs/server and the Watch class from watchstub. Each test
 * registers a watch with Watch, writes the pairing to shared preferences and starts
 * UniversalService in setUp, then reaches About through MainActivity's watch tab in openAbout. The
 * started helper takes intents from the application's start queue, and await polls while running
 * the main looper, because server answers and downloads arrive on other threads. The first test
 * follows a whole update to the bytes handed to the watch. The others check each refusal: low
 * battery, current firmware, no connection, unreachable server.
 */
package com.talraTix.wristgear.view.ui.watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.webService.LocalServer;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.WatchActivity;
import com.talraTix.wristgear.view.ui.otaUpdate.UpdateOtaNoteActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import watchstub.Watch;

/** About watch shows the watch's details; the software update brings newer firmware onto the watch. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /**
     * The same address goes to Watch.addWatch and to the saved pairing, so the reconnect at start
     * finds this watch.
     */
    private static final String MAC = "C0:00:00:00:00:02";
    private static LocalServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // The first test compares the firmware the watch received with files/ota/flash-1240.bin
        // under this directory.
        server = LocalServer.start("stubs/server");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // App code that reads App.mContext then uses the same preferences the test writes below.
        App.mContext = app;
        // Reset comes before the watch is added and the firmware is set, so the values below are
        // the ones this test runs with.
        Watch.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Watch.addWatch("SN88", MAC, -60, 5);
        Watch.firmware = "3.1.2.3.0"; // 1.2.3.0 to the update check
        SN80Constant.setWatchType(app, "Flash");
        // 3 is the value pairedBefore in WatchHomeFragmentTest stores for a Flash watch; 2 is
        // stored for a Delta.
        app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit().putInt("CONNECTED_DEVICE", 3).commit();
        // Name and address go in the Flash preference file, the one pairedBefore also writes for a
        // Flash watch.
        app.getSharedPreferences(SN88Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SN88Constant.DEVICE_NAME, "SN88").putString(SN88Constant.MAC_ADDRESS, MAC).commit();
        // The service is created and started directly, as the system would do, before MainActivity
        // is built.
        Robolectric.buildService(UniversalService.class).create().startCommand(0, 1);
    }

    /** The app starts and reconnects the paired watch; then watch tab → About row. */
    private WatchActivity openAbout() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five seconds of looper time run the delayed reconnect; the next assertion fails early if
        // no watch got connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(Watch.flashMac);
        main.findViewById(R.id.nav_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(R.id.watch_feature);
        // A RecyclerView creates its child rows only after measure and layout; the 5000-pixel
        // height lets every feature row exist.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The loop does not stop at the match, but only the row whose label equals
            // FEATURE_ABOUT is clicked.
            if (Constants.FEATURE_ABOUT.equals(((TextView) row.findViewById(R.id.feature_name)).getText().toString())) {
                row.performClick();
            }
        }
        // Robolectric does not launch started activities itself, so WatchActivity is built from
        // the intent the About row started, with its extras.
        WatchActivity activity = Robolectric.buildActivity(WatchActivity.class, started(WatchActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next start of this activity by the app (other starts, such as permission prompts, aside). */
    private Intent started(Class<?> activity) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals.
        Intent[] found = new Intent[1];
        await(() -> {
            // Intents that do not name the wanted class are taken off the queue and dropped;
            // intents after the match stay queued.
            for (Intent intent; found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Network answers and downloads come on other threads; the main looper runs what they post. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; each round runs whatever the background
        // threads posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheWatchAndTheUpdateBringsNewerFirmwareOntoIt() throws Exception {
        WatchActivity about = openAbout();
        // The model is shown in capitals although the saved type is "Flash".
        assertEquals("FLASH", text(about, R.id.model_name));
        assertEquals("3.1.2.3.0", text(about, R.id.soft_version));

        about.findViewById(R.id.software_update_layout).performClick();
        Intent next = started(UpdateOtaNoteActivity.class);

        UpdateOtaNoteActivity note = Robolectric.buildActivity(UpdateOtaNoteActivity.class, next).setup().get();
        // The header is filled only after the server answers, so its ending is polled.
        await(() -> text(note, R.id.version_header).endsWith("1.2.4.0"));
        assertEquals("Adds weather for three days and fixes step counting at midnight.", text(note, R.id.update_text));

        note.findViewById(R.id.software_update_layout).performClick();
        // getLatestDialog returns the dialog shown last, here the one the tap opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Update confirmation", text(confirm, R.id.txt_title));
        // txt_retry is the button that confirms the update in this dialog.
        confirm.findViewById(R.id.txt_retry).performClick();
        // Watch.got("ota") holds what the app sent to the watch for the update; it is null until
        // then.
        await(() -> Watch.got("ota") != null);

        // The payload is JSON whose "url" names a local file; equal bytes show the download
        // arrived whole.
        File sent = new File(new JSONObject((String) Watch.got("ota")).getString("url"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/ota/flash-1240.bin").toPath()),
                Files.readAllBytes(sent.toPath()));
        // The success title appears only after the transfer ends, so it is awaited.
        await(() -> note.getString(R.string.update_success_ota).equals(text(ShadowDialog.getLatestDialog(), R.id.txt_title)));
    }

    @Test
    public void noUpdateStartsWithLowBatteryTheNewestFirmwareOrNoWatch() throws Exception {
        // 39 is one below the 40% the refusal message asks for.
        Watch.battery = 39;
        WatchActivity about = openAbout();
        View update = about.findViewById(R.id.software_update_layout);

        update.performClick();
        assertEquals("The watch must have at least 40% battery for the update to be installed.",
                text(ShadowDialog.getLatestDialog(), R.id.sub_txt_title));

        // Exactly 40 passes the battery rule, so the next refusal must come from the version
        // check.
        Watch.raise("RCVD_battery_k6", 40);
        Watch.raise("RCVD_devInfo_k6", new K6_DevInfoStruct("3.1.2.4.0", 1, 1)); // the server's newest, 1240
        shadowOf(Looper.getMainLooper()).idle();
        update.performClick();
        // Awaited because the version check asks the server first.
        await(() -> "You already have the latest firmware!".equals(text(ShadowDialog.getLatestDialog(), R.id.sub_txt_title)));

        Watch.flashMac = null; // the watch went out of range
        // Asserted without waiting: the no-connection refusal is already shown when the click
        // returns.
        update.performClick();
        assertEquals("Make sure your watch is within the range and connected to the app.",
                text(ShadowDialog.getLatestDialog(), R.id.sub_txt_title));
    }

    /** With the update server out of reach, the check says it could not be done. */
    @Test
    public void anUpdateCheckThatCannotReachTheServerDoesNotClaimTheNewestFirmware() throws Exception {
        // Closing the resource makes the server reachable again, even when an assertion inside
        // fails.
        try (AutoCloseable unreachable = LocalServer.unreachable()) {
            WatchActivity about = openAbout();
            about.findViewById(R.id.software_update_layout).performClick();
            // The wait needs a dialog that has sub_txt_title, since before the answer there may be
            // no dialog or one without that view.
            await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.sub_txt_title) != null);
            assertEquals("Unable to check for firmware updates. Please try again later.",
                    text(ShadowDialog.getLatestDialog(), R.id.sub_txt_title));
        }
    }
}

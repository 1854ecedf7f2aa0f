/*
 * Runs onboarding from SelectWatchActivity through OnBoardingActivity to the scan list, with Watch
 * advertising one Delta-named watch and one Flash-named watch, then taps the single listed watch
 * to pair it. Robolectric does not run the activities and services the app starts, so the helpers
 * take them from the shadow application and build them by hand, idling the main looper after each
 * step. The Flash path needs its started services run again after the tap, while the Delta path
 * only idles the looper. Each test ends by checking the stored MAC address, the CONNECTED_DEVICE
 * value, and that PersonalDataActivity opens next.
 */
package com.talraTix.wristgear.view.ui.onboarding;

import static org.junit.Assert.assertEquals;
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

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.view.ui.personal.PersonalDataActivity;
import com.talraTix.wristgear.view.ui.services.BleConnectHelper;
import com.talraTix.wristgear.view.ui.watch.SelectWatchActivity;
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watchstub.Watch;

/** Pairing a watch by scanning, from the watch choice to the first-time personal data screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    private static final String DELTA_MAC = "C0:00:00:00:00:01";
    private static final String FLASH_MAC = "C0:00:00:00:00:02";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // a fresh process: a first pairing, no re-pair from the watch tab of an earlier test
        WatchHomeFragment.devicestatus = 0;
        Watch.reset();
        Watch.addWatch("SN80 Delta", DELTA_MAC, -50);
        Watch.addWatch("SN88 Flash", FLASH_MAC, -60, 5);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Disconnects the shared BleConnectHelper instance so the next test starts unpaired. The
        // looper is then idled so any callbacks this posts run before the test ends.
        BleConnectHelper.getInstance().disconnect(false);
        idle();
    }

    private static void idle() {
        // Runs every main-looper task due within the next second, delayed posts included, not only
        // those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Services the app asked for are started, as the system would. */
    private void runStartedServices() throws Exception {
        Intent intent;
        // Drains the queue of started services. A service started while another one is being
        // created is picked up by this same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The class is taken from the intent's component, so this needs an explicit intent.
            // asSubclass throws ClassCastException if the named class is not a Service.
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Passes flags 0 and start id 1, the values of a first start.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        idle();
    }

    private static void tapOnTop(OnBoardingActivity activity, int id) {
        // All fragments share one container, so findFragmentById returns the one added last, the
        // screen on top.
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(id).performClick();
        idle();
    }

    /** Watch choice, start setup, privacy policy, Bluetooth: the scan list of the chosen family. */
    private RecyclerView scanFor(int watchButton) throws Exception {
        // setup() takes the activity through create, start and resume, so its buttons can be
        // clicked.
        SelectWatchActivity select = Robolectric.buildActivity(SelectWatchActivity.class).setup().get();
        select.findViewById(watchButton).performClick();
        // The button only asks for OnBoardingActivity through an intent. That same intent is used
        // to build it, so whatever the button put in the intent reaches the activity.
        Intent onboarding = shadowOf(app).getNextStartedActivity();
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class, onboarding).setup().get();
        activity.findViewById(R.id.start_setup).performClick();
        idle();
        // The same id is tapped twice because the fragment on top after the first tap also uses
        // accept_privacy_policy for its button.
        tapOnTop(activity, R.id.accept_privacy_policy);
        tapOnTop(activity, R.id.accept_privacy_policy);
        // Services started by these steps are run before the list is read.
        runStartedServices();
        return activity.findViewById(R.id.scan_results);
    }

    private String listedName(RecyclerView list) {
        // Reads the first laid-out row. getChildAt returns null when no row is laid out, so call
        // this only after the item count is checked.
        return ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString();
    }

    private String nextScreen() {
        idle();
        // Throws NullPointerException if no activity was started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void flashWatchPairsThroughUniversalService() throws Exception {
        RecyclerView list = scanFor(R.id.Flash_btn);
        // Both watches are advertised but only one row appears: the list shows only the family
        // whose button was tapped.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("SN88 Flash", listedName(list));

        list.getChildAt(0).performClick();
        // Unlike the Delta test, the Flash connection checked below is only expected once the
        // services queued by the tap have run.
        runStartedServices();

        assertEquals(FLASH_MAC, Watch.flashMac);
        assertTrue(SN88Constant.getConnectionStatus(app));
        // The Flash path writes 3 to CONNECTED_DEVICE and the Delta path below writes 2.
        assertEquals(3, app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).getInt("CONNECTED_DEVICE", 0));
        assertEquals(FLASH_MAC, SN88Constant.getMacAddress(app));
        assertEquals(PersonalDataActivity.class.getName(), nextScreen());
    }

    @Test
    public void deltaWatchPairsThroughTheSyncService() throws Exception {
        RecyclerView list = scanFor(R.id.Delta_btn);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("SN80 Delta", listedName(list));

        list.getChildAt(0).performClick();
        // For the Delta watch, idling the looper is enough; no service is run after the tap.
        idle();

        assertEquals(DELTA_MAC, Watch.deltaMac);
        assertTrue(SN80Constant.isConnectedDelta());
        assertEquals(2, app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).getInt("CONNECTED_DEVICE", 0));
        assertEquals(DELTA_MAC, SN80Constant.getMacAddress(app));
        assertEquals(PersonalDataActivity.class.getName(), nextScreen());
    }
}

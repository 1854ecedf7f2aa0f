/*
 * Robolectric tests of UniversalService against the stub watch library. setUp puts one Flash watch
 * in range and starts the service. Each test sends the connect broadcast, then checks the
 * connection state, what the service sent to the watch, what it stored in Room, or which services
 * it started. Watch.got reads back what the stub received under a key, and Watch.raise fakes an
 * event from the watch, which is why each raise is followed by idling the main looper.
 */
package com.talraTix.wristgear.SN88Universal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.SN88Universal.BtManager;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Sleep;
import watchstub.Watch;

@RunWith(RobolectricTestRunner.class)
public class UniversalServiceTest {

    private static final String MAC = "C0:11:22:33:44:55";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        App.mContext = app;
        shadowOf(app).clearStartedServices(); // App starts the Delta sync service at launch
        Watch.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // MAC is the same address connect() broadcasts and the first test expects in
        // Watch.flashMac.
        Watch.addWatch("FLASH", MAC, -50, 5);
        // Starting the service before any test lets it receive the DEVICE_CONNECT broadcasts sent
        // in connect().
        Robolectric.buildService(UniversalService.class).create().startCommand(0, 1);
    }

    /** The connect request ScanFragment and MainActivity's retry timer send. */
    private void connect() {
        app.sendBroadcast(new Intent(SN88Constant.DEVICE_CONNECT)
                .putExtra(SN88Constant.DEVICE_NAME, "FLASH")
                .putExtra(SN88Constant.MAC_ADDRESS, MAC));
        // Idling the main looper delivers the broadcast and whatever the service posts in response
        // before any assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectDeviceConnectsTheNearbyWatchAndTheAppSeesIt() {
        connect();

        assertEquals(MAC, Watch.flashMac);
        assertEquals(Integer.valueOf(1), BtManager.INSTANCE.getConnectStatus().getValue());
        assertTrue(SN88Constant.getConnectionStatus(app));
        // the connect handshake: pairing finished once, then the phone's time
        assertEquals(1, Watch.got("pair"));
        assertNotNull(Watch.got("time"));
    }

    @Test
    public void notificationsAndCallsReachTheWatch() {
        connect();

        UniversalService.handleNotifications((byte) 8, "See you at six", "Alice");
        K6_MessageNoticeStruct message = (K6_MessageNoticeStruct) Watch.got("message");
        assertEquals(8, message.getAppType());
        assertEquals("Alice", message.getTitle());
        assertEquals("See you at six", message.getContent());

        UniversalService.handleCallNotifications(1, "+15550100");
        K6_MessageNoticeStruct call = (K6_MessageNoticeStruct) Watch.got("message");
        assertEquals(1, call.getAppType());
        assertEquals("+15550100", call.getTitle());

        UniversalService.handleCancellCallNotifications();
        assertEquals("end", Watch.got("call"));
    }

    @Test
    public void stepsSleepAndHeartRateFromTheWatchAreStored() {
        long midnight = PairedDeltaWatch.dayStart(0);
        long hour = 3600000L;
        // Records are queued on the stub before connect(), so the sync that runs on connecting
        // reads them; the steps sit nine hours after today's midnight.
        Watch.addSteps(midnight + 9 * hour, 1234, 900, 45);
        // light, deep, awake
        Watch.addSleep(midnight - 2 * hour, midnight + hour, 1);
        Watch.addSleep(midnight + hour, midnight + 5 * hour, 2);
        Watch.addSleep(midnight + 5 * hour, midnight + 6 * hour, 0);
        Watch.addHeartRate(System.currentTimeMillis() - 60000L, 72);

        connect();

        AppDatabase db = AppModule.provideAppDatabase(app);
        List<CRPStepsInfo> steps = db.cRPStepsInfoDao().getTodayStepDatalist();
        // One steps row for today, holding the 1234 steps queued above.
        assertEquals(1, steps.size());
        assertEquals(1234, steps.get(0).getSteps());
        List<SleepDetails> sleep = db.sleepDetailsDao().getSleepDetails(new Date(midnight - 7 * 24 * hour), new Date(midnight + 24 * hour));
        // The three segments, spanning two hours before midnight to six after, are expected to
        // make a single night within the last seven days.
        assertEquals(1, sleep.size());
        List<EveryDayHeartRate> heart = db.everyDayHRDao().getTodayHeartNewRatesWithOutLiveData(SN88Constant.getDate(app));
        assertEquals(72, heart.get(0).heartRateIntegers.get(0).getHeartRate());
    }

    /** A night synced before its wake entry (the watch still asleep) is stored, waking at its last entry. */
    @Test
    public void aNightWithoutAWakeEntryIsStoredWithItsLastTimeAsTheWakeUp() {
        // Times are whole seconds in an int here, which holds epoch seconds only below 2^31; the
        // Date bounds multiply by 1000L so the millisecond value is computed in long.
        int midnight = (int) (PairedDeltaWatch.dayStart(0) / 1000);
        int hour = 3600;
        connect();
        AppDatabase db = AppModule.provideAppDatabase(app);
        Date from = new Date((midnight - 7 * 24 * hour) * 1000L), to = new Date((midnight + 24 * hour) * 1000L);
        // Rows already stored by the connect sync are counted first, so the assertions measure
        // only the night raised below.
        int stored = db.sleepDetailsDao().getSleepDetails(from, to).size();

        // fell asleep, light, deep, light again
        ArrayList<K6_Sleep> night = new ArrayList<>();
        night.add(new K6_Sleep(1, midnight - 2 * hour));
        night.add(new K6_Sleep(3, midnight - 2 * hour));
        night.add(new K6_Sleep(2, midnight + hour));
        night.add(new K6_Sleep(3, midnight + 5 * hour));
        Watch.raise("RCVD_SLEEP_DATA_k6", night);
        shadowOf(Looper.getMainLooper()).idle();

        List<SleepDetails> sleep = db.sleepDetailsDao().getSleepDetails(from, to);
        // One more row, expected at index stored, with its wake-up time taken from the last entry
        // at five hours past midnight, since no awake entry of type 0 ends this night.
        assertEquals(stored + 1, sleep.size());
        assertEquals(midnight + 5 * hour, sleep.get(stored).actualWakeupTime);
    }

    @Test
    public void findPhoneFromTheWatchRingsAndStopsThePhone() {
        connect();

        Watch.raise("RCVD_FIND_PHONE_k6", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // setUp cleared the started services, so the next one recorded is the one the find-phone
        // event started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FindPhoneService.class.getName(), started.getComponent().getClassName());

        // A value of 0 is expected to stop the same service.
        Watch.raise("RCVD_FIND_PHONE_k6", 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(FindPhoneService.class.getName(), stopped.getComponent().getClassName());
    }
}

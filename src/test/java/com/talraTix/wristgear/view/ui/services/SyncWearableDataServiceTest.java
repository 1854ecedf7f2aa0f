/*
 * Exercises the Delta sync path: data queued on Watch before PairedDeltaWatch.connect() is pulled
 * by SyncWearableDataService and written to Room, and the first test reads it back through the
 * DAOs. The other tests check that the "disconnect" broadcast ends the connection, and that the
 * service registers one receiver for it however often it is started and none after it is
 * destroyed. Every test starts from nearby(), which closes the database and resets Watch, and ends
 * with stop().
 */
package com.talraTix.wristgear.view.ui.services;

import static com.talraTix.wristgear.view.ui.services.PairedDeltaWatch.dayStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import watchstub.Watch;

/**
 * The Delta sync engine. Connecting the paired watch through SyncWearableDataService and
 * BleConnectHelper brings what the watch measured into Room.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWearableDataServiceTest {

    /**
     * One hour in milliseconds, used to place readings relative to local midnight.
     */
    private static final long HOUR = 3600000L;
    private Application app;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
    }

    @After
    public void tearDown() {
        PairedDeltaWatch.stop();
    }

    @Test
    public void connectingBringsStepsSleepHeartRateAndOxygenIntoRoom() {
        long today = dayStart(0);
        // The two step records for today sum to 2000 steps, 1500 distance and 70 calories, as
        // asserted below.
        Watch.addSteps(today + HOUR, 1200, 900, 40);
        Watch.addSteps(today + 2 * HOUR, 800, 600, 30);
        // The three sleep segments run from two hours before midnight to four hours after, and
        // last three, two and one hours.
        Watch.addSleep(today - 2 * HOUR, today + HOUR, 1);
        Watch.addSleep(today + HOUR, today + 3 * HOUR, 2);
        Watch.addSleep(today + 3 * HOUR, today + 4 * HOUR, 0);
        Watch.addHeartRate(today + HOUR, 64);
        Watch.addHeartRate(today + 2 * HOUR, 71);
        Watch.addBloodOxygen(today + HOUR, 97);

        PairedDeltaWatch.connect(app);
        assertTrue(SN80Constant.isConnectedDelta());
        // the watch measures blood oxygen as the analysis screen asks it to
        SyncWearableDataService.crpBleConnection.startMeasureBloodOxygen();
        PairedDeltaWatch.idle();

        AppDatabase db = AppModule.provideAppDatabase(app);
        // The step and oxygen tables key their days as yyyy/MM/dd strings.
        String todayKey = SN88Constant.getTodaysDatesString("yyyy/MM/dd");
        List<CRPStepsInfo> steps = db.cRPStepsInfoDao().getTodayStepDatalist();
        assertEquals(todayKey, steps.get(0).getActivityDate());
        assertEquals(2000, steps.get(0).getSteps());
        assertEquals(1500, steps.get(0).getDistance());
        assertEquals(70, steps.get(0).getCalories());

        // The night is stored under yesterday's date because its first segment began before
        // midnight; its three-, two- and one-hour segments give 180, 120 and 60 minutes and one
        // detail each.
        List<SleepDetails> nights = db.sleepDetailsDao().getSleepDetails(
                SN88Constant.getYesterdayDate(app), SN88Constant.getYesterdayDate(app));
        assertEquals(1, nights.size());
        assertEquals(3 * 60, nights.get(0).lightTime);
        assertEquals(2 * 60, nights.get(0).restfulTime);
        assertEquals(60, nights.get(0).soberTime);
        assertEquals(3, nights.get(0).details.size());

        // Both heart rates share one row for today, in time order, and each keeps its reading
        // time.
        List<EveryDayHeartRate> hearts = db.everyDayHRDao().getTodayHeartNewRatesWithOutLiveData(SN80Constant.getDate(app));
        assertEquals(1, hearts.size());
        assertEquals(2, hearts.get(0).heartRateIntegers.size());
        assertEquals(64, hearts.get(0).heartRateIntegers.get(0).getHeartRate());
        assertEquals(today + HOUR, hearts.get(0).heartRateIntegers.get(0).getTimeInMillis());
        assertEquals(71, hearts.get(0).heartRateIntegers.get(1).getHeartRate());

        // The oxygen DAO returns LiveData, so read() takes its current value.
        List<BloodOxygendata> oxygen = PairedDeltaWatch.read(db.bloodOxygen().getTodaySPo2Data(todayKey));
        assertEquals(97, oxygen.get(0).getB_oxygen_value());
    }

    /** The app's "disconnect" broadcast (Disconnect Watch, or Bluetooth turned off) drops the Delta watch. */
    @Test
    public void disconnectBroadcastDropsTheDeltaWatch() {
        PairedDeltaWatch.connect(app);
        assertTrue(SN80Constant.isConnectedDelta());

        app.sendBroadcast(new Intent("disconnect"));
        PairedDeltaWatch.idle();
        // After the broadcast and an idle, the Delta connection is reported as gone.
        assertFalse(SN80Constant.isConnectedDelta());
    }

    /** Started again while it runs, the service still listens once; destroyed, it no longer listens. */
    @Test
    public void serviceListensOnceUntilDestroyed() {
        // One created service gets two start commands, with no watch connected.
        ServiceController<SyncWearableDataService> service =
                Robolectric.buildService(SyncWearableDataService.class).create().startCommand(0, 1).startCommand(0, 2);
        // Only one receiver is registered for the disconnect action after both starts.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("disconnect")).size());

        service.destroy();
        // Destroying the service unregisters its receiver.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("disconnect")).size());
    }
}

/*
 * Exercises FeaturesActivity's settings screens against a stub watch. For each control, the tests
 * check the payload Watch.got reports as sent and, where one is kept, the value stored through
 * SN88Constant or SN80Constant. Flash and Delta watches take different payload types for the same
 * setting, so each test picks its watch with PairedWatch before open(). Helpers click views,
 * confirm a TimePickerDialog through its positive button and read TextViews. The do-not-disturb
 * tests chain several open, pick and save rounds; each round reopens the screen from the settings
 * menu after dismissing the previous save's dialog.
 */
package com.talraTix.wristgear.view.ui.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.PairedWatch;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ce.com.cenewbluesdk.entity.k6.K6NoDisturbSummary;
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import watchstub.Watch;

@RunWith(RobolectricTestRunner.class)
public class FeaturesActivityTest {

    private Application app;
    private ActivityController<FeaturesActivity> screen;

    @Before
    public void setUp() {
        app = PairedWatch.start();
        // Clearing the do-not-disturb and weather preferences makes each test start from the
        // screens' first values rather than ones saved earlier.
        app.getSharedPreferences(SN88Constant.DND_PREFS_NAME, 0).edit().clear().commit();
        app.getSharedPreferences("WeatherValues", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // screen is only assigned in open(), which every test here calls before tearDown runs.
        screen.destroy();
        PairedWatch.stop();
    }

    private FeaturesActivity open() {
        screen = Robolectric.buildActivity(FeaturesActivity.class).setup();
        // setup() runs create through resume; idling lets work posted during that finish before
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    @Test
    public void eachSwitchOfTheSettingsMenuReachesTheFlashWatch() {
        PairedWatch.connectFlash(app);
        FeaturesActivity activity = open();

        // the wake gesture is on at first
        activity.findViewById(R.id.raise_hand_switch).performClick();
        // One click toggles the starting state, so the gesture that was on is sent and stored as
        // 0.
        assertEquals(0, ((K6_DATA_TYPE_HAND_RISE_SWITCH) Watch.got("raiseHand")).getOnoff());
        assertEquals(0, SN88Constant.getRaiseHand(app));

        activity.findViewById(R.id.hour_switch).performClick();
        assertEquals(1, ((K6_CESyncTime) Watch.got("time")).getFormat());
        assertEquals(1, SN88Constant.getTimeFormat(app));

        // °C is on at first; off means °F
        activity.findViewById(R.id.weather_switch).performClick();
        // Turning off the °C switch is expected to send temperature unit 1, meaning °F.
        assertEquals(1, ((K6_UnitSettingStruct) Watch.got("units")).getTemperatureUnit());

        activity.findViewById(R.id.heartRateTestSwitch).performClick();
        assertEquals(1, ((K6_DATA_TYPE_HEART_AUTO_SWITCH) Watch.got("heartAuto")).getAutoHROnoff());
        assertEquals(1, SN88Constant.getAutoHeartRate(app));
    }

    /** Flash: the heart-rate test screen's switch reaches the watch and is kept. */
    @Test
    public void heartRateTestScreenSwitchReachesTheFlashWatch() {
        PairedWatch.connectFlash(app);
        FeaturesActivity activity = open();
        activity.findViewById(R.id.automatic_heart_rate).performClick();
        // Idling lets the heart-rate test screen opened by the previous click show before its own
        // switch is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.heart_rate_test_switch).performClick();
        // The switch click alone is not checked; the value is expected on the watch and in
        // preferences only after save.
        activity.findViewById(R.id.save_heart_rate_test).performClick();
        assertEquals(1, ((K6_DATA_TYPE_HEART_AUTO_SWITCH) Watch.got("heartAuto")).getAutoHROnoff());
        assertEquals(1, SN88Constant.getAutoHeartRate(app));
    }

    /** Paired but not connected (Flash, then Delta): saving the heart-rate test screen says nothing was sent. */
    @Test
    public void heartRateTestSaveWithTheWatchDisconnectedSaysItWasNotSent() {
        // Both watch types run the same check, with the previous round's activity destroyed before
        // a new one opens, so only one is live at a time.
        for (String watch : new String[]{"Flash", "Delta"}) {
            PairedWatch.paired(app, watch);
            if (screen != null) {
                screen.destroy();
            }
            FeaturesActivity activity = open();
            activity.findViewById(R.id.automatic_heart_rate).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            activity.findViewById(R.id.save_heart_rate_test).performClick();
            // The watch name is the failure message, telling which round failed.
            assertEquals(watch, "Data could not be sent to the watch",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        }
    }

    /** The do-not-disturb screen, from the settings menu (after OK on the last save's dialog). */
    private static void openDoNotDisturb(FeaturesActivity activity) {
        // A save leaves a dialog showing; tapping its OK first frees the settings menu to be
        // clicked again.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.donot_distrub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(FeaturesActivity activity, int row, int hour, int minute) {
        activity.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker, and the positive button delivers the time to the activity's
        // listener as a user confirming would.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String shown(FeaturesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertWindow(int startHour, int startMin, int endHour, int endMin) {
        // Only the first window in the summary is checked.
        K6_NoDisturb window = ((K6NoDisturbSummary) Watch.got("doNotDisturb")).getList().get(0);
        // Joining the four fields into one string shows all of them in a failure message; minutes
        // are not padded, so 6:00 compares as "6:0".
        assertEquals(startHour + ":" + startMin + "-" + endHour + ":" + endMin, window.getStart_hour() + ":"
                + window.getStart_min() + "-" + window.getEnd_hour() + ":" + window.getEnd_min());
    }

    /** Do not disturb on a Flash watch: the side not picked is sent and stored as shown (22:00 or 06:00 at first). */
    @Test
    public void doNotDisturbSendsThePickedSideWithTheOtherSideShown() {
        PairedWatch.connectFlash(app);
        FeaturesActivity activity = open();
        openDoNotDisturb(activity);

        activity.findViewById(R.id.donot_distrub_switch).performClick();
        pickTime(activity, R.id.start_time_layout, 23, 30);
        activity.findViewById(R.id.rel_done).performClick();

        assertEquals(1, ((K6NoDisturbSummary) Watch.got("doNotDisturb")).getSwit());
        // Only the start was picked, so 23:30 pairs with the shown end 6:00, giving "23:30-6:0".
        assertWindow(23, 30, 6, 0);
        assertEquals(1, SN88Constant.getDndStatus(app));

        openDoNotDisturb(activity);
        // The end stored in the previous round comes back in 12-hour form when the screen reopens.
        assertEquals("06:00 AM", shown(activity, R.id.endSelectedTime));
        pickTime(activity, R.id.end_time_layout, 5, 45);
        activity.findViewById(R.id.rel_done).performClick();
        // Each round changes one side and expects the other to keep the last value sent: first the
        // end becomes 5:45 beside 23:30, then the start becomes 23:00 beside 5:45.
        assertWindow(23, 30, 5, 45);
        openDoNotDisturb(activity);
        pickTime(activity, R.id.start_time_layout, 23, 0);
        activity.findViewById(R.id.rel_done).performClick();
        assertWindow(23, 0, 5, 45);
        openDoNotDisturb(activity); // nothing picked
        activity.findViewById(R.id.rel_done).performClick();
        // Saving with nothing picked resends the stored window unchanged.
        assertWindow(23, 0, 5, 45);
    }

    /** A window that starts at noon shows as PM when the screen is opened again. */
    @Test
    public void doNotDisturbStartingAtNoonShowsAsPmWhenReopened() {
        PairedWatch.connectFlash(app);
        FeaturesActivity activity = open();
        openDoNotDisturb(activity);
        pickTime(activity, R.id.start_time_layout, 12, 30);
        pickTime(activity, R.id.end_time_layout, 14, 0);
        activity.findViewById(R.id.rel_done).performClick();

        openDoNotDisturb(activity);
        // Hour 12 must read PM, not AM, and hour 14 becomes 02 PM.
        assertEquals("12:30 PM", shown(activity, R.id.startSelectedTime));
        assertEquals("02:00 PM", shown(activity, R.id.endSelectedTime));
    }

    /** Delta: reopened, changing only the end keeps the saved start. */
    @Test
    public void doNotDisturbOnTheDeltaWatchKeepsTheSavedStart() {
        PairedWatch.connectDelta(app);
        FeaturesActivity activity = open();
        openDoNotDisturb(activity);
        pickTime(activity, R.id.start_time_layout, 23, 10);
        pickTime(activity, R.id.end_time_layout, 6, 50);
        activity.findViewById(R.id.rel_done).performClick();

        openDoNotDisturb(activity);
        assertEquals("11:10 PM", shown(activity, R.id.startSelectedTime));
        pickTime(activity, R.id.end_time_layout, 7, 20);
        activity.findViewById(R.id.rel_done).performClick();
        // A Delta watch receives a CRPPeriodTimeInfo instead of the Flash watch's
        // K6NoDisturbSummary.
        CRPPeriodTimeInfo sent = (CRPPeriodTimeInfo) Watch.got("doNotDisturb");
        // The start 23:10 comes from the saved values, since only the end was picked in this
        // round.
        assertEquals(23, sent.getStartHour());
        assertEquals(10, sent.getStartMinute());
        assertEquals(7, sent.getEndHour());
        assertEquals(20, sent.getEndMinute());
    }

    /** A Delta watch takes the 24-hour switch as a time system and the heart-rate interval in 5-minute steps. */
    @Test
    public void deltaTakesTheHourSystemAndTheHeartRateIntervalInFiveMinuteSteps() {
        PairedWatch.connectDelta(app);
        FeaturesActivity activity = open();

        activity.findViewById(R.id.hour_switch).performClick();
        // On a Delta watch the hour switch sends the plain integer 1 as "timeFormat".
        assertEquals(1, Watch.got("timeFormat"));

        activity.findViewById(R.id.automatic_heart_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.hr_frequency_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView picker = activity.findViewById(R.id.rv_horizontal_picker);
        picker.smoothScrollToPosition(5); // 60 minutes
        // Smooth scrolling advances on animation frames, so the looper clock is moved on five
        // seconds for the picker to settle on position 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.findViewById(R.id.add_drinking_frequency).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.heart_rate_test_switch).performClick();
        activity.findViewById(R.id.save_heart_rate_test).performClick();
        assertEquals(60, SN80Constant.getAutoHeartRateFrequency(app));
        // The 60 minutes kept in preferences reach the watch as steps of 5 minutes: 60 / 5 = 12.
        assertEquals(12, Watch.got("heartAuto"));
    }
}

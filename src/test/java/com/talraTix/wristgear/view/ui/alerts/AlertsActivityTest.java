/*
 * Tests the drinking and sedentary reminder screens for both watch families. Each screen is
 * reached the way a user reaches it, from a row of the alerts menu. Settings are changed through
 * the interval picker, the time pickers, the day boxes and the save button. What gets sent is then
 * read from the watch stub, and what is kept is read from shared preferences or the water-reminder
 * table. The helpers share one pattern: click, then idle the main looper, because the screens'
 * handlers post their work instead of running it at once.
 */
package com.talraTix.wristgear.view.ui.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.PairedWatch;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.BtManager;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.SN88Universal.Utils.Sn88Dialog;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.WaterReminderModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import watchstub.Watch;

@RunWith(RobolectricTestRunner.class)
public class AlertsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = PairedWatch.start();
        // Forgets the saved drinking and sedentary intervals so each screen opens on its defaults
        // unless a test sets a value itself.
        PrefUtils.getSharedPreference(app).edit().remove(Constants.DRINKING_FREQUENCY)
                .remove(Constants.SEDENTARY_INTERVAL_FREQUENCY).commit();
        // Empties the water-reminder table so `storedWaterReminder` returns only what the test
        // saved.
        AppModule.provideAppDatabase(app).waterReminderDao().deleteAll();
    }

    @After
    public void tearDown() {
        PairedWatch.stop();
    }

    /** The alerts menu's row opens the reminder screen it names. */
    private AlertsActivity openReminder(int row) {
        // The menu and the reminder screen share the simple name `AlertsActivity`, so the menu
        // class is named in full.
        com.talraTix.wristgear.view.ui.features.AlertsActivity menu =
                Robolectric.buildActivity(com.talraTix.wristgear.view.ui.features.AlertsActivity.class).setup().get();
        menu.findViewById(row).performClick();
        // The row only starts an intent; the reminder screen is built from that recorded intent so
        // it receives the same extras the menu put in.
        Intent started = shadowOf(menu).getNextStartedActivity();
        AlertsActivity reminder = Robolectric.buildActivity(AlertsActivity.class, started).setup().get();
        // Idles so values the screen loads after setup are on screen before the test reads or
        // changes them.
        shadowOf(Looper.getMainLooper()).idle();
        return reminder;
    }

    /** Picks the entry at this place of the interval picker and confirms it. */
    private void pick(AlertsActivity screen, int row, int position) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView picker = screen.findViewById(R.id.rv_horizontal_picker);
        // The picker selects by scrolling, so the target entry is brought into place rather than
        // clicked.
        picker.smoothScrollToPosition(position);
        // A smooth scroll runs over several frames; five seconds of looper time lets it settle on
        // the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Both pickers, drinking and sedentary, are confirmed through this same button.
        screen.findViewById(R.id.add_drinking_frequency).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(AlertsActivity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        // The row's click opens a `TimePickerDialog`; `updateTime` plus the positive button sets
        // the time as a user would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void tap(AlertsActivity screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
            // Idles after each tap so the next id acts on the state the previous click left.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private WaterReminderModel storedWaterReminder() {
        List<WaterReminderModel> rows = new ArrayList<>();
        // Observes forever and idles so Room's LiveData delivers; the last emission is the current
        // row.
        AppModule.provideAppDatabase(app).waterReminderDao().get().observeForever(rows::add);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.get(rows.size() - 1);
    }

    @Test
    public void drinkingReminderIsSavedAndSentToTheFlashWatch() {
        PairedWatch.connectFlash(app);
        AlertsActivity screen = openReminder(R.id.alerts_hydration);

        // Position 2 of the drinking picker is two hours.
        pick(screen, R.id.drinking_frequency_layout, 2); // 2 hours
        screen.findViewById(R.id.save_drinking_reminder).performClick();

        K6_DATA_TYPE_DRINK_ALARM sent = (K6_DATA_TYPE_DRINK_ALARM) Watch.got("drinking");
        // The Flash watch is sent the interval in hours, 2, inside the default 8 to 23 window.
        assertEquals(2, sent.getInterval());
        assertEquals(8, sent.getStart_hour());
        assertEquals(23, sent.getEnd_hour());
        WaterReminderModel stored = storedWaterReminder();
        // The table keeps the same interval in minutes, 2 hours as 120.
        assertEquals(120, stored.interval);
        assertEquals(8, stored.starthour);
    }

    /** Back from a sub-screen, the reminder screen still shows the time picked before, which Save sends. */
    @Test
    public void pickedTimeStaysShownAfterASubScreen() {
        PairedWatch.connectFlash(app);
        AlertsActivity screen = openReminder(R.id.alerts_hydration);
        pickTime(screen, R.id.start_time_layout, 9, 45);
        pick(screen, R.id.drinking_frequency_layout, 2);

        // The time picked before the interval sub-screen is still shown, as "09:45 am" once
        // lowercased, and Save sends its hour, 9.
        assertEquals("09:45 am", ((TextView) screen.findViewById(R.id.startSelectedTime)).getText().toString().toLowerCase());
        screen.findViewById(R.id.save_drinking_reminder).performClick();
        assertEquals(9, ((K6_DATA_TYPE_DRINK_ALARM) Watch.got("drinking")).getStart_hour());
    }

    /** The Flash watch takes 30 minutes or 1, 2 or 3 hours: 90 minutes is refused, 3 hours is the last it takes. */
    @Test
    public void drinkingIntervalsTheWatchCannotTakeAreRefused() {
        PairedWatch.connectFlash(app);
        // A saved 90-minute interval is not one the Flash watch takes (30 minutes, or 1, 2 or 3
        // hours).
        PrefUtils.getSharedPreference(app).edit().putInt(Constants.DRINKING_FREQUENCY, 90).commit();
        AlertsActivity screen = openReminder(R.id.alerts_hydration);
        screen.findViewById(R.id.save_drinking_reminder).performClick();
        assertEquals(Sn88Dialog.class, ShadowDialog.getLatestDialog().getClass());
        // Save shows an `Sn88Dialog` and nothing is recorded as sent to the watch.
        assertNull(Watch.got("drinking"));

        PrefUtils.getSharedPreference(app).edit().putInt(Constants.DRINKING_FREQUENCY, 180).commit();
        screen = openReminder(R.id.alerts_hydration);
        screen.findViewById(R.id.save_drinking_reminder).performClick();
        // 180 minutes is sent as 3 hours and stored as 180.
        assertEquals(3, ((K6_DATA_TYPE_DRINK_ALARM) Watch.got("drinking")).getInterval());
        assertEquals(180, storedWaterReminder().interval);
    }

    /** Delta: Save sends the window the screen shows (6:00am–10:00pm, or the one picked before) and the switch. */
    @Test
    public void sedentaryReminderIsSentToTheDeltaWatch() {
        PairedWatch.connectDelta(app);
        AlertsActivity screen = openReminder(R.id.alerts_sedantary);

        // Position 2 of the sedentary picker is 90 minutes.
        pick(screen, R.id.interval_layout, 2); // 90 minutes
        // The switch starts off, so one tap turns it on before Save.
        tap(screen, R.id.drinking_reminder_switch, R.id.save_drinking_reminder); // on

        CRPSedentaryReminderPeriodInfo sent = (CRPSedentaryReminderPeriodInfo) Watch.got("sedentaryPeriod");
        // The Delta watch gets the period in minutes and, with no times picked, the default window
        // from 6 to 22 hours.
        assertEquals(90, sent.getPeriod());
        assertEquals(6, sent.getStartHour());
        assertEquals(22, sent.getEndHour());
        assertTrue((Boolean) Watch.got("sedentary"));
        assertEquals(90, PrefUtils.getSharedPreference(app).getInt(Constants.SEDENTARY_INTERVAL_FREQUENCY, 0));

        // A window picked and saved on one screen must still be sent from the next one opened.
        screen = openReminder(R.id.alerts_sedantary);
        pickTime(screen, R.id.start_time_layout, 9, 0);
        pickTime(screen, R.id.end_time_layout, 20, 0);
        tap(screen, R.id.save_drinking_reminder);
        screen = openReminder(R.id.alerts_sedantary);
        // The switch shows its saved on state, so one tap turns it off.
        tap(screen, R.id.drinking_reminder_switch, R.id.save_drinking_reminder); // off
        // This send carries the window saved earlier, 9 to 20 hours, with the switch off.
        sent = (CRPSedentaryReminderPeriodInfo) Watch.got("sedentaryPeriod");
        assertEquals(9, sent.getStartHour());
        assertEquals(20, sent.getEndHour());
        assertFalse((Boolean) Watch.got("sedentary"));
    }

    /** Flash: reopened, the screen shows and re-sends the saved window and days, also as the watch reports them back. */
    @Test
    public void sedentaryReminderReopensAsSavedOnTheFlashWatch() {
        PairedWatch.connectFlash(app);
        AlertsActivity screen = openReminder(R.id.alerts_sedantary);
        pickTime(screen, R.id.start_time_layout, 9, 45);
        pickTime(screen, R.id.end_time_layout, 18, 20);
        // Opens the repeat-day chooser, ticks Monday and Wednesday, applies them and saves.
        tap(screen, R.id.repeat_setting_layout, R.id.day_mon, R.id.day_wed, R.id.add_repeat_days, R.id.save_drinking_reminder);
        assertSentAsSaved(1);

        // Reopened, the screen shows the saved days and Save sends the same window and days a
        // second time.
        screen = openReminder(R.id.alerts_sedantary);
        assertEquals("Mon,Wed", ((TextView) screen.findViewById(R.id.repeat_days_tv)).getText().toString());
        tap(screen, R.id.save_drinking_reminder);
        assertSentAsSaved(2);

        // the home screen keeps what the watch reports when it comes back
        UniversalService.getSedentary(Robolectric.buildActivity(MainActivity.class).setup().get());
        // `getSedentary` on a `MainActivity` sets the home screen up to hear the watch; dropping
        // and restoring the link then has the watch report the setting back.
        BtManager.INSTANCE.tempDisconnect();
        BtManager.INSTANCE.reConnect();
        // Idles so the report is handled before the screen is reopened and still shows "Mon,Wed".
        shadowOf(Looper.getMainLooper()).idle();
        screen = openReminder(R.id.alerts_sedantary);
        assertEquals("Mon,Wed", ((TextView) screen.findViewById(R.id.repeat_days_tv)).getText().toString());
    }

    private static void assertSentAsSaved(int times) {
        // Counts every sedentary send recorded by the watch stub, so `times` is how many saves
        // have happened so far.
        assertEquals(times, Watch.gotAll("sedentary").size());
        K6_SittingRemind sent = (K6_SittingRemind) Watch.got("sedentary");
        assertEquals(9, sent.getStart_time_hour());
        assertEquals(45, sent.getStart_time_min());
        assertEquals(18, sent.getEnd_time_hour());
        assertEquals(20, sent.getEnd_time_min());
        // The Flash day bits put Monday at bit 0 (1) and Wednesday at bit 2 (4), so 1 + 4 = 5.
        assertEquals(5, sent.getRepeat()); // Monday and Wednesday
    }
}

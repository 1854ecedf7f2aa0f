/*
 * Tests the alarm screen against both watch families, driven through the same dialogs and buttons
 * a user would tap. A new alarm goes through the add button's time picker, the save button and its
 * confirmation dialog. The resulting row is then checked in the Room table, in the list adapter
 * and in what the watch stub recorded. The Flash cases go the other way: alarms the watch reports
 * are raised as events while `MainActivity` is following the watch, then read back through the
 * alarm screen and the table. `storedAlarms` and `storeAlarms` read and seed the table directly.
 * They idle the main looper because the table's LiveData delivers on it.
 */
package com.talraTix.wristgear.view.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.talraTix.wristgear.SN88Universal.Utils.Sn88Dialog;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AlarmModel;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import watchstub.Watch;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test starts from the paired-watch helper's application and an empty alarm table, so
        // the counts below equal what the test itself added.
        app = PairedWatch.start();
        AppModule.provideAppDatabase(app).alarmDao().deleteAll();
    }

    @After
    public void tearDown() {
        PairedWatch.stop();
    }

    @Test
    public void newAlarmIsStoredAndSentToTheDeltaWatch() {
        PairedWatch.connectDelta(app);
        // The watch is connected before the screen is built, so the screen sees a live Delta
        // connection from creation.
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();

        newAlarmAt(activity, 7, 30);
        // Save raises a confirmation dialog; only its positive button, followed by an idle, stores
        // the alarm and sends it.
        activity.findViewById(R.id.save_alarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.alarm_rv);
        // The same single alarm must appear in the list, in the table and as the alarm the watch
        // stub recorded.
        assertEquals(1, list.getAdapter().getItemCount());
        List<AlarmModel> stored = storedAlarms();
        assertEquals(1, stored.size());
        assertEquals(7, stored.get(0).hour);
        assertEquals(30, stored.get(0).minute);
        assertTrue(stored.get(0).enable);
        CRPAlarmClockInfo sent = (CRPAlarmClockInfo) Watch.got("alarm");
        assertEquals(7, sent.getHour());
        assertEquals(30, sent.getMinute());
        assertTrue(sent.isEnable());
    }

    /** With the watch not connected, saving an alarm says it was not sent, and none is stored. */
    @Test
    public void savingWithNoWatchConnectedSaysTheAlarmWasNotSent() {
        // Paired but not connected: save must report that nothing could be sent and store nothing.
        PairedWatch.paired(app, "Flash");
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();

        newAlarmAt(activity, 7, 30);
        activity.findViewById(R.id.save_alarm).performClick();
        assertEquals("Data could not be sent to the watch",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(storedAlarms().isEmpty());
    }

    /** Taps add and picks this time on the clock that opens. */
    private static void newAlarmAt(AlarmActivity activity, int hour, int minute) {
        activity.findViewById(R.id.add_alarm).performClick();
        // The add button opens a `TimePickerDialog`; `updateTime` sets the clock as if the user
        // had turned it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's positive click may only post work, so the looper is idled before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds an alarm at this hour repeating on these days (0 Sunday ... 6 Saturday) and saves it. */
    private void addAlarm(AlarmActivity activity, int hour, int... days) {
        newAlarmAt(activity, hour, 0);
        activity.findViewById(R.id.repeat_days_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Maps the day index to its checkbox, so index 0 is Sunday and 6 is Saturday, matching the
        // `days` values callers pass.
        int[] boxes = {R.id.day_sun, R.id.day_mon, R.id.day_tue, R.id.day_wed, R.id.day_thu, R.id.day_fri, R.id.day_sat};
        for (int day : days) {
            activity.findViewById(boxes[day]).performClick();
        }
        // This button closes the repeat-day chooser and applies the ticked days to the alarm being
        // edited.
        activity.findViewById(R.id.add_repeat_days).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.save_alarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Delta watch takes the repeat days as day bits (Sunday 1, Monday 2 ... Saturday 64), one day or several. */
    @Test
    public void repeatDaysReachTheDeltaWatchAsPicked() {
        PairedWatch.connectDelta(app);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();

        addAlarm(activity, 6, 1);
        // Day 1 is Monday, whose bit is 2.
        assertEquals(2, ((CRPAlarmClockInfo) Watch.got("alarm")).getRepeatMode());

        // the new alarm goes first, the Monday one is sent again after it
        addAlarm(activity, 7, 1, 3);
        List<Object> sent = Watch.gotAll("alarm");
        // Saving the second alarm sends it and then sends the stored Monday alarm again, so the
        // last two entries in the recorded list are the new alarm followed by the old one.
        CRPAlarmClockInfo mondayAndWednesday = (CRPAlarmClockInfo) sent.get(sent.size() - 2);
        CRPAlarmClockInfo monday = (CRPAlarmClockInfo) sent.get(sent.size() - 1);
        assertEquals(7, mondayAndWednesday.getHour());
        // Monday (2) plus Wednesday (8) gives the repeat mode 10.
        assertEquals(2 | 8, mondayAndWednesday.getRepeatMode());
        assertEquals(6, monday.getHour());
        assertEquals(2, monday.getRepeatMode());
    }

    /** Alarms set on the Flash watch are stored as the alarm screen keeps its own, and listed there. */
    @Test
    public void alarmsSetOnTheFlashWatchShowOnTheAlarmScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PairedWatch.connectFlash(app);
        // Pausing and resuming after the Flash connects lets `MainActivity` follow the watch
        // before the event below is raised.
        main.pause().resume(); // back in the app, MainActivity follows the connected Flash watch
        // Monday alone (one day: Sunday 1, Monday 2 ...), and Monday with Wednesday (several: Monday bit 0 ...)
        Watch.raise("RCVD_ALARM_k6", new ArrayList<>(Arrays.asList(new K6_SendAlarmInfoStruct(2, 6, 30, 1, "A"),
                new K6_SendAlarmInfoStruct(1 | 4, 7, 0, 1, "B"))));
        // The raised event is delivered on the main looper; `main` is destroyed after that so the
        // alarm screen below reads the table on its own.
        shadowOf(Looper.getMainLooper()).idle();
        main.destroy();

        ActivityController<AlarmActivity> alarms = Robolectric.buildActivity(AlarmActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Both alarms the watch reported must be listed.
        assertEquals(2, ((RecyclerView) alarms.get().findViewById(R.id.alarm_rv)).getAdapter().getItemCount());
        alarms.destroy();
        List<AlarmModel> stored = storedAlarms();
        assertEquals(6, stored.get(0).hour);
        assertEquals(30, stored.get(0).minute);
        // The Flash repeat value 2 (Monday alone) is stored as a seven-character string beginning
        // with Monday, so "1000000".
        assertEquals("1000000", stored.get(0).repeat);
        assertTrue(stored.get(0).enable);
        // The Flash repeat value 1|4 (Monday bit 0, Wednesday bit 2) is stored as "1010000",
        // Monday first and Wednesday third.
        assertEquals("1010000", stored.get(1).repeat);
    }

    /** A Delta watch holds three alarms, a Flash watch five: past that, add asks to edit one instead. */
    @Test
    public void addingPastTheFamilyLimitIsRefused() {
        PairedWatch.paired(app, "Delta");
        storeAlarms(3);
        AlarmActivity delta = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        delta.findViewById(R.id.add_alarm).performClick();
        // With three alarms stored under a Delta pairing, add shows an `Sn88Dialog` instead of the
        // time picker.
        assertEquals(Sn88Dialog.class, ShadowDialog.getLatestDialog().getClass());

        PairedWatch.paired(app, "Flash");
        AlarmActivity flash = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        flash.findViewById(R.id.add_alarm).performClick();
        // The same three alarms are under the Flash limit of five, so add still opens the time
        // picker.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);

        storeAlarms(2);
        flash.findViewById(R.id.add_alarm).performClick();
        // Two more make five, and the same screen now refuses.
        assertEquals(Sn88Dialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    /** An alarm that repeats on all seven days opens for editing as Everyday. */
    @Test
    public void alarmRepeatingOnEveryDayOpensAsEveryday() {
        PairedWatch.connectFlash(app);
        AppModule.provideAppDatabase(app).alarmDao().insert(new ArrayList<>(Arrays.asList(new AlarmModel(6, 0, "1111111", 1, true))));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // Seeded with "1111111" (all seven days), the row is tapped to open it for editing.
        shadowOf(Looper.getMainLooper()).idle();

        ((RecyclerView) activity.findViewById(R.id.alarm_rv)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Everyday", ((TextView) activity.findViewById(R.id.repeat_days_text)).getText().toString());
    }

    private List<AlarmModel> storedAlarms() {
        List<List<AlarmModel>> rows = new ArrayList<>();
        // Observes the table forever and idles so Room's LiveData delivers; the last emission is
        // taken as the table's current contents.
        AppModule.provideAppDatabase(app).alarmDao().get().observeForever(rows::add);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.get(rows.size() - 1);
    }

    private void storeAlarms(int count) {
        List<AlarmModel> alarms = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Seeded alarms are at 6:00, 7:00 and so on, with no repeat days and enabled.
            alarms.add(new AlarmModel(6 + i, 0, "0000000", 1, true));
        }
        AppModule.provideAppDatabase(app).alarmDao().insert(alarms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

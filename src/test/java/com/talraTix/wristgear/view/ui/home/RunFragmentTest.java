/*
 * Walks MainActivity's Activity tab into RunFragment with a Flash stub watch connected. It runs a
 * workout on Robolectric's paused main looper by advancing time, then checks the Room sports row
 * and the "appSport" structs sent to the watch. connectFlashAndOpenMain comes before any
 * navigation. It stores the watch type and connection preferences, starts UniversalService,
 * broadcasts the connect and only then builds MainActivity. screen() and tap() act on whichever
 * fragment currently sits in fragment_container.
 */
package com.talraTix.wristgear.view.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.SportsDetails;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.activity.ActivityHomeFragment;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import watchstub.Watch;

/**
 * With a Flash watch connected, Activity tab → New activity → Running starts a phone-tracked
 * workout; stopping it stores a Sports_Details_Table row and tells the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class RunFragmentTest {

    /**
     * The same address goes into the stub, the stored connection and the connect broadcast, so all
     * three name one watch.
     */
    private static final String MAC = "C0:11:22:33:44:55";
    private Application app;
    private MainActivity main;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
    }

    @After
    public void tearDown() {
        // mainScreen stays null unless connectFlashAndOpenMain ran, so teardown skips destroying
        // it then.
        if (mainScreen != null) {
            mainScreen.destroy();
        }
        PairedDeltaWatch.stop();
    }

    private View screen() {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // requireView throws if the top fragment has no view, so a navigation that did not happen
        // fails at once.
        return top.requireView();
    }

    private void tap(int id) {
        screen().findViewById(id).performClick();
        // Each tap is followed by idling so the click's posted work completes before the next
        // lookup.
        PairedDeltaWatch.idle();
    }

    /** What ScanFragment leaves for a Flash watch, then UniversalService's connect request. */
    private void connectFlashAndOpenMain() {
        Watch.addWatch("FLASH", MAC, -50, 5);
        // The watch type and connection preferences are written before UniversalService starts, so
        // they are present when it and the connect broadcast run.
        app.getSharedPreferences(SN80Constant.MY_PREFS_NAME, 0).edit().putString(SN80Constant.WatchType, "Flash").commit();
        app.getSharedPreferences("DEVICE_CONNECTION", 0).edit()
                .putInt("CONNECTED_DEVICE", 3).putString("CONNECTED_DEVICE_ADDRESS", MAC).commit();
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1.
        Robolectric.buildService(UniversalService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(SN88Constant.DEVICE_CONNECT)
                .putExtra(SN88Constant.DEVICE_NAME, "FLASH").putExtra(SN88Constant.MAC_ADDRESS, MAC));
        PairedDeltaWatch.idle();
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        PairedDeltaWatch.idle();
    }

    /** Activity tab's New activity, then Running. */
    private void openRunning() {
        tap(R.id.add_activity);
        RecyclerView sports = screen().findViewById(R.id.activity_list);
        // A RecyclerView attaches no children until it is measured and laid out, so without these
        // calls getChildAt(1) would be null.
        sports.measure(0, 0);
        sports.layout(0, 0, 1080, 2400);
        sports.getChildAt(1).performClick();    // Running
        PairedDeltaWatch.idle();
    }

    @Test
    public void phoneWorkoutIsStoredAndSentToTheWatch() {
        connectFlashAndOpenMain();

        main.findViewById(R.id.nav_activity).performClick();
        PairedDeltaWatch.idle();
        openRunning();
        // Confirms that the Running row led to RunFragment before the workout starts.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RunFragment);

        tap(R.id.play_pause_activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));  // 3 s count-down, then the workout
        tap(R.id.stop_activity);

        List<SportsDetails> rows = PairedDeltaWatch.read(AppModule.provideAppDatabase(app).sportsDetailsDao().getalldata());
        assertEquals(1, rows.size());
        assertEquals(SN88Constant.getActivityType("Running"), rows.get(0).type);
        // Of the 65 s advanced, the 3 s count-down leaves at least 60 s of workout, so only a
        // lower bound is checked; the value itself is the failure message.
        assertTrue(String.valueOf(rows.get(0).sportTime), rows.get(0).sportTime >= 60);
        List<Object> sent = Watch.gotAll("appSport");
        // Only the first and last sent structs are checked, with status 1 at start and 4 at stop;
        // any sent between are ignored.
        assertEquals(1, ((K6_SEND_APP_SPORT_STRUCT) sent.get(0)).getStatus());
        assertEquals(4, ((K6_SEND_APP_SPORT_STRUCT) sent.get(sent.size() - 1)).getStatus());

        tap(R.id.doneBtn);
        // Done is expected to return the container to ActivityHomeFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ActivityHomeFragment);
    }

    @Test
    public void theWatchsHeartRateDuringAPhoneWorkoutIsStoredWithIt() {
        connectFlashAndOpenMain();
        // coming back to home from another tab fetches the watch's data and listens to it
        main.findViewById(R.id.nav_activity).performClick();
        PairedDeltaWatch.idle();
        main.findViewById(R.id.nav_home).performClick();
        PairedDeltaWatch.idle();
        main.findViewById(R.id.nav_activity).performClick();
        PairedDeltaWatch.idle();
        openRunning();

        tap(R.id.play_pause_activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // past the 3 s count-down
        for (int bpm : new int[]{100, 130, 121}) {
            // One heart reading is raised per 20 s of workout time, stamped in seconds.
            Watch.raise("RCVD_SPORT_HEART_FOR_SHOW", new K6_HeartStruct(bpm, System.currentTimeMillis() / 1000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        }
        tap(R.id.stop_activity);

        SportsDetails row = PairedDeltaWatch.read(AppModule.provideAppDatabase(app).sportsDetailsDao().getalldata()).get(0);
        // 130 is the largest of the three readings, and 351 / 3 = 117 exactly, so no rounding is
        // involved.
        assertEquals(130, row.maxHeart);
        assertEquals(117, row.avgHeart);    // (100 + 130 + 121) / 3
    }
}

/*
 * Sends the system's call-state broadcast against a stub watch connected through PairedDeltaWatch,
 * then reads back through Watch.got what the app sent. While the phone rings, the app should send
 * a message carrying the number; when the call stops or is ended from the watch, it should send a
 * "call" value. Watch.raise injects the watch's own button events. The Flash test also makes the
 * alert depend on the "Incoming Call" switch kept by SN88Constant.
 */
package com.talraTix.wristgear.view.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.talraTix.wristgear.PairedWatch;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import watchstub.Watch;

/** A ringing phone alerts the connected watch, and the call can be ended from it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        // Every test starts with the stub watch reachable and connected, and tearDown stops it
        // again.
        app = PairedDeltaWatch.nearby();
        PairedDeltaWatch.connect(app);
    }

    @After
    public void tearDown() {
        PairedDeltaWatch.stop();
    }

    /** What the system broadcasts to the manifest's receiver when the phone's call state changes. */
    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling the main looper lets the receiver run and send to the watch before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRingingPhoneShowsTheCallOnTheWatchUntilItStops() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100");

        CRPMessageInfo call = (CRPMessageInfo) Watch.got("message");
        assertEquals("+15550100", call.getMessage());
        assertEquals(0, call.getType());
        // Ringing alone sends no "call" value; only the later idle state produces "offHook".
        assertNull(Watch.got("call"));

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+15550100");
        assertEquals("offHook", Watch.got("call"));
    }

    @Test
    public void hangingUpOnTheWatchClearsItsCallScreenAndEndsTheCall() {
        // TelecomManager.endCall requires ANSWER_PHONE_CALLS, so the permission is granted before
        // the watch's button is raised.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100");

        // operation 3 is the watch's end-call button; the phone then ends the call through
        // TelecomManager.endCall (API 28+), which the host accepts without a call to end
        Watch.raise("operation", 3);
        // Idling lets any work the raised event posts to the main looper finish before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("offHook", Watch.got("call"));
    }

    /** A Flash watch: the Incoming Call switch decides too, and its end-call button clears the call. */
    @Test
    public void flashWatchGetsTheCallOnlyWithTheSwitchOnAndCanEndIt() {
        PairedWatch.connectFlash(app);
        SN88Constant.setApplistAppListIndex(app, "Incoming Call", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100");
        assertNull(Watch.got("message"));

        SN88Constant.setApplistAppListIndex(app, "Incoming Call", true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100");
        assertEquals("+15550100", ((K6_MessageNoticeStruct) Watch.got("message")).getTitle());
        assertNull(Watch.got("call"));

        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        // A Flash watch reports its end-call button under this event name rather than "operation",
        // and the result is expected as "end" rather than "offHook".
        Watch.raise("RCVD_dealPhoneControl_k6", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("end", Watch.got("call"));
    }

    @Test
    public void noAlertWhenIncomingCallsAreSwitchedOffOrTheNumberIsHidden() {
        // A hidden number arrives as a null extra; ringing and then idle with it must send no
        // message.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        SN88Constant.setApplistAppListIndex(app, "Incoming Call", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100");

        // One null check covers both cases, since neither the hidden number nor the switched-off
        // switch may produce a message.
        assertNull(Watch.got("message"));
    }
}

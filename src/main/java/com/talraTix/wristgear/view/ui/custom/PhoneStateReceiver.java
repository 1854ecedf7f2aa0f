/*
 * Listens for phone-call broadcasts and mirrors them to a connected watch. onReceive turns the
 * telephony state string into TelephonyManager's numeric call states, and onCallStateChanged
 * tracks ringing, answering and hang-up to show or cancel a call alert. Which watch link carries
 * the alert depends on the KCT Bluetooth connection, the SN88 connection flag or the SN80 device
 * setting. Static fields carry the previous state, call direction and caller across broadcasts, so
 * each event is read against the one before it.
 */
package com.talraTix.wristgear.view.ui.custom;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.ctrl.notification.NotificationController;

import java.util.Date;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Numeric call state from the latest broadcast (0 idle, 1 ringing, 2 off-hook).
     * managePhoneCallState reads this field, since it takes no state argument of its own.
     */
    int callState;

    /**
     * State from the previous onCallStateChanged call. It is static, so it is shared by every
     * receiver instance, and it is what tells an answered call from an outgoing one.
     */
    private static int lastState;
    private static boolean isIncoming;
    /**
     * Holds the dialled number for outgoing calls. For incoming calls it holds the contact name or
     * number returned by getContactName.
     */
    private static String savedNumber;
    /**
     * Raw incoming number, kept apart because savedNumber may be replaced by a contact name.
     */
    private static String incomingRawNumber;
    private static Date callStartTime;
    private Context mContext;
    private static final String TAG = "PhoneStateReceiver";
    /**
     * Points to the instance that handled the most recent broadcast.
     */
    public static PhoneStateReceiver phoneStateReceiver;


    /**
     * Command value passed to managePhoneCallState when a call starts ringing.
     */
    public static final byte incomingCall = (byte) 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        phoneStateReceiver = this;
        mContext = context;
        String action = intent.getAction();

        // An outgoing-call broadcast only records the dialled number and does not reach
        // onCallStateChanged.
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //Outgoing call
            savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");

        } else {
            //Incoming call
            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String InCommingPhonenumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            Log.d(TAG, "Call details," + InCommingPhonenumber);

            // These values match TelephonyManager's CALL_STATE_IDLE, CALL_STATE_RINGING and
            // CALL_STATE_OFFHOOK, which the switch in onCallStateChanged compares against. A state
            // string that matches none of them leaves callState unchanged.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                callState = 0;
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                callState = 2;
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                callState = 1;
            }

            Log.d(TAG, "Call details->" + callState + "," + InCommingPhonenumber);

            onCallStateChanged(context, callState, InCommingPhonenumber);
        }
    }

    /**
     * Compares the new state with lastState. Ringing records the caller and alerts the watch.
     * Off-hook after ringing marks an answered incoming call, and off-hook otherwise marks an
     * outgoing one. Idle cancels the alert and, after an answered incoming call, sends command 15.
     * lastState is written last so every branch sees the previous state.
     */
    public void onCallStateChanged(final Context context, int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            SN88Constant.saveCallStatus(context, state);
        }

        // The stored state is written only on ringing above, so a stored ringing value followed by
        // idle here is logged as a missed call.
        if (SN88Constant.getCallState(context) == TelephonyManager.CALL_STATE_RINGING) {
            //It is missed call
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Log.d(TAG, "got one missed call from " + phoneNumber);
            }
        }

        Log.d(TAG, "Call details" + state + "," + phoneNumber);

        callStartTime = new Date();
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                incomingRawNumber = phoneNumber;
                // Gets the contact name when one is found, otherwise the raw number.
                savedNumber = getContactName(phoneNumber, mContext);
                // No watch alert is sent when the broadcast carried no number.
                if (phoneNumber != null) {
                    managePhoneCallState(context, incomingCall);
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off-hook with no ring before it means the user dialled out.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false;
                    callStartTime = new Date();
                    hookupcall_both_watch();
                } else {
                    // Answered incoming call: callState is reset to idle and the watch alert is
                    // cancelled.
                    callState = TelephonyManager.CALL_STATE_IDLE;
                    isIncoming = true;
                    callStartTime = new Date();
                    hookupcall_both_watch();
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                hookupcall_both_watch();
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-a miss
                    hookupcall_both_watch();
                } else if (isIncoming) {

                        // An incoming call that was answered has now ended.
                        managePhoneCallState(context, 15);

                }
                break;
        }
        lastState = state;
    }

    /**
     * Sends the call event over whichever watch link is active. When the KCT connection state is
     * 3, it packs the command for device type 1 or passes number and name to
     * NotificationController for type 2. Otherwise it uses UniversalService when the SN88
     * connection flag is set, or SyncWearableDataService when the SN80 device is 2. Both fallbacks
     * act on the callState field: they show the caller while ringing and cancel when idle.
     */
    private void managePhoneCallState(Context context, int command) {


        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte[] commandSend = null;

            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                commandSend = BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(command, "Incoming call");
            } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                String nameOfIncomeCallPeople = savedNumber;

                NotificationController.getInstance(context).sendCallMessage(incomingRawNumber, nameOfIncomeCallPeople, "call", 0);
            }

            // Only device type 1 produces a packed command; type 2 has already sent its message
            // directly.
            if (commandSend != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(commandSend);
            }
        } else {

            if (SN88Constant.getConnectionStatus(context)) {
                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                    // A null saved number falls back to code 0 with the text Unknown.
                    if (savedNumber != null) {
                        UniversalService.handleCallNotifications(1, savedNumber);
                    } else {
                        UniversalService.handleCallNotifications(0, "Unknown");
                    }
                }

                if (callState == TelephonyManager.CALL_STATE_IDLE) {
                    hookupcall_both_watch();
                }
            } else if (SN80Constant.getDevice(mContext)==2)  {
                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                    if (savedNumber != null) {
                        if (mContext != null) {
                            SyncWearableDataService.show_call_noti(mContext, savedNumber);
                        } else {
                            SyncWearableDataService.show_call_noti(mContext, "Unknown");
                        }
                    } else {
                        SyncWearableDataService.show_call_noti(mContext, "Unknown");
                    }
                }

                if (callState == TelephonyManager.CALL_STATE_IDLE) {
                    hookupcall_both_watch();
                }
            }
        }
    }


    /***Looks up the contact name for a phone number, falling back to the number itself***/

    public static String getContactName(final String phoneNumber, Context context) {
        String name = phoneNumber;
        // Below Android M, or when READ_CONTACTS is not granted, no lookup is made and the number
        // is returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                return name;
            }
            // PhoneLookup filters contacts by the encoded number, and only the display name column
            // is requested.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(name));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor == null) {
                return name;
            } else {
                // The first matching row wins. A number saved as a contact returns its name, while
                // an unknown number returns itself.
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        } else {
            return name;
        }
        return name;
    }

    /**
     * cancel the call notification on the connected watch
     */
    void hookupcall_both_watch() {
        // SN80 device 2 goes through SyncWearableDataService; any other setting goes to
        // UniversalService.
        if (SN80Constant.getDevice(mContext)  == 2) {
            SyncWearableDataService.cancel_call_noti();
        } else {
            UniversalService.handleCancellCallNotifications();
        }
    }
}

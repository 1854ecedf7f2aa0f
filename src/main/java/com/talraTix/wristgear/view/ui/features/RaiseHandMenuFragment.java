/*
 * Edits the watch's wake-gesture setting through one switch and sends it over whichever watch link
 * applies. onCreateView checks for SN88 (device code 3) and loads the switch from stored state on
 * SN88. It then broadcasts "BraceletPack" and listens for "Gestures" replies, whose extras fill
 * hand, wrist and raise, and also the switch and its baseline when the device is not SN88. Done
 * calls syncRaiseHand. A KCT link in connect state 3 gets a packed command for its device type;
 * otherwise an SN88 gets a K6 hand-raise packet after an analytics event chosen by watch type.
 * Done always ends by popping the fragment.
 */
package com.talraTix.wristgear.view.ui.features;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class RaiseHandMenuFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private static final String TAG = "RaiseHandfragment";
    private static final String TAG1 = "BW_WakeGesture_Enable";
    private static final String BWD_WakeGesture_Enable = "BWD_WakeGesture_Enable";
    private static final String TAG2 = "BW_WakeGesture_Disable";
    private static final String BWD_WakeGesture_Disable = "BWD_WakeGesture_Disable";
    /**
     * Hand code from the last "Gestures" broadcast, 0 until one arrives; it is passed to the
     * device-type-1 command.
     */
    private int hand;
    /**
     * Replaced from each broadcast along with hand and forwarded unchanged in the device-type-1
     * command.
     */
    private boolean wrist = true;
    /**
     * Last broadcast raise flag; off SN88 it also drives the switch and its baseline.
     */
    private boolean raise = true;
    public String device_type;
    private boolean isSN88;
    private ImageView backArrow;
    private RelativeLayout doneButton;
    private SwitchCompat raiseHandSwitch;

    /**
     * On SN88 taken from the stored state; otherwise set only by the receiver. Off SN88 it stays
     * false until a "Gestures" broadcast is handled, and handleBackPress compares against it.
     */
    private boolean initRaiseHandSwitch;

    /**
     * Static handle to the live instance; set in onCreateView and cleared in onDestroyView only if
     * it still points here, so a newer instance's value is kept.
     */
    public static RaiseHandMenuFragment mListener;

    byte start_hour;
    byte start_min;
    byte end_hour;
    byte end_min;
    byte onoff;

    public static RaiseHandMenuFragment newInstance(String param1, String param2) {
        return new RaiseHandMenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_raise_hand, container, false);
        mListener=this;
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {  //3: SN88
            this.isSN88 = true;
        } else {
            this.isSN88 = false;
        }
        initViews(v);
        // Sends the "BraceletPack" request, then registers for the "Gestures" reply; onDestroyView
        // unregisters the receiver, so the registration and removal must stay paired.
        getActivity().sendBroadcast(new Intent("BraceletPack"));
        getActivity().registerReceiver(syncGesturesReceiver, new IntentFilter("Gestures"));
        return v;
    }

    private void initViews(View v) {
        ((TextView)v.findViewById(R.id.welcome_tv)).setText("Wake gesture");
        raiseHandSwitch = v.findViewById(R.id.raise_hand_switch);
        doneButton = v.findViewById(R.id.done);
        if (isSN88) {
            if (SN88Constant.getRaiseHand(getContext())==1){
                raiseHandSwitch.setChecked(true);

            }else {
                raiseHandSwitch.setChecked(false);
            }
            initRaiseHandSwitch = raiseHandSwitch.isChecked();
        }
        doneButton.setOnClickListener(this);
        raiseHandSwitch.setOnCheckedChangeListener(this);
        backArrow = v.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(syncGesturesReceiver);
        if (mListener == this) {
            mListener = null;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    public void handleBackPress() {
        // Same confirmation flow as the time-format screen: OK pops the fragment, Cancel only
        // closes the dialog, and touching outside does not dismiss it.
        if (initRaiseHandSwitch != raiseHandSwitch.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("The changes will be discarded, Do you want to go back?").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ((FeaturesActivity) getActivity()).popUpFragment();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            ((FeaturesActivity) getActivity()).popUpFragment();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                handleBackPress();
                break;
            case R.id.done:
                syncRaiseHand();
                break;
        }
    }

    private void syncRaiseHand() {
        // A KCT link in state 3 takes precedence: when it holds, the SN88 branch is skipped even
        // if isSN88 is true.
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte[] cmd = null;
            // Device type 1 gets the gesture pack built from the received hand and wrist plus the
            // switch state. Type 2 gets the MTK function pack with all five flags true. Any other
            // type leaves cmd null, and nothing is sent.
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                cmd = BLEBluetoothManager.BLE_COMMAND_a2d_setGestureData_pack(hand, raiseHandSwitch.isChecked(), wrist);
            } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                boolean flag = raiseHandSwitch.isChecked();
                cmd = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKFunction_pack(true, true, true, true, true);
            }
            if (cmd != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(cmd);
            }
        } else if (isSN88) {
            int raiseHandStatus;
            if (raiseHandSwitch.isChecked()) {
                raiseHandStatus = 1;
                device_type = SN80Constant.getWatchType(getContext());
                // A substring match on the watch type picks the event name; other types send the
                // packet without an event.
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG1,TAG1);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_WakeGesture_Enable,BWD_WakeGesture_Enable);
                }

            } else {
                raiseHandStatus = 0;
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG2,TAG2);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_WakeGesture_Disable,BWD_WakeGesture_Disable);
                }
            }

            Log.d(TAG, "Raisehandstatus:" + raiseHandStatus);
            // Status is 1 when the switch is on and 0 when it is off; the other four arguments are
            // fixed.
            K6_DATA_TYPE_HAND_RISE_SWITCH ceHandRiseSwitch = new K6_DATA_TYPE_HAND_RISE_SWITCH(raiseHandStatus, 0, 0, 23, 59);
            SN88Constant.getIk6Obj().sendK6_DATA_TYPE_HAND_RISE_SWITCH(ceHandRiseSwitch);
        }
        ((FeaturesActivity) getActivity()).popUpFragment();
    }

    /**
     * A receiver registered without a handler runs onReceive on the main thread, so it can set the
     * switch directly.
     */
    BroadcastReceiver syncGesturesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared without regard to case; missing extras fall back to hand 0
            // and to true for wrist and raise.
            if (intent.getAction().equalsIgnoreCase("Gestures")) {
                hand = intent.getIntExtra("GESTURE_HAND", 0);
                wrist = intent.getBooleanExtra("GESTURE_WRIST", true);
                raise = intent.getBooleanExtra("GESTURE_RAISE", true);

                // On SN88 the switch and its baseline keep the stored value.
                if (!isSN88) {
                    // Setting the baseline together with the switch means a fresh report never
                    // triggers the discard prompt by itself.
                    raiseHandSwitch.setChecked(raise);
                    initRaiseHandSwitch = raise;
                }
            }
        }
    };
}

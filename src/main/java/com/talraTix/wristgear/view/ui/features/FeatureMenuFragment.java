/*
 * Shows the watch settings menu and sends each toggle to the paired wearable over one of three
 * command paths. These are the K6 proxy when the stored connected-device code is 3 (isSN88), the
 * KCT manager when it reports connect state 3, and the static CRP connection in
 * SyncWearableDataService for SN80 device code 2. onCreateView reads the watch type and stored DND
 * flags, sends "BraceletPack" broadcasts and registers two receivers; these receivers fill the
 * gesture and heart-rate schedule state that the send methods read later. A user toggle stores the
 * value, logs an event named by watch type, and sends the command. Both receivers and the static
 * mListener handle last from onCreateView to onDestroyView.
 */
package com.talraTix.wristgear.view.ui.features;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.uitl.TimeUtil;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.ReceiveSettingData;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * Implements adjustDND_Device so a device-reported DND state reaches onDND_device. The fragment's
 * own onCheckedChanged is attached only to weather_switch; the other switches use anonymous
 * listeners.
 */
public class FeatureMenuFragment extends Fragment implements View.OnClickListener, AllInterface.adjustDND_Device, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "RaiseHandfragment";
    private TextView raiseHandTV, remindModeTV, doNotDistrubTV, automaticHeartrateTV;
    private ImageView backArrow;
    private LinearLayout timeformat, weather_layout, layout_autohr;

    /**
     * Static handle to the fragment whose view currently exists. It is set in onCreateView and
     * cleared in onDestroyView only while it still points at this instance, so tearing down an
     * older instance leaves a newer one's handle in place.
     */
    public static FeatureMenuFragment mListener;
    SwitchCompat weather_switch, raise_hand_switch, hour_switch;
    SwitchCompat heartRateTestSwitch;
    Context m_contex;
    /**
     * Gesture parameters for the KCT type-1 gesture command. A Gestures broadcast overwrites them;
     * until then a send uses hand 0 and wrist true.
     */
    private boolean wrist = true;
    private boolean raise = true;
    private int hand;
    private boolean initRaiseHandSwitch;
    /**
     * DND flags read from the prefs file named "True". The app flag is compared to the string
     * "True" and the device flag to 1; either one raises the DND dialog on Flash watches.
     */
    private String dndAPP_Switch;
    private int dndDevice_Switch;
    private String device_type;
    /**
     * Fixed when the view is created, from connected-device code 3. Later branches test this field
     * instead of re-reading the preference.
     */
    private boolean isSN88;

    /**
     * Both arguments are ignored, and no arguments bundle is attached.
     */
    public static FeatureMenuFragment newInstance(String s, String s1) {
        return new FeatureMenuFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        m_contex = getContext();
        View view = inflater.inflate(R.layout.fragment_features, container, false);
        mListener = this;
        LinearLayout wakeGestureLayout = view.findViewById(R.id.wake_gesture_lay);
        device_type = SN80Constant.getWatchType(m_contex);
        Log.d(TAG, "device_type :" + device_type);
        // Flash shows the wake-gesture row and Delta hides it; any other type keeps the layout's
        // default visibility. Calling equals on device_type throws if the stored type is null.
        if ((device_type).equals("Flash")) {
            wakeGestureLayout.setVisibility(View.VISIBLE);
        } else if (device_type.equals("Delta")) {
            wakeGestureLayout.setVisibility(View.GONE);
        }
        // Must be set before initViews, which reads it to decide whether to restore and resend the
        // SN88 raise-hand and time-format state.
        isSN88 = SN88Constant.getConnectedDevice(getContext()) == 3;
        initViews(view);
        getActivity().sendBroadcast(new Intent("BraceletPack"));
        // Each registration here is undone by an unregisterReceiver call in onDestroyView, so
        // adding or removing one side means changing the other.
        getActivity().registerReceiver(syncGesturesReceiver, new IntentFilter("Gestures"));
        getActivity().sendBroadcast(new Intent("BraceletPack"));
        getActivity().registerReceiver(syncAutomaticHRReceiver, new IntentFilter("AutomaticHR"));

        SharedPreferences preferences = (getActivity().getSharedPreferences("True", Context.MODE_PRIVATE));
        dndAPP_Switch = preferences.getString("DNDSwitch", "");

        dndDevice_Switch = preferences.getInt("DND_Device_Switch", 0);

        // Matched with contains rather than equals, so the DND reminder applies to any type string
        // that contains Flash.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            // For example, DND_Device_Switch 1 with DNDSwitch empty still shows the dialog. It is
            // skipped only when the device flag is 0 and the app flag is anything other than
            // "True".
            if (dndDevice_Switch == 1 || dndAPP_Switch.equals("True")) {
                showDialog();
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mListener == this) {
            mListener = null;
        }
        // unregisterReceiver throws for a receiver that is not registered, so these calls depend
        // on onCreateView having registered both for this view.
        getActivity().unregisterReceiver(syncGesturesReceiver);
        getActivity().unregisterReceiver(syncAutomaticHRReceiver);
    }

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.welcome_tv)).setText("Settings");
        raiseHandTV = view.findViewById(R.id.raise_hand_tv);
        remindModeTV = view.findViewById(R.id.remind_mode_tv);
        doNotDistrubTV = view.findViewById(R.id.donot_distrub);
        automaticHeartrateTV = view.findViewById(R.id.automatic_heart_rate);
        timeformat = view.findViewById(R.id.time_format);
        weather_layout = view.findViewById(R.id.weather_layout);
        layout_autohr = view.findViewById(R.id.layout_autohr);
        automaticHeartrateTV.setOnClickListener(this);
        doNotDistrubTV.setOnClickListener(this);
        remindModeTV.setOnClickListener(this);
        raiseHandTV.setOnClickListener(this);
        backArrow = view.findViewById(R.id.back_arrow);
        weather_switch = view.findViewById(R.id.weather_switch);
        raise_hand_switch = view.findViewById(R.id.raise_hand_switch);
        hour_switch = view.findViewById(R.id.hour_switch);
        heartRateTestSwitch = view.findViewById(R.id.heartRateTestSwitch);
        backArrow.setOnClickListener(this);
        layout_autohr.setOnClickListener(this);

        // Each time the menu opens, the saved raise-hand value is stored again and sent to the
        // watch, so the device matches the app even without a toggle. The switch is checked only
        // for stored value 1.
        if (isSN88) {
            Log.d(TAG, "getRaiseHand " + SN88Constant.getRaiseHand(getContext()));
            SN88Constant.setRaiseHand(getContext(), SN88Constant.getRaiseHand(getContext()));
            K6_DATA_TYPE_HAND_RISE_SWITCH wei_struct = new K6_DATA_TYPE_HAND_RISE_SWITCH(SN88Constant.getRaiseHand(getContext()), 0, 0, 23, 59);
            SN88Constant.getIk6Obj().sendK6_DATA_TYPE_HAND_RISE_SWITCH(wei_struct);
            raise_hand_switch.setChecked(SN88Constant.getRaiseHand(getContext()) == 1);
        }

        if (isSN88) {
            Log.d(TAG, "time format" + SN88Constant.getTimeFormat(getContext()));
            hour_switch.setChecked(SN88Constant.getTimeFormat(getContext()) == 1);
        }

        // Applied for every device type, not only SN88; a stored 1 means checked.
        heartRateTestSwitch.setChecked(SN88Constant.getAutoHeartRate(getContext()) == 1);

        // Same test as isSN88. SN88 devices show the time-format row and hide the remind-mode
        // entry.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            remindModeTV.setVisibility(View.GONE);
            timeformat.setVisibility(View.VISIBLE);
        }


        // Stored weather status 0 means checked and 1 means unchecked, the same mapping
        // onCheckedChanged writes back.
        if (SN88Constant.getweatherstatus(getActivity()) == 0) {
            weather_switch.setChecked(true);
        } else {
            weather_switch.setChecked(false);
        }
        // Attached after the initial setChecked, so restoring the status does not send a
        // unit-setting command.
        weather_switch.setOnCheckedChangeListener(this);

        // The raise-hand, hour and heart-rate listeners are attached only after their initial
        // setChecked calls, so restoring stored state here does not send commands, log
        // events or raise the save dialog.
        raise_hand_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                syncRaiseHand();
            }
        });
        heartRateTestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setAumaticHRSettings();
            }
        });

        // A PrefUtils CONNECTED_DEVICE value of 2 selects the Delta layout. It shows the
        // time-format row, hides the weather and auto heart-rate rows, and restores the hour
        // switch from SN80Constant rather than SN88Constant.
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            Log.d(TAG, "Delta_connected");
            timeformat.setVisibility(View.VISIBLE);
            remindModeTV.setVisibility(View.GONE);
            weather_layout.setVisibility(View.GONE);
            layout_autohr.setVisibility(View.GONE);
            automaticHeartrateTV.setVisibility(View.VISIBLE);
            hour_switch.setChecked((SN80Constant.getTimeFormat(getContext()) ==1));
        }
        hour_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                syncTimeFormat();
            }
        });
    }

    /**
     * An active KCT connection (state 3) takes precedence, so the SN88 branch runs only when KCT
     * is not connected. For KCT, type 2 sends the MTK function pack with all five flags true
     * whatever the switch shows, and any other type leaves sendBuffer null, so nothing is sent.
     */
    private void syncRaiseHand() {
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            // 当前设备已连接
            byte[] sendBuffer = null;
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) { // 手环
                // hand and wrist come from the fields the Gestures receiver fills, but the raise
                // flag is read live from the switch rather than from the raise field.
                sendBuffer = BLEBluetoothManager.BLE_COMMAND_a2d_setGestureData_pack(hand, raise_hand_switch.isChecked(), wrist);
            } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                raise_hand_switch.isChecked();
                sendBuffer = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKFunction_pack(true, true, true, true, true);
            }

            if (sendBuffer != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(sendBuffer);
            }
        } else if (isSN88) {
            // SN88 path. Flash logs a BW_ event, Delta logs a BWD_ event and other types log
            // nothing; then 1 for checked or 0 is stored and sent with the same fixed arguments
            // initViews uses.
            int value;
            if (raise_hand_switch.isChecked()) {
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
                } else if ((device_type).contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WakeGesture_Enable, BWD_WakeGesture_Enable);
                }
                value = 1;
            } else {
                device_type = SN80Constant.getWatchType(getContext());
                if ((device_type).contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
                } else if ((device_type).contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WakeGesture_Disable, BWD_WakeGesture_Disable);
                }
                value = 0;
            }
            SN88Constant.setRaiseHand(getContext(), value);
            Log.d("-->", "Raisehandstatus:" + value);
            K6_DATA_TYPE_HAND_RISE_SWITCH wei_struct = new K6_DATA_TYPE_HAND_RISE_SWITCH(value, 0, 0, 23, 59);
            SN88Constant.getIk6Obj().sendK6_DATA_TYPE_HAND_RISE_SWITCH(wei_struct);
        }
    }

    /**
     * Handles only SN88 and SN80 device code 2; on any other device the toggle is neither stored
     * nor sent. Both branches log the event the same way and store the value in SN88Constant
     * before sending.
     */
    private void syncTimeFormat() {
        int value;
        if (isSN88) {
            if (hour_switch.isChecked()) {
                device_type = SN80Constant.getWatchType(getContext());
                if ((device_type).contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG3, TAG3);
                } else if ((device_type).contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_24hour_Enable, BWD_24hour_Enable);
                }
                value = 1;
            } else {
                device_type = SN80Constant.getWatchType(getContext());
                if ((device_type).contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG4, TAG4);
                } else if ((device_type).contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_24hour_Disable, BWD_24hour_Disable);
                }
                value = 0;
            }
            SN88Constant.setTimeFormat(getContext(), value);
            // TimeZone.getOffset returns the zone's offset from UTC, including any daylight-saving
            // shift, in effect at the given instant.
            long second = TimeUtil.now();
            syncTime(TimeUtil.now(), TimeZone.getDefault().getOffset(second), value,0);
            Log.d(TAG, "time format status:" + value);

        } else if (SN80Constant.getDevice(getContext()) == 2) {
            int value2;

            if (hour_switch.isChecked()) {
                device_type = SN80Constant.getWatchType(getContext());
                if ((device_type).contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG3, TAG3);
                } else if ((device_type).contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_24hour_Enable, BWD_24hour_Enable);
                }
                value2 = 1;
            } else {
                device_type = SN80Constant.getWatchType(getContext());
                if ((device_type).contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG4, TAG4);
                } else if ((device_type).contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_24hour_Disable, BWD_24hour_Disable);
                }
                value2 = 0;
            }
            long second = TimeUtil.now();
            SN88Constant.setTimeFormat(getContext(), value2);
            DeltasyncTime(TimeUtil.now(), TimeZone.getDefault().getOffset(second), value2,0);
        }

    }

    /**
     * Only format reaches the watch. It is stored in SN80Constant and sent as one byte, so 1 goes
     * out as 0x01. crpBleConnection is dereferenced directly, so it has to be set when a toggle
     * arrives.
     */
    private void DeltasyncTime(long curTime, long timezoneOffset, int format,int mdData) {
        if (getContext() != null && format != 0) {
            Log.d(TAG, "Time_Format :" + format);
        }
        SN80Constant.setTimeFormat(getContext(), format);
        SyncWearableDataService.crpBleConnection.sendTimeSystem((byte) format);
    }

    /**
     * A nonzero format is stored again here but zero is not; on the syncTimeFormat path the value
     * was already stored just before. The K6 time struct carries the time and offset, with format
     * and mdData narrowed to bytes, and syncTimeFormat always passes 0 for mdData.
     */
    private void syncTime(long curTime, long timezoneOffset, int format, int mdData) {
        if (getContext() != null && format != 0) {
            SN88Constant.setTimeFormat(getContext(), format);
        }
        Log.d(TAG, "timeformat" + format);
        K6_CESyncTime struct = new K6_CESyncTime(curTime, timezoneOffset, (byte) format, (byte) mdData);
        SN88Constant.getIk6Obj(getContext()).sendTime(struct);

    }

    /**
     * Reads hand, wrist and raise from a Gestures intent, with defaults 0, true and true. On
     * non-SN88 devices the switch is set to raise. Its listener is already attached, so a change
     * of state runs syncRaiseHand and sends the gesture command back, while an unchanged state
     * fires nothing.
     */
    BroadcastReceiver syncGesturesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("Gestures")) {

                hand = (int) intent.getIntExtra("GESTURE_HAND", 0);
                wrist = (boolean) intent.getBooleanExtra("GESTURE_WRIST", true);
                raise = (boolean) intent.getBooleanExtra("GESTURE_RAISE", true);
                if (!isSN88) {
                    raise_hand_switch.setChecked(raise);
                }
                initRaiseHandSwitch = raise;
            }
        }
    };

    /**
     * Copies the auto heart-rate schedule from an AutomaticHR intent into fields of the host
     * FeaturesActivity, where setAumaticHRSettings reads them for KCT devices. Defaults are 0 for
     * each time, true for enable and 10 for frequency, and the cast requires the host to be a
     * FeaturesActivity.
     */
    BroadcastReceiver syncAutomaticHRReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("AutomaticHR")) {
                ((FeaturesActivity) getActivity()).startSelectedHour = intent.getIntExtra("AUTO_HR_START_HOUR", 0);
                ((FeaturesActivity) getActivity()).startSelectedMin = intent.getIntExtra("AUTO_HR_START_MIN", 0);
                ((FeaturesActivity) getActivity()).endSelectedHour = intent.getIntExtra("AUTO_HR_END_HOUR", 0);
                ((FeaturesActivity) getActivity()).endSelectedMin = intent.getIntExtra("AUTO_HR_END_MIN", 0);
                ((FeaturesActivity) getActivity()).autoHREnable = intent.getBooleanExtra("AUTO_HR_ENABLE", true);
                ((FeaturesActivity) getActivity()).autoHRFrequency = intent.getIntExtra("AUTO_HR_FREQUENCY", 10);
            }
        }
    };

    /**
     * For SN88 (device code 3) it sends the K6 auto heart switch through BleFactory's K6 proxy,
     * but only while connected; when disconnected it returns before storing, sending or showing
     * the dialog. Other devices go through KCT when its state is 3, using the switch state as the
     * enable flag and the schedule that syncAutomaticHRReceiver copied into FeaturesActivity.
     */
    private void setAumaticHRSettings() {
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            if (SN88Constant.getConnectionStatus(getContext())) {
                int value;
                if (heartRateTestSwitch.isChecked()) {
                    device_type = SN80Constant.getWatchType(getContext());
                    if ((device_type).contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG5, TAG5);
                    } else if ((device_type).contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_AutomaticHeart_Enable, BWD_AutomaticHeart_Enable);
                    }
                    value = 1;
                } else {
                    device_type = SN80Constant.getWatchType(getContext());
                    if ((device_type).contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG6, TAG6);
                    } else if ((device_type).contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_AutomaticHeart_Disable, BWD_AutomaticHeart_Disable);
                    }
                    value = 0;
                }
                SN88Constant.setAutoHeartRate(getContext(), value);
                // Both struct fields get the same value: 1 when checked, 0 otherwise.
                K6_DATA_TYPE_HEART_AUTO_SWITCH heartbea_struct = new K6_DATA_TYPE_HEART_AUTO_SWITCH(value, value);
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendK6_DATA_TYPE_HEART_AUTO_SWITCH(heartbea_struct);
            } else {
                return;
            }
        } else {
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                byte[] sendBuffer = null;
                if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                    // Type 1 passes the schedule as a map keyed enable, startHour, startMin,
                    // endHour, endMin and interval. Type 2 passes the same six values positionally
                    // in that order.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("enable", heartRateTestSwitch.isChecked());
                    hashMap.put("startHour", ((FeaturesActivity) getActivity()).startSelectedHour);
                    hashMap.put("startMin", ((FeaturesActivity) getActivity()).startSelectedMin);
                    hashMap.put("endHour", ((FeaturesActivity) getActivity()).endSelectedHour);
                    hashMap.put("endMin", ((FeaturesActivity) getActivity()).endSelectedMin);
                    hashMap.put("interval", ((FeaturesActivity) getActivity()).autoHRFrequency);
                    sendBuffer = BLEBluetoothManager.BLE_COMMAND_a2d_setAutoHeartData_pack(hashMap);

                } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                    sendBuffer = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKAutoHeart_pack(heartRateTestSwitch.isChecked(),
                            ((FeaturesActivity) getActivity()).startSelectedHour, ((FeaturesActivity) getActivity()).startSelectedMin,
                            ((FeaturesActivity) getActivity()).endSelectedHour, ((FeaturesActivity) getActivity()).endSelectedMin,
                            ((FeaturesActivity) getActivity()).autoHRFrequency);
                }
                if (sendBuffer != null) {
                    KCTBluetoothManager.getInstance().sendCommand_a2d(sendBuffer);
                }
            }
        }
        // The confirmation is built on every call except a disconnected SN88 device, whichever
        // branch ran above. Its OK button pops this fragment through FeaturesActivity, so each
        // toggle of heartRateTestSwitch closes this menu once confirmed.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Data saved successfully")
                .setCancelable(false)
                .setPositiveButton("OK", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((FeaturesActivity) getActivity()).popUpFragment();
                            }
                        });
        AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);
        alert.show();
    }


    @Override
    public void onClick(View view) {
        // The automatic heart-rate text and the time-format id both open
        // AutomaticHeartRateFragment. Sub-screens are added through the host FeaturesActivity,
        // while the back arrow finishes the whole activity instead of removing one fragment.
        switch (view.getId()) {
            case R.id.automatic_heart_rate:
            case R.id.time_format:
                ((FeaturesActivity) getActivity()).addFragment(new AutomaticHeartRateFragment());
                break;
            case R.id.remind_mode_tv:
                ((FeaturesActivity) getActivity()).addFragment(new RemindModeMenuFragment());
                break;
            case R.id.donot_distrub:
                ((FeaturesActivity) getActivity()).addFragment(new DonotDistrubMenuFragment());
                break;
            case R.id.raise_hand_tv:
                ((FeaturesActivity) getActivity()).addFragment(new RaiseHandMenuFragment());
                break;
            case R.id.back_arrow:
                getActivity().finish();
                break;
            default:
                break;

        }
    }

    /**
     * Event names logged for Flash watches; the BWD_ set below holds the Delta names. Each name is
     * passed as both arguments of the EventUpdate call.
     */
    private static final String TAG1 = "BW_WakeGesture_Enable";
    private static final String TAG2 = "BW_WakeGesture_Disable";
    private static final String TAG3 = "BW_24hour_Enable";
    private static final String TAG4 = "BW_24hour_Disable";
    private static final String TAG5 = "BW_AutomaticHeart_Enable";
    private static final String TAG6 = "BW_AutomaticHeart_Disable";
    private static final String TAG7 = "BW_WeatherInCel_Enable";
    private static final String TAG8 = "BW_WeatherInCel_Disable";


    private static final String BWD_WakeGesture_Enable = "BWD_WakeGesture_Enable";
    private static final String BWD_WakeGesture_Disable = "BWD_WakeGesture_Disable";
    private static final String BWD_24hour_Enable = "BWD_24hour_Enable";
    private static final String BWD_24hour_Disable = "BWD_24hour_Disable";
    private static final String BWD_AutomaticHeart_Enable = "BWD_AutomaticHeart_Enable";
    private static final String BWD_AutomaticHeart_Disable = "BWD_AutomaticHeart_Disable";
    private static final String BWD_WeatherInCel_Enable  = "BWD_WeatherInCel_Enable";
    private static final String BWD_WeatherInCel_Disable = "BWD_WeatherInCel_Disable";
    /**
     * DND-dialog cancel events: the BW_ name for Flash and the BWD_ name for Delta, both logged
     * from showDialog.
     */
    private static final String BW_DND_AlertSeen_Cancel = "BW_DND_AlertSeen_Cancel";
    private static final String BWD_DND_AlertSeen_Cancel = "BWD_DND_AlertSeen_Cancel";


    /**
     * Checked stores status 0 and sends unit setting (0, 0, 0); unchecked stores 1 and sends (0,
     * 0, 1), so the third field matches the stored status. The send goes through BleFactory's K6
     * proxy for every device type and with no connection check.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (weather_switch.isChecked()) {

            device_type = SN80Constant.getWatchType(getContext());
            if (device_type.contains("Flash")){
                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG7, TAG7);}
            else if ((device_type).contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WeatherInCel_Enable, BWD_WeatherInCel_Enable);
            }
            SN88Constant.setweatherstatus(getContext(), 0);
            K6_UnitSettingStruct newstru_sn = new K6_UnitSettingStruct(0, 0, 0);
            BleFactory.getInstance().getK6Proxy().getSendHelper().sendUnitSetting(newstru_sn);
        } else {
            device_type = SN80Constant.getWatchType(getContext());
            if (device_type.contains("Flash")){
                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG8, TAG8);}
            else if ((device_type).contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WeatherInCel_Disable, BWD_WeatherInCel_Disable);
            }

            SN88Constant.setweatherstatus(getContext(), 1);
            K6_UnitSettingStruct newstru_sn = new K6_UnitSettingStruct(0, 0, 1);
            BleFactory.getInstance().getK6Proxy().getSendHelper().sendUnitSetting(newstru_sn);
        }
    }

    /**
     * Builds a full-width dialog from custom_dnd_dialog that is not cancelable, so back presses
     * and outside taps do nothing and txt_cancel is the only way to close it. That tap logs the
     * cancel event for the watch type before dismissing.
     */
    public void showDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dnd_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView cancel;
        TextView subhead, title;
        cancel = dialog.findViewById(R.id.txt_cancel);
        subhead = dialog.findViewById(R.id.txt_subhead);
        title = dialog.findViewById(R.id.txt_title);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_type = SN80Constant.getWatchType(getContext());
                if ((device_type).contains("Flash"))
                {
                EventUpdate.getInstance().updateToFirebaseString(getContext(),BW_DND_AlertSeen_Cancel, BW_DND_AlertSeen_Cancel);}
                else if ((device_type).contains("Delta"))
                {
                EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_DND_AlertSeen_Cancel, BWD_DND_AlertSeen_Cancel);}
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Device report of the DND switch, acted on only for connected-device code 3. The value is
     * committed synchronously under the same "True" prefs key that onCreateView reads, so the next
     * menu open sees it, and a value of 1 also shows the dialog at once.
     */
    @Override
    public void onDND_device(ReceiveSettingData receiveSettingData) {
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            Log.d(TAG, "DND switch_value : " + receiveSettingData.getNotDisturbSwitch());

            if (receiveSettingData.getNotDisturbSwitch() == 1) {
                SharedPreferences.Editor editor = (getContext().getSharedPreferences("True", Context.MODE_PRIVATE)).edit();
                editor.putInt("DND_Device_Switch", 1);
                editor.commit();
                showDialog();

            } else {
                SharedPreferences.Editor editor = (getContext().getSharedPreferences("True", Context.MODE_PRIVATE)).edit();
                editor.putInt("DND_Device_Switch", 0);
                editor.commit();
            }
        }

    }


}

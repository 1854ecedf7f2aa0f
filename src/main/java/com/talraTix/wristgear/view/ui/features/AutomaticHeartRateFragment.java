/*
 * Shows and edits a wearable's automatic heart rate measurement settings: an on/off switch, a
 * start and end time window, and a measurement interval. Values come from stored preferences and
 * static fields on FeaturesActivity, and also from an "AutomaticHR" broadcast whose receiver lives
 * between onCreateView and onDestroyView. onResume fills the views and, on its first run only,
 * snapshots them so a back press can ask before discarding edits. Saving picks one of three device
 * paths from the connected device type and connection state, sends the settings, and reports the
 * outcome in a dialog whose OK pops the fragment. A persisted "visited" flag, set before opening
 * the interval screen, makes the receiver ignore later broadcasts while it is true.
 */
package com.talraTix.wristgear.view.ui.features;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.TimeUtils;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.Calendar;
import java.util.HashMap;

public class AutomaticHeartRateFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backArrow;
    private RelativeLayout saveHRSettings;
    private LinearLayout startTimeLayout, endTimeLayout, hrFrequencyLayout;
    private SwitchCompat heartRateTestSwitch;
    /**
     * Chooses which pair of FeaturesActivity start or end statics the shared time picker reads and
     * writes; onClick sets it just before showing the picker.
     */
    private boolean isStartTimeClicked = false;
    private TextView startTimeTV, endTimeTV;
    private TextView frequencyTV;
    /**
     * Starts at 30 but is overwritten from the stored SN80Constant value on every onResume.
     */
    private int hrFrequency = 30;
    private static String BWD_AutomaticHeart_Enable = "BWD_AutomaticHeart_Enable";
    private static String BWD_AutomaticHeart_Disable = "BWD_AutomaticHeart_Disable";
    private static String TAG_DISABLE = "BW_AutomaticHeart_Disable";
    /**
     * TAG serves both as the log tag and as the analytics event name for enabling on watches whose
     * type contains "Flash".
     */
    private static String TAG = "BW_AutomaticHeart_Enable";
    /**
     * Baseline label texts for detecting unsaved edits; while null, handleBackPress treats that
     * field as unchanged.
     */
    private String initStartTime = null, initEndTime = null, initFrequency = null;
    private boolean initSwitch = true;
    /**
     * True until the first onResume, so resuming after returning from the interval screen keeps
     * the original baseline and a newly chosen interval counts as an edit.
     */
    private boolean snapshotPending = true;
    /**
     * Filled from SN80Constant.getWatchType only in the device type 3 save path.
     */
    public String device_type;
    public static AutomaticHeartRateFragment newInstance() {
        AutomaticHeartRateFragment fragment = new AutomaticHeartRateFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_automatic_heart_rate, container, false);
        initViews(view);
        getActivity().sendBroadcast(new Intent("BraceletPack"));
        // Registered on every view creation and paired with the unregister in onDestroyView;
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so the two must stay balanced.
        getActivity().registerReceiver(syncAutomaticHRReceiver, new IntentFilter("AutomaticHR"));
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(syncAutomaticHRReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);
        saveHRSettings = view.findViewById(R.id.save_heart_rate_test);
        saveHRSettings.setOnClickListener(this);
        startTimeLayout = view.findViewById(R.id.start_time_layout);
        endTimeLayout = view.findViewById(R.id.end_time_layout);
        heartRateTestSwitch = view.findViewById(R.id.heart_rate_test_switch);
        hrFrequencyLayout = view.findViewById(R.id.hr_frequency_layout);
        startTimeTV = view.findViewById(R.id.startSelectedTime);
        endTimeTV = view.findViewById(R.id.endSelectedTime);
        frequencyTV = view.findViewById(R.id.frequency);
        hrFrequencyLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        heartRateTestSwitch.setOnCheckedChangeListener(this);


        // A stored value of 1 turns the switch on; any other value turns it off. setChecked also
        // fires onCheckedChanged, which takes no action.
        if (SN88Constant.getAutoHeartRate(getContext()) == 1) {
            heartRateTestSwitch.setChecked(true);
        } else {
            heartRateTestSwitch.setChecked(false);
        }

        TextView toolBarTV = view.findViewById(R.id.welcome_tv);
        toolBarTV.setText("Heart rate test");

        initview();
    }

    private void initview() {

        // For connected device type 3 the time window and interval rows are hidden, matching the
        // save path for that type, which sends only the switch state.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
            hrFrequencyLayout.setVisibility(View.GONE);
        }

    }

    public void handleBackPress() {
        // Each baseline is compared case-insensitively with the current label text, and the switch
        // with its saved state; if all match the fragment is popped at once, otherwise a
        // confirmation dialog is shown.
        if ((initStartTime == null || initStartTime.equalsIgnoreCase(startTimeTV.getText().toString())) &&
                (initEndTime == null || initEndTime.equalsIgnoreCase(endTimeTV.getText().toString())) &&
                (initFrequency == null || initFrequency.equalsIgnoreCase(frequencyTV.getText().toString())) &&
                initSwitch == heartRateTestSwitch.isChecked()) {
            ((FeaturesActivity) getActivity()).popUpFragment();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // OK pops the fragment and drops unsaved edits; Cancel only closes the dialog and leaves
        // the screen open.
        builder.setMessage("The changes will be discarded, Do you want to go back?")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((FeaturesActivity) getActivity()).popUpFragment();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                handleBackPress();
                break;
            case R.id.save_heart_rate_test:
                setAumaticHRSettings();
                break;
            case R.id.start_time_layout:
                isStartTimeClicked = true;
                showTimePickerDialog();

                break;
            case R.id.end_time_layout:
                isStartTimeClicked = false;
                showTimePickerDialog();
                break;
            case R.id.hr_frequency_layout:
                // The flag is persisted before the interval screen opens, so broadcasts arriving
                // later no longer overwrite the labels with device values.
                setVisitedToOtherFragment(true);
                ((FeaturesActivity) getActivity()).addFragment(HRFrequencyFragment.newInstance());
                break;
        }
    }

    private void showTimePickerDialog() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        int selectedHour, selectedMin;

        // The picker opens at the time last chosen for the field being edited, not at the current
        // time.
        if (isStartTimeClicked) {
            selectedHour = FeaturesActivity.startSelectedHour;
            selectedMin = FeaturesActivity.startSelectedMin;

        } else {
            selectedHour = FeaturesActivity.endSelectedHour;
            selectedMin = FeaturesActivity.endSelectedMin;
        }
        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // isStartTimeClicked is read when a time is confirmed; both the statics
                        // and the label are updated. For example, 14 and 5 produce the string
                        // "14:5" (minutes are not zero-padded) before conversion by TimeUtils.
                        if (isStartTimeClicked) {
                            FeaturesActivity.startSelectedHour = selectedHour;
                            FeaturesActivity.startSelectedMin = selectedMinute;
                            startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(selectedHour + ":" + selectedMinute));

                        } else {
                            FeaturesActivity.endSelectedHour = selectedHour;
                            FeaturesActivity.endSelectedMin = selectedMinute;
                            endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(selectedHour + ":" + selectedMinute));
                        }

                    }
                }, selectedHour, selectedMin, DateFormat.is24HourFormat(getActivity()));
        mTimePicker.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so an interval stored while another screen was shown appears
        // on return.
        hrFrequency = SN80Constant.getAutoHeartRateFrequency(getContext());
        Log.d(TAG, "set interval hr" + hrFrequency);
        frequencyTV.setText(hrFrequency + " mins");
        // Time labels are rebuilt from the FeaturesActivity statics, which the picker and the
        // receiver both write.
        startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(FeaturesActivity.startSelectedHour + ":" + FeaturesActivity.startSelectedMin));
        endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(FeaturesActivity.endSelectedHour + ":" + FeaturesActivity.endSelectedMin));
        // The baseline is taken only once per fragment instance; later resumes leave it alone.
        if (snapshotPending) {
            snapshotPending = false;
            initStartTime = startTimeTV.getText().toString();
            initEndTime = endTimeTV.getText().toString();
            initFrequency = frequencyTV.getText().toString();
            initSwitch = heartRateTestSwitch.isChecked();
        }
    }

    private void setVisitedToOtherFragment(boolean isvisited) {
        // commit writes synchronously, so the flag is stored before the next fragment is added.
        SharedPreferences.Editor pe = PrefUtils.getSharedPreference(getActivity()).edit();
        pe.putBoolean("visited", isvisited);
        pe.commit();
    }


    private boolean isVisisted() {
        SharedPreferences prefs = PrefUtils.getSharedPreference(getActivity());
        // Defaults to false when never written, so broadcasts are applied until the interval
        // screen has been opened.
        boolean isvisited = prefs.getBoolean("visited", false);
        return isvisited;
    }

    BroadcastReceiver syncAutomaticHRReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equalsIgnoreCase("AutomaticHR")) {
                // Missing extras fall back to hour and minute 0, enabled true and an interval of
                // 10 minutes.
                if (!isVisisted()) {
                    FeaturesActivity.startSelectedHour = intent.getIntExtra("AUTO_HR_START_HOUR", 0);
                    FeaturesActivity.startSelectedMin = intent.getIntExtra("AUTO_HR_START_MIN", 0);
                    FeaturesActivity.endSelectedHour = intent.getIntExtra("AUTO_HR_END_HOUR", 0);
                    FeaturesActivity.endSelectedMin = intent.getIntExtra("AUTO_HR_END_MIN", 0);
                    FeaturesActivity.autoHREnable = intent.getBooleanExtra("AUTO_HR_ENABLE", true);
                    FeaturesActivity.autoHRFrequency = intent.getIntExtra("AUTO_HR_FREQUENCY", 10);
                    String startTimee = TimeUtils.convert24HourTo12HourFormat(FeaturesActivity.startSelectedHour + ":" + FeaturesActivity.startSelectedMin);
                    String endTimee = TimeUtils.convert24HourTo12HourFormat(FeaturesActivity.endSelectedHour + ":" + FeaturesActivity.endSelectedMin);
                    startTimeTV.setText(startTimee);
                    endTimeTV.setText(endTimee);
                    frequencyTV.setText(FeaturesActivity.autoHRFrequency + " mins");
                    heartRateTestSwitch.setChecked(FeaturesActivity.autoHREnable);
                    // Device values just applied become the new baseline, so they are not reported
                    // as the user's unsaved changes.
                    initStartTime = startTimeTV.getText().toString();
                    initEndTime = endTimeTV.getText().toString();
                    initFrequency = frequencyTV.getText().toString();
                    initSwitch = heartRateTestSwitch.isChecked();
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch needs no immediate action; its state is read only when saving and on back
        // press.
        switch (buttonView.getId()) {
            case R.id.heart_rate_test_switch:
                break;
        }

    }

    private void setAumaticHRSettings() {
        // autoHeartRate becomes 0 only in the device type 2 disable branch; sent records whether
        // any path issued a command and chooses the dialog message.
        int autoHeartRate = 1;
        boolean sent = false;
        // For device type 3 only the switch state is stored and sent, and an analytics event is
        // logged, and only while connected. Device 2 also sends only while connected.
        if (SN88Constant.getConnectedDevice(getContext()) == 3)
        {
            if (SN88Constant.getConnectionStatus(getContext())) {
                if (heartRateTestSwitch.isChecked()) {
                    device_type = SN80Constant.getWatchType(getContext());
                    // Only watch types containing "Flash" or "Delta" log an analytics event; other
                    // types send the command without one.
                    if (device_type.contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG, TAG);
                    } else if (device_type.contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_AutomaticHeart_Enable, BWD_AutomaticHeart_Enable);
                    }

                } else {
                    device_type = SN80Constant.getWatchType(getContext());
                    if (device_type.contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG_DISABLE, TAG_DISABLE);
                    } else if (device_type.contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_AutomaticHeart_Disable, BWD_AutomaticHeart_Disable);
                    }
                }
                // The switch state is stored as 1 or 0 and the same value is sent in the K6
                // auto-switch command.
                SN88Constant.setAutoHeartRate(getContext(), heartRateTestSwitch.isChecked() ? 1 : 0);
                SN88Constant.getIk6Obj(getContext()).sendK6_DATA_TYPE_HEART_AUTO_SWITCH(new K6_DATA_TYPE_HEART_AUTO_SWITCH(heartRateTestSwitch.isChecked() ? 1 : 0));
                sent = true;
            }
        }
        else if (SN80Constant.getDevice(getContext()) == 2 && SN80Constant.isConnectedDelta()) {
            if (heartRateTestSwitch.isChecked()) {
                // The interval is parsed back from its label: "30 mins" becomes "30" once "mins"
                // is removed and trimmed, and 30 is stored.
                initFrequency = frequencyTV.getText().toString();
                initFrequency = initFrequency.replace("mins", "").trim();

                SN80Constant.setAutoHeartRateFrequency(getContext(), Integer.parseInt(initFrequency));

                // the band takes the interval in 5-minute steps
                initFrequency = String.valueOf(Integer.valueOf(initFrequency) / 5);
                Log.d(TAG, "initFrequency :" + initFrequency + " heartDetectionSwitch :" + 1);
                SyncWearableDataService.syncHeartRateData(SyncWearableDataService.crpBleConnection, Integer.parseInt(initFrequency));
            } else {
                // Turning the switch off stops timed measurement on the band and stores 0.
                SyncWearableDataService.crpBleConnection.disableTimingMeasureHeartRate();
                autoHeartRate = 0;
                Log.d(TAG, "heartDetectionSwitch :" + autoHeartRate);
            }
            SN88Constant.setAutoHeartRate(getContext(), autoHeartRate);
            sent = true;
        } else if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte[] value = null;
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("enable", heartRateTestSwitch.isChecked());
                map.put("startHour", FeaturesActivity.startSelectedHour);
                map.put("startMin", FeaturesActivity.startSelectedMin);
                map.put("endHour", FeaturesActivity.endSelectedHour);
                map.put("endMin", FeaturesActivity.endSelectedMin);
                map.put("interval", FeaturesActivity.autoHRFrequency);
                value = BLEBluetoothManager.BLE_COMMAND_a2d_setAutoHeartData_pack(map);
            } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                value = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKAutoHeart_pack(heartRateTestSwitch.isChecked(),
                        FeaturesActivity.startSelectedHour, FeaturesActivity.startSelectedMin,
                        FeaturesActivity.endSelectedHour, FeaturesActivity.endSelectedMin, FeaturesActivity.autoHRFrequency);
            }
            // For any other KCT device type, value stays null, nothing is sent and the failure
            // message is shown.
            if (value != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(value);
                sent = true;
            }
        }

        // The result dialog is shown only while the fragment is attached; its OK pops the fragment
        // whether or not the send succeeded.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(sent ? "Data saved successfully" : "Data could not be sent to the watch")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            ((FeaturesActivity) getActivity()).popUpFragment();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }
}

/*
 * Shows and edits a watch's automatic heart-rate settings (an on/off switch, a start time, an end
 * time and an interval) and sends them to the connected watch. When its view is built it
 * broadcasts "BraceletPack" and listens for "AutomaticHR" replies. Those replies fill the time,
 * enable and interval fields on FeaturesActivity and the labels, unless the "visited" preference
 * is set. The time picker, onResume, the receiver and the save method all read or write those same
 * FeaturesActivity fields. The label texts kept as a baseline let the back button ask before
 * discarding edits.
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
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.TimeUtils;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The fragment is its own listener for the back arrow, save button, time rows and frequency row,
 * and for the switch; onClick routes each click by view id.
 */
public class SedentatyFragment extends Fragment implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "Sedentary";

    private ImageView backArrow;
    private RelativeLayout saveHRSettings;
    /**
     * Tells the shared time picker whether to write the start or the end fields; onClick sets it
     * just before opening the dialog.
     */
    private boolean isStartTimeClicked = false;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private LinearLayout hrFrequencyLayout;
    private TextView startTimeTV;
    private TextView endTimeTV;
    private TextView frequencyTV;
    /**
     * Replaced in onResume by the stored preference value before it is shown, so this starting
     * value is never displayed.
     */
    private int hrFrequency = 30;
    private SwitchCompat sedentary_switch;

    /**
     * The init fields are the baseline handleBackPress compares against; the strings stay null
     * until onViewCreated fills them, and a device reply refreshes all four.
     */
    private String initStartTime = null;
    private String initEndTime = null;
    private String initFrequency = null;
    private boolean initSwitch = true;

    public static AutomaticHeartRateFragment newInstance() {
        return new AutomaticHeartRateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sedentary, container, false);
        initViews(view);
        // Asks for the current settings. The reply comes back as an "AutomaticHR" broadcast, so
        // the receiver is registered in the same step and unregistered in onDestroyView to keep
        // the two calls paired.
        getActivity().sendBroadcast(new Intent("BraceletPack"));
        getActivity().registerReceiver(syncAutomaticHRReceiver,new IntentFilter("AutomaticHR"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured once the views exist, so the baseline is the label text as initViews left it.
        initStartTime = startTimeTV.getText().toString();
        initEndTime = endTimeTV.getText().toString();
        initFrequency = frequencyTV.getText().toString();
        initSwitch = sedentary_switch.isChecked();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(syncAutomaticHRReceiver);
    }

    private void initViews(View view) {
        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);

        //Save Button for setting the automatic heart rate data
        saveHRSettings = view.findViewById(R.id.save_heart_rate_test);
        saveHRSettings.setOnClickListener(this);

        startTimeLayout = view.findViewById(R.id.start_time_layout);
        endTimeLayout = view.findViewById(R.id.end_time_layout);
        sedentary_switch = view.findViewById(R.id.sedentary_switch);
        hrFrequencyLayout = view.findViewById(R.id.hr_frequency_layout);
        startTimeTV = view.findViewById(R.id.startSelectedTime);
        endTimeTV = view.findViewById(R.id.endSelectedTime);
        frequencyTV = view.findViewById(R.id.frequency);

        hrFrequencyLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        sedentary_switch.setOnCheckedChangeListener(this);

        // Only when getConnectedDevice returns 3 is the switch set from the stored auto-heart-rate
        // flag, where 1 means on. When the flag is off, fixed default labels are also written.
        if (SN88Constant.getConnectedDevice(getContext()) == 3){
            int autoHrEnable = SN88Constant.getAutoHeartRate(getContext());
            if (autoHrEnable == 1) {
                sedentary_switch.setChecked(true);
            }else {
                sedentary_switch.setChecked(false);
                startTimeTV.setText("08:00 am");
                endTimeTV.setText("11:00 pm");
            }
        }
        TextView headerText = view.findViewById(R.id.welcome_tv);
        headerText.setText("Heart rate test");
        initview();
    }

    private void initview() {
        // The time and frequency rows are made visible only for that same device value; otherwise
        // the layout's own visibility stays.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
            hrFrequencyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void handleBackPress() {
        // Any label differing from its baseline, or a changed switch, triggers the confirm dialog.
        // A null baseline counts as unchanged, and equalsIgnoreCase treats "08:00 AM" and "08:00
        // am" as equal.
        if ((initStartTime != null && !initStartTime.equalsIgnoreCase(startTimeTV.getText().toString())) ||
                (initEndTime != null && !initEndTime.equalsIgnoreCase(endTimeTV.getText().toString())) ||
                (initFrequency != null && !initFrequency.equalsIgnoreCase(frequencyTV.getText().toString())) ||
                initSwitch != sedentary_switch.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // OK pops the fragment and drops the edits; Cancel only closes the dialog and keeps
            // the user on this screen.
            builder.setMessage("The changes will be discarded, Do you want to go back?").setCancelable(false)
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
        }else {
            ((FeaturesActivity) getActivity()).popUpFragment();
        }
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
                // Each time row sets the flag first, because showTimePickerDialog and its callback
                // both read it.
                isStartTimeClicked = true;
                showTimePickerDialog();
                break;

            case R.id.end_time_layout:
                isStartTimeClicked = false;
                showTimePickerDialog();
                break;

            case R.id.hr_frequency_layout:
                // Setting "visited" before opening the frequency screen makes the receiver ignore
                // later "AutomaticHR" replies, so device values cannot overwrite what the user is
                // editing.
                setVisitedToOtherFragment(true);
                ((FeaturesActivity) getActivity()).addFragment(HRFrequencyFragment.newInstance());
                break;
        }
    }

    private void showTimePickerDialog() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // The picker opens at the start or end time stored on FeaturesActivity, not at the current
        // clock time.
        int selectedHour = 0;
        int selectedMin = 0;
        if (isStartTimeClicked) {
            selectedHour = ((FeaturesActivity) getActivity()).startSelectedHour;
            selectedMin = ((FeaturesActivity) getActivity()).startSelectedMin;
        }else {
            selectedHour = ((FeaturesActivity) getActivity()).endSelectedHour;
            selectedMin = ((FeaturesActivity) getActivity()).endSelectedMin;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int sHour, int sMinute) {
                        // The chosen time goes back to FeaturesActivity, which the save path
                        // sends. The text passed to the converter is not zero-padded: 21 and 5
                        // become "21:5".
                        if (isStartTimeClicked) {
                            ((FeaturesActivity) getActivity()).startSelectedHour = sHour;
                            ((FeaturesActivity) getActivity()).startSelectedMin = sMinute;
                            startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(sHour+":"+sMinute));
                        }else {
                            ((FeaturesActivity) getActivity()).endSelectedHour = sHour;
                            ((FeaturesActivity) getActivity()).endSelectedMin = sMinute;
                            endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(sHour+":"+sMinute));
                        }
                    }
                }, selectedHour, selectedMin, DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The frequency is read from preferences, defaulting to 5, each time the fragment resumes,
        // for example after returning from HRFrequencyFragment. The start and end labels are
        // refreshed from the times stored on FeaturesActivity at the same time.
        hrFrequency = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.HR_FREQUENCY, 5);
        // The label uses the raw minute count; a stored 15 shows as "15 mins".
        String frequency = hrFrequency + " mins";
        frequencyTV.setText(frequency);
        FeaturesActivity activity = (FeaturesActivity) getActivity();
        // The labels are rebuilt from the activity fields on every resume, which also picks up
        // times set by a picker or by a device reply.
        startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(activity.startSelectedHour + ":" + activity.startSelectedMin));
        endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(activity.endSelectedHour + ":" + activity.endSelectedMin));
    }

    private void setVisitedToOtherFragment(boolean isvisited) {
        SharedPreferences prefs = PrefUtils.getSharedPreference(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("visited", isvisited);
        // commit writes the flag synchronously, so it is already stored when the next fragment is
        // added.
        editor.commit();
    }

    private boolean isVisisted() {
        // The default is false, so on a first visit the device's reply is accepted.
        return PrefUtils.getSharedPreference(getActivity()).getBoolean("visited", false);
    }

    BroadcastReceiver syncAutomaticHRReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action; the check matches it regardless of
            // case.
            if (intent.getAction().equalsIgnoreCase("AutomaticHR")) {
                // After a visit to the frequency screen, the device's values are skipped and the
                // user's edits stay.
                if(!isVisisted()) {
                    ((FeaturesActivity) getActivity()).startSelectedHour = intent.getIntExtra("AUTO_HR_START_HOUR", 0);
                    ((FeaturesActivity) getActivity()).startSelectedMin = intent.getIntExtra("AUTO_HR_START_MIN", 0);
                    ((FeaturesActivity) getActivity()).endSelectedHour = intent.getIntExtra("AUTO_HR_END_HOUR", 0);
                    ((FeaturesActivity) getActivity()).endSelectedMin = intent.getIntExtra("AUTO_HR_END_MIN", 0);
                    ((FeaturesActivity) getActivity()).autoHREnable = intent.getBooleanExtra("AUTO_HR_ENABLE", true);
                    ((FeaturesActivity) getActivity()).autoHRFrequency = intent.getIntExtra("AUTO_HR_FREQUENCY", 10);

                    int selectedHour = ((FeaturesActivity) getActivity()).startSelectedHour;
                    int selectedMin = ((FeaturesActivity) getActivity()).startSelectedMin;
                    // A start of 8 and 0 is passed to the converter as "8:0".
                    String startTime = TimeUtils.convert24HourTo12HourFormat(selectedHour + ":" + selectedMin);

                    selectedHour = ((FeaturesActivity) getActivity()).endSelectedHour;
                    selectedMin = ((FeaturesActivity) getActivity()).endSelectedMin;
                    String endTime = TimeUtils.convert24HourTo12HourFormat(selectedHour + ":" + selectedMin);

                    startTimeTV.setText(startTime);
                    endTimeTV.setText(endTime);
                    // The interval shown here comes from the device reply, while onResume shows
                    // the preference value instead.
                    frequencyTV.setText(((FeaturesActivity) getActivity()).autoHRFrequency + " mins");
                    sedentary_switch.setChecked(((FeaturesActivity) getActivity()).autoHREnable);

                    // The baseline is reset so that values filled in from the device do not count
                    // as user changes on back press.
                    initStartTime = startTimeTV.getText().toString();
                    initEndTime = endTimeTV.getText().toString();
                    initFrequency = frequencyTV.getText().toString();
                    initSwitch = sedentary_switch.isChecked();
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.sedentary_switch:
                break;

            default:
                break;
        }
    }

    /**
     * Sends the settings to the watch. On the getConnectedDevice == 3 path, only the on/off flag
     * is stored and sent, without times or frequency, and only while connected. Otherwise a
     * command goes out only when the connect state is 3 and the device type is 1 (named map) or 2
     * (positional arguments). The success message is shown only when a command was sent.
     */
    public void setAumaticHRSettings() {
        // Tracks whether any command actually left, and chooses which message the dialog shows.
        boolean sent = false;
        if(SN88Constant.getConnectedDevice(getContext()) == 3){
            if(SN88Constant.getConnectionStatus(getContext())) {
                // Stored locally as well as sent, so initViews shows the same state the next time
                // the screen opens.
                int automaticHr = sedentary_switch.isChecked() ? 1 : 0;
                SN88Constant.setAutoHeartRate(getContext(),automaticHr);
                SN88Constant.getIk6Obj(getContext()).sendK6_DATA_TYPE_HEART_AUTO_SWITCH(new K6_DATA_TYPE_HEART_AUTO_SWITCH(automaticHr));
                sent = true;
            }
        }else{
            // Only connect state 3 allows a send; in any other state nothing goes out and the
            // failure message is shown.
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                // The array stays null for device types other than 1 and 2, so no command is sent
                // for them.
                byte[] arrayOfByte = null;
                if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                    // Type 1 takes the settings as a map keyed by field name.
                    HashMap<String, Object> autoHRMap = new HashMap<>();
                    autoHRMap.put("enable", sedentary_switch.isChecked());
                    autoHRMap.put("startHour", ((FeaturesActivity) getActivity()).startSelectedHour);
                    autoHRMap.put("startMin", ((FeaturesActivity) getActivity()).startSelectedMin);
                    autoHRMap.put("endHour", ((FeaturesActivity) getActivity()).endSelectedHour);
                    autoHRMap.put("endMin", ((FeaturesActivity) getActivity()).endSelectedMin);
                    autoHRMap.put("interval", ((FeaturesActivity) getActivity()).autoHRFrequency);
                    arrayOfByte = BLEBluetoothManager.BLE_COMMAND_a2d_setAutoHeartData_pack(autoHRMap);
                } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2){
                    boolean enable = sedentary_switch.isChecked();
                    int startHour = ((FeaturesActivity) getActivity()).startSelectedHour;
                    int startMin = ((FeaturesActivity) getActivity()).startSelectedMin;
                    int endHour = ((FeaturesActivity) getActivity()).endSelectedHour;
                    int endMin = ((FeaturesActivity) getActivity()).endSelectedMin;
                    int fre = ((FeaturesActivity) getActivity()).autoHRFrequency;
                    // Type 2 takes the same values as positional arguments, in the order enable,
                    // start, end, interval.
                    arrayOfByte = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKAutoHeart_pack(enable, startHour, startMin, endHour, endMin, fre);
                }
                if (arrayOfByte != null) {
                    KCTBluetoothManager.getInstance().sendCommand_a2d(arrayOfByte);
                    sent = true;
                }
            }
        }
        // The dialog appears whether or not the send happened, and its OK button leaves the screen
        // in both cases.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(sent ? "Data saved successfully" : "Data could not be sent to the watch").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((FeaturesActivity) getActivity()).popUpFragment();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();

    }
}

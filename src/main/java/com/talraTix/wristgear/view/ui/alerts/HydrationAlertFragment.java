/*
 * Lets the user view, edit and send to a connected watch either a water-drinking reminder or a
 * sedentary reminder, chosen by the flag passed to newInstance. onCreateView inflates the layout,
 * hides or shows rows by mode and by which device helper reports a connection, and calls the
 * hosting AlertsActivity's getWaterReminderData and getSedentaryReminderData; the public update
 * methods then fill the labels from a model. onResume re-reads values that child screens store in
 * SharedPreferences and takes a one-time snapshot that handleBackPress compares against. The
 * chosen times live in static fields on AlertsActivity, which the time picker, the update methods,
 * the sync methods and showSuccess all read or write. The save button sends through the KCT
 * manager, the K6 proxy or the CRP connection, depending on which link is up and which device type
 * is stored.
 */
package com.talraTix.wristgear.view.ui.alerts;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.Utils.Sn88Dialog;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.SedentaryReminderModel;
import com.talraTix.wristgear.model.db.WaterReminderModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.TimeUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.alarm.RepeatAlarmDaysFragment;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The fragment is its own click and checked-change listener, so onClick and onCheckedChanged
 * receive events from every row and the switch registered in initViews.
 */
public class HydrationAlertFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Becomes true only when the user physically toggles the switch (see onCheckedChanged). The
     * sync methods use it to pick between the success dialog and finishing the activity at once,
     * then set it back to false.
     */
    boolean isChanged = false;

    private static final String TAG = "HydrationAlert";
    private Context mContext;
    private RelativeLayout saveDrinkingWaterReminder;
    private TextView startTimeTV;
    private TextView endTimeTV;
    public String device_type;
    private TextView frequencyTV;
    /**
     * Tells the shared time-picker callback which pair of AlertsActivity fields and which label to
     * update. onClick sets it right before showTimePickerDialog.
     */
    private boolean isStartTimeClicked = false;
    private ImageView backArrow;
    /**
     * Starting values only; onResume overwrites these three from SharedPreferences before any sync
     * can read them.
     */
    private int drinkingFrequency = 30;
    private int sedentaryInterval = 30;
    private int sedentaryThreshold = 100;
    /**
     * Display strings for the SN80 type 2 sedentary device, loaded in onResume from the
     * preferences the time picker writes.
     */
    private String Starttime = "6:00am";
    private String Endtime = "10:00pm";
    /**
     * Follows the switch through onCheckedChanged and is sent as the "enable" entry of the KCT
     * command maps.
     */
    private boolean isWaterReminderEnabled = true;
    private LinearLayout endTimeLayout, startTimeLayout;
    private LinearLayout drinkingFrequencyLayout, repeatSettingLayout;
    private SwitchCompat drinkingReminderSwitch;
    private TextView noRepeatDaysTV, repeatDaysTV;
    private LinearLayout intervalLayout, thresholdLayout;
    private TextView sedentaryIntervalTV, sedentaryThresholdTV;
    /**
     * Chooses between the water and the sedentary layout and save path. It is read back from the
     * arguments in onCreate.
     */
    private boolean isWaterDrinkingReminderScreen;
    private View intervalDivider, thresholdDivider, repeatSettingDivider, drinkingFrequencyDivider;
    private RelativeLayout distrubLayout;
    private View distrubDivider;
    private TextView reminderTypeTV, reminderDescTV;
    /**
     * Snapshot of the labels and switch for back-press change detection. A null start time means
     * no snapshot has been taken yet; onResume takes one only then, while both update methods
     * always retake it.
     */
    private String initDrinkStartTime = null;
    private String initDrinkEndTime = null;
    private String initDrinkFrequency = null;
    private String initDrinkRepeat = null;
    private boolean initDrinkSwitch = true;
    /**
     * Comma-separated day names used in place of the "Everyday" label, both when building the
     * repeat value for Utils.getRepeat and when preselecting days in handleRepeatDaysLayoputClick.
     */
    private String everyDay = "Sun,Mon,Tue,Wed,Thu,Fri,Sat,Sun";

    private int initThreshold = 100;
    private String initSedentaryInterval = null;

    /**
     * Indexed Sunday first, 0 to 6, which is the position format stored under REPEAT_DAYS and
     * produced by handleRepeatDaysLayoputClick. The seven-character strings read by getRepeatDays
     * are Monday first instead.
     */
    private String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};


    /**
     * The flag is stored in a field and in the arguments bundle, so a fragment that the system
     * recreates keeps it.
     */
    public static HydrationAlertFragment newInstance(boolean isWaterDrinkingReminderScreen) {
        HydrationAlertFragment hydrationAlertFragment = new HydrationAlertFragment();
        hydrationAlertFragment.isWaterDrinkingReminderScreen = isWaterDrinkingReminderScreen;
        Bundle args = new Bundle();
        args.putBoolean("isWaterDrinkingReminderScreen", isWaterDrinkingReminderScreen);
        hydrationAlertFragment.setArguments(args);
        return hydrationAlertFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored argument wins over the field set in newInstance; when the key is missing the
        // mode falls back to sedentary (false).
        if (getArguments() != null) {
            isWaterDrinkingReminderScreen = getArguments().getBoolean("isWaterDrinkingReminderScreen", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hydration_alerts, container, false);
        // The context must be stored before initViews, because initViews passes it to the SN88 and
        // SN80 device lookups.
        mContext = getContext();
        initViews(view);
        // The two calls that follow cast the host to AlertsActivity, so this fragment only works
        // inside that activity; any other host throws ClassCastException here.
        device_type = SN80Constant.getWatchType(mContext);
        ((AlertsActivity) getActivity()).getWaterReminderData();
        ((AlertsActivity) getActivity()).getSedentaryReminderData();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds every view, registers this fragment as the listener, and then shows or hides rows. The
     * final layout depends on the mode flag, the CONNECTED_DEVICE preference and the device type
     * reported by SN88Constant or SN80Constant.
     */
    private void initViews(View view) {
        reminderTypeTV = view.findViewById(R.id.reminderText);
        reminderDescTV = view.findViewById(R.id.reminderDescText);
        distrubDivider = view.findViewById(R.id.distrub_divider);
        distrubLayout = view.findViewById(R.id.distrub_layout);
        intervalDivider = view.findViewById(R.id.interval_divider);
        intervalLayout = view.findViewById(R.id.interval_layout);
        thresholdDivider = view.findViewById(R.id.threshold_divider);
        thresholdLayout = view.findViewById(R.id.threshold_layout);
        sedentaryIntervalTV = view.findViewById(R.id.interval);
        sedentaryThresholdTV = view.findViewById(R.id.threshold);
        drinkingFrequencyDivider = view.findViewById(R.id.drinking_frequency_divider);
        intervalLayout.setOnClickListener(this);
        thresholdLayout.setOnClickListener(this);
        backArrow = view.findViewById(R.id.back_arrow);
        saveDrinkingWaterReminder = view.findViewById(R.id.save_drinking_reminder);
        startTimeLayout = view.findViewById(R.id.start_time_layout);
        endTimeLayout = view.findViewById(R.id.end_time_layout);
        drinkingReminderSwitch = view.findViewById(R.id.drinking_reminder_switch);
        drinkingFrequencyLayout = view.findViewById(R.id.drinking_frequency_layout);
        repeatSettingDivider = (View) view.findViewById(R.id.repeat_setting_divider);
        repeatSettingLayout = (LinearLayout) view.findViewById(R.id.repeat_setting_layout);
        repeatDaysTV = view.findViewById(R.id.repeat_days_tv);
        noRepeatDaysTV = view.findViewById(R.id.no_repeat_days);
        startTimeTV = view.findViewById(R.id.startSelectedTime);
        endTimeTV = view.findViewById(R.id.endSelectedTime);
        frequencyTV = view.findViewById(R.id.frequency);


        repeatSettingLayout.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        drinkingFrequencyLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        saveDrinkingWaterReminder.setOnClickListener(this);
        thresholdLayout.setOnClickListener(this);
        intervalLayout.setOnClickListener(this);
        drinkingReminderSwitch.setOnCheckedChangeListener(this);

        // The repeat row is visible only when the stored CONNECTED_DEVICE is 1. The SN88 sedentary
        // branch below can make it visible again.
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 1) {
            repeatSettingLayout.setVisibility(View.VISIBLE);
            repeatSettingDivider.setVisibility(View.VISIBLE);
        } else {
            repeatSettingLayout.setVisibility(View.GONE);
            repeatSettingDivider.setVisibility(View.GONE);
        }
        // In water mode only SN88 device 3 changes the layout, keeping the frequency row and
        // hiding the sedentary rows. For any other device the layout's own visibility is left in
        // place.
        if (isWaterDrinkingReminderScreen) {
            int connectedDevice = SN88Constant.getConnectedDevice(mContext);
            if (connectedDevice == 3){
                TextView welcomeTV = view.findViewById(R.id.welcome_tv);
                welcomeTV.setText("Water Drinking reminder");
                reminderTypeTV.setText("Drinking reminder");
                drinkingFrequencyLayout.setVisibility(View.VISIBLE);
                reminderDescTV.setVisibility(View.GONE);
                distrubLayout.setVisibility(View.GONE);
                distrubDivider.setVisibility(View.GONE);
                thresholdLayout.setVisibility(View.GONE);
                thresholdDivider.setVisibility(View.GONE);
                intervalLayout.setVisibility(View.GONE);
                intervalDivider.setVisibility(View.GONE);
                drinkingFrequencyDivider.setVisibility(View.VISIBLE);
            }

        } else {
            // The SN80 type 2 check comes first, so it shows the interval row and keeps the
            // threshold row hidden. Only when it fails is the SN88 device 3 case tried, and that
            // case also requires an active connection.
            int connectedDevice = SN80Constant.getDevice(mContext);
            if (connectedDevice == 2){
                TextView welcomeTV = view.findViewById(R.id.welcome_tv);
                welcomeTV.setText("Sedentary reminder");
                reminderTypeTV.setText("Sedentary reminder");
                drinkingFrequencyLayout.setVisibility(View.GONE);
                reminderDescTV.setVisibility(View.VISIBLE);
                thresholdLayout.setVisibility(View.GONE);
                thresholdDivider.setVisibility(View.GONE);
                intervalLayout.setVisibility(View.VISIBLE);
                intervalDivider.setVisibility(View.VISIBLE);
                drinkingFrequencyDivider.setVisibility(View.GONE);
            }else if (SN88Constant.getConnectedDevice(mContext) == 3) {
                if (SN88Constant.getConnectionStatus(mContext)) {
                    TextView welcomeTV = view.findViewById(R.id.welcome_tv);
                    welcomeTV.setText("Sedentary reminder");
                    reminderTypeTV.setText("Sedentary reminder");
                    drinkingFrequencyDivider.setVisibility(View.GONE);
                    drinkingFrequencyLayout.setVisibility(View.GONE);
                    reminderDescTV.setVisibility(View.VISIBLE);
                    thresholdLayout.setVisibility(View.GONE);
                    thresholdDivider.setVisibility(View.GONE);
                    distrubLayout.setVisibility(View.GONE);
                    distrubDivider.setVisibility(View.GONE);
                    intervalLayout.setVisibility(View.GONE);
                    intervalDivider.setVisibility(View.GONE);
                    repeatSettingLayout.setVisibility(View.VISIBLE);
                    repeatSettingDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch that opens a child screen first sets the "visited" preference, so update
        // data that arrives while the user is away is ignored by isVisisted and cannot overwrite
        // the edits.
        switch (v.getId()) {
            case R.id.back_arrow:
                handleBackPress();
                break;
            case R.id.repeat_setting_layout:
                handleRepeatDaysLayoputClick();
                break;
            case R.id.drinking_frequency_layout:
                setVisitedToOtherFragment(true);
                ((AlertsActivity) getActivity()).addFragment(DrinkingFrequencyFragment.newInstance("TYPE_DRINKING_FREQUENCY"));
                break;
            case R.id.start_time_layout:
                // Set before the picker opens so that its callback writes the start time rather
                // than the end time.
                isStartTimeClicked = true;
                showTimePickerDialog();
                break;
            case R.id.end_time_layout:
                isStartTimeClicked = false;
                showTimePickerDialog();
                break;
            case R.id.save_drinking_reminder:
                // For sedentary, the SN88 and SN80 checks are independent ifs, so when both report
                // a match both sync paths run, one after the other.
                if (isWaterDrinkingReminderScreen) {
                    syncWaterReminder();
                } else {
                    int connectedDevice = SN88Constant.getConnectedDevice(mContext);
                    if (connectedDevice == 3) {
                        syncSedentaryReminder();
                    }
                    
                    int device = SN80Constant.getDevice(mContext);
                    if (device == 2){
                        syncSedentaryReminderdelta();
                    }
                }
                break;
            case R.id.interval_layout:
                setVisitedToOtherFragment(true);
                ((AlertsActivity) getActivity()).addFragment(DrinkingFrequencyFragment.newInstance("TYPE_INTERVAL_FREQUENCY"));
                break;
            case R.id.threshold_layout:
                setVisitedToOtherFragment(true);
                ((AlertsActivity) getActivity()).addFragment(DrinkingFrequencyFragment.newInstance("TYPE_THRESHOLD_FREQUENCY"));
                break;
        }
    }

    /**
     * Sends the sedentary settings over the first link that is up. With KCT connect state 3 and
     * device type 1 it packs a settings map. Otherwise, with an SN88 connection, it sends a
     * K6_SittingRemind, stores it and closes. With neither link it only resets the time labels.
     */
    private void syncSedentaryReminder() {
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte[] set_sedentary_sync = null;
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                HashMap<String, Object> settingMap = new HashMap();
                // The entries are read by BLE_COMMAND_a2d_setSedentary_pack. Start and end carry
                // hours only; minutes are not included in this map.
                settingMap.put("enable", isWaterReminderEnabled);
                settingMap.put("start", com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedHour);
                settingMap.put("end", com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedHour);
                settingMap.put("time", sedentaryInterval);
                settingMap.put("threshold", com.talraTix.wristgear.view.ui.alerts.AlertsActivity.threshold);
                // Utils.getRepeat is given day names, so the "Everyday" label is swapped for the
                // full list; any other label, including "No Repeat", is passed unchanged.
                if (repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday"))
                    settingMap.put("repeat", Utils.getRepeat(everyDay));
                else
                    settingMap.put("repeat", Utils.getRepeat(repeatDaysTV.getText().toString()));
                set_sedentary_sync = BLEBluetoothManager.BLE_COMMAND_a2d_setSedentary_pack(settingMap);
            } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {

            }
            // The command stays null for KCT device type 2, so nothing is sent on that path. This
            // branch then returns without a dialog or finish.
            if (set_sedentary_sync != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(set_sedentary_sync);

            }
        } else {

            if (SN88Constant.getConnectionStatus(getContext())) {
                Log.d(TAG, "sn88 is connected for sedentary");
                int  startHour =  AlertsActivity.startSelectedHour;
                int  endHour =AlertsActivity.endSelectedHour;
                int  starMin = AlertsActivity.startSelectedMin;
                int endMin =  AlertsActivity.endSelectedMin;
                // The watch takes the switch as 1 or 0 rather than a boolean.
                boolean isSwitchChecked = drinkingReminderSwitch.isChecked();
                int switchFlag;
                if (isSwitchChecked) {
                    switchFlag = 1;
                } else {
                    switchFlag = 0;
                }
                String repeatDays;
                if (repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday"))
                    repeatDays = Utils.getRepeat(everyDay);
                else
                    repeatDays = Utils.getRepeat(repeatDaysTV.getText().toString());
                // The repeat value must parse as an integer, or Integer.valueOf throws
                // NumberFormatException. Its digit sum chooses the encoder: above 1 it uses
                // SN88Constant.getRepeat, otherwise getRepeatValueSN88_sedentary.
                int multiple = SN88Constant.getSumofDigit(Integer.valueOf(repeatDays));
                int repeat = 0;
                if (multiple > 1) {
                    Log.d(TAG, "repeat multiple days");
                    repeat = SN88Constant.getRepeat(repeatDays, "1");
                    Log.d(TAG, "repeat value" + repeat);
                } else {
                    repeat = SN88Constant.getRepeatValueSN88_sedentary(repeatDays);
                }
                Log.d(TAG, "repeat send" + repeat);
            // Argument order matters: switch flag, the constant 1, the encoded repeat, then start
            // hour and minute, then end hour and minute. saveSedentaryToSn88DB reads the same
            // fields back through getters.
            K6_SittingRemind k6_sittingRemind = new K6_SittingRemind(switchFlag, 1, repeat, startHour, starMin,  endHour,endMin);
                BleFactory.getInstance(getContext()).getK6Proxy().getSendHelper().sendSittingRemind(k6_sittingRemind);
                // Saving happens after the send call and uses the same object, so the database
                // holds exactly what was handed to the proxy.
                saveSedentaryToSn88DB(k6_sittingRemind);
                // Only a user toggle of the switch leads to the success dialog. Changing times or
                // days alone finishes the activity without a message.
                if (isChanged) {
                    showSuccess();
                } else {
                    getActivity().finish();
                }
                isChanged = false;
            }else {
                // With no KCT or SN88 link, the labels fall back to fixed defaults and nothing is
                // sent or saved.
                startTimeTV.setText("08:00 am");
                endTimeTV.setText("11:00 pm");
            }
        }
    }
    /**
     * Runs only when the stored CONNECTED_DEVICE is 2. Hours come from the preferences written by
     * the time picker (6 and 22 when none were picked), and the period info carries the interval,
     * a zero, and the start and end hours.
     */
    public void syncSedentaryReminderdelta(){
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            int   startHour = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.Start_Hour,6);
            int   endHour =  PrefUtils.getSharedPreference(getActivity()).getInt(Constants.End_Hour,22);
            int   starMin = AlertsActivity.startSelectedMin;
            int  endMin= AlertsActivity.endSelectedMin;


            {
                // The switch's state goes out before the period. When the user changed something
                // it is sent again after the period.
                SyncWearableDataService.crpBleConnection.sendSedentaryReminder(drinkingReminderSwitch.isChecked());
                Log.d(TAG, "Sn80 sendentary data" + startHour + "end hr :" + endHour + "interval:" + sedentaryInterval);

                    // Each value is cast to byte, so anything above 127 wraps to a negative
                    // number; for example an interval of 200 is sent as -56. The usual 30-minute
                    // default fits without change.
                    SyncWearableDataService.crpBleConnection.sendSedentaryReminderPeriod(new CRPSedentaryReminderPeriodInfo(
                     (byte) sedentaryInterval,
                     (byte) 0,
                    (byte) startHour,
                    (byte) endHour));
                    Log.d(TAG, "Sn80 sendentary data sent successfully Hydration" + (byte) startHour + "end hr :" + (byte) endHour + "interval:" + (byte) sedentaryInterval);
                    Toast.makeText(getContext(), "Sedentary enabled",Toast.LENGTH_SHORT).show();
                if (isChanged) {
                    SyncWearableDataService.crpBleConnection.sendSedentaryReminder(drinkingReminderSwitch.isChecked());
                    showSuccess();
                } else {
                    getActivity().finish();
                }
                // Cleared after either outcome, so a later save on the same fragment starts from
                // "unchanged".
                isChanged = false;

            }
        }
    }
    /**
     * Sends the water reminder. With KCT state 3, device type 1 gets a packed map and the success
     * dialog is shown whether or not a command was built. Otherwise, with an SN88 connection, the
     * frequency label is converted to the watch's encoding and sent as a K6 drink alarm. With
     * neither link the method does nothing.
     */
    private void syncWaterReminder() {
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte[] set_drink_sync = null;
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                HashMap<String, Object> settingMap = new HashMap();
                settingMap.put("enable", isWaterReminderEnabled);
                settingMap.put("startHour", com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedHour);
                settingMap.put("startMin", com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedMin);
                settingMap.put("endHour", com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedHour);
                settingMap.put("endMin", com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedMin);
                if (repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday"))
                    settingMap.put("repeat", Utils.getRepeat(everyDay));
                else
                    settingMap.put("repeat", Utils.getRepeat(repeatDaysTV.getText().toString()));
                // The interval comes from drinkingFrequency, which onResume loads from
                // preferences, not from the frequency label.
                settingMap.put("interval", drinkingFrequency);
                set_drink_sync = BLEBluetoothManager.BLE_COMMAND_a2d_setDrink_pack(settingMap);
            } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {

            }
            if (set_drink_sync != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(set_drink_sync);
            }

            showSuccess();
        } else {

            if (SN88Constant.getConnectionStatus(getContext())) {
                Log.d(TAG, "sn88 is connected for sync water");
                int isEnableBit = 0;
                boolean isSwitchChecked = drinkingReminderSwitch.isChecked();
                if (isSwitchChecked) {
                    isEnableBit = 1;
                } else {
                    isEnableBit = 0;
                }
                int startHour = AlertsActivity.startSelectedHour;
                int endHour = AlertsActivity.endSelectedHour;
                int starMin = AlertsActivity.startSelectedMin;
                int  endMin = AlertsActivity.endSelectedMin;

                String frequencyStringValue = frequencyTV.getText().toString().trim();

                // The label always ends in " mins", which is five characters, so dropping the last
                // five leaves the number: "120 mins" becomes "120". A label shorter than five
                // characters would throw StringIndexOutOfBoundsException.
                frequencyStringValue = frequencyStringValue.substring(0, frequencyStringValue.length() - 5);
                int frequency = Integer.valueOf(frequencyStringValue);

                // The watch encodes 30 minutes as 0 and whole hours as a count of hours
                if (frequency == 30) {
                    frequency = 0;
                }
                // This check runs after 30 has already become 0. 90 and 150, which are not whole
                // hours, and anything above 180 are refused with a dialog and nothing is sent.
                // Traced: 60 becomes 1, 120 becomes 2, 180 becomes 3, and a value under 60 other
                // than 30 passes through unchanged.
                if (frequency != 90 && frequency != 150 && frequency <= 180) {
                    if (frequency >= 60) {
                        frequency = frequency / 60;
                        Log.d(TAG, "interval" + frequency);
                    }
                    Log.d(TAG, "state :" + isEnableBit + ",starthr:" + startHour + ",startMn:" + starMin
                            + ",endhr:" + endHour + ",endmin:" + endMin + ",interval:" + frequency);
                    K6_DATA_TYPE_DRINK_ALARM k6_data_type_drink_alarm = new K6_DATA_TYPE_DRINK_ALARM(isEnableBit, startHour, starMin, endHour, endMin, frequency);
                    BleFactory.getInstance(getContext()).getK6Proxy().getSendHelper().sendK6_DATA_TYPE_DRINK_ALARM(k6_data_type_drink_alarm);
                    // Stored only after a successful send call. saveToSn88DB turns the encoded
                    // interval back into minutes.
                    saveToSn88DB(k6_data_type_drink_alarm);
                    if (isChanged) {
                        showSuccess();
                    } else {
                        getActivity().finish();
                    }
                    isChanged = false;
                } else {
                    // Refused intervals leave isChanged and the static times untouched, so the
                    // user can choose another frequency and save again.
                    new Sn88Dialog(mContext, getString(R.string.messgeforDrinkingwatrer)).show();
                }
            }
        }

    }

    /**
     * Rebuilds the stored sedentary row from the sent K6_SittingRemind. The enabled flag is read
     * from the switch widget, and the two zero arguments fill the model's fifth and sixth slots.
     */
    private void saveSedentaryToSn88DB(K6_SittingRemind k6_sittingRemind) {
        int switchFlag = k6_sittingRemind.getSwitch_flag();
        int startHour = k6_sittingRemind.getStart_time_hour();
        int endHour = k6_sittingRemind.getEnd_time_hour();
        int startMin = k6_sittingRemind.getStart_time_min();
        int endMin = k6_sittingRemind.getEnd_time_min();

        byte repeat = k6_sittingRemind.getRepeat();
        boolean isSwitchChecked = drinkingReminderSwitch.isChecked();
        // The repeat byte becomes a 7-character bit string. It is left-padded with zeros, cut to
        // the last seven characters and reversed, so that position 0 is bit 0, Monday, as
        // getRepeatDays reads it: 5 gives "101", "0000000101", "0000101", then "1010000".
        // A negative byte gives a 32-bit string, and only its low seven bits are kept.
        String binarycode = Integer.toBinaryString(repeat);
        Log.d(TAG, "repeat" + binarycode+"switch"+isSwitchChecked);
        binarycode = "0000000" + binarycode;
        binarycode =  new StringBuilder(binarycode.substring(binarycode.length() - 7)).reverse().toString();
        SedentaryReminderModel sedentaryReminderModel = new SedentaryReminderModel(startHour, endHour, 0,0, binarycode, isSwitchChecked,  startMin, endMin);
        Log.d(TAG, "received value" + binarycode);
        // Delete then insert keeps a single sedentary row in the table. It runs on the calling
        // thread and uses the application-wide App.mContext.
        AppModule.provideAppDatabase(App.mContext).sedentaryReminderDao().deleteAll();
        AppModule.provideAppDatabase(App.mContext).sedentaryReminderDao().insert(sedentaryReminderModel);

    }

    /**
     * Turns the watch's encoded interval back into minutes and replaces the single stored
     * water-reminder row. Traced: 0 becomes 30, 60 stays 60, and 3 becomes 180. The repeat field
     * is stored as an empty string.
     */
    private void saveToSn88DB(K6_DATA_TYPE_DRINK_ALARM k6_data_type_drink_alarm) {
        int onOff = k6_data_type_drink_alarm.getOnoff();
        int starthr = k6_data_type_drink_alarm.getStart_hour();
        int endhr = k6_data_type_drink_alarm.getEnd_hour();
        int startMn = k6_data_type_drink_alarm.getStart_min();
        int endMin = k6_data_type_drink_alarm.getEnd_min();
        int repeat = k6_data_type_drink_alarm.getInterval();
        Log.d(TAG, "save to DB Status:" + onOff + ",starthr" + starthr + "endhr" + endhr + ",repeat" + repeat);
        int interval = 0;
        if (repeat == 0) {
            interval = 30;
        } else if (repeat == 60) {
            interval = 60;
        } else {
            interval = repeat * 60;
        }
        // The enabled state is taken from the switch widget rather than from getOnoff; both match
        // the value syncWaterReminder just sent.
        boolean isSwitchChecked = drinkingReminderSwitch.isChecked();

        Log.d(TAG, "save to DB Status_1:" + isSwitchChecked + ",starthr" + starthr + "endhr" + endhr + ",repeat" + interval);
        WaterReminderModel waterReminderModel = new WaterReminderModel(starthr, startMn, endhr, endMin, interval, "", isSwitchChecked);
        AppModule.provideAppDatabase(App.mContext).waterReminderDao().deleteAll();
        AppModule.provideAppDatabase(App.mContext).waterReminderDao().insert(waterReminderModel);
    }

    /**
     * Zeroes the shared AlertsActivity times before the dialog, so a later picker or sync starts
     * from 00:00 unless the update methods reload them. The dialog cannot be cancelled, and OK
     * finishes the whole activity.
     */
    private void showSuccess() {
        com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedHour = 0;
        com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedMin = 0;
        com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedHour = 0;
        com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedMin = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Data saved successfully")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Opens the picker at the stored start or end time, depending on isStartTimeClicked. Its 12-
     * or 24-hour style follows the system setting.
     */
    private void showTimePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int initialHour, initialMinute;
        if (isStartTimeClicked) {
            initialHour = com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedHour;
            initialMinute = com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedMin;
        } else {
            initialHour = com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedHour;
            initialMinute = com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedMin;
        }
        // Create and show a new TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Handle the selected time
                SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                // The picked values go into the static AlertsActivity fields that both sync paths
                // read. For SN80 type 2 only, the hour and the 12-hour label are also saved to
                // preferences for syncSedentaryReminderdelta and onResume; minutes are never
                // saved.
                if (isStartTimeClicked) {
                    com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedHour = hourOfDay;
                    com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedMin = minute;
                    // The time is built without zero padding before conversion, so 7:05 is passed
                    // as "7:5".
                    String startTime=    TimeUtils.convert24HourTo12HourFormat(hourOfDay + ":" + minute);
                    startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(hourOfDay + ":" + minute));
                    int device = SN80Constant.getDevice(mContext);
                    if (device == 2) {
                        editor.putInt(Constants.Start_Hour, hourOfDay);
                        editor.putString(Constants.Sedentary_startTime,startTime)
                        ;

                        // apply writes in the background, but the in-memory preferences update at
                        // once, so an immediate save reads the new hour.
                        editor.apply();
                    }
                } else {
                    com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedHour = hourOfDay;
                    com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedMin = minute;
                    String endTime  = TimeUtils.convert24HourTo12HourFormat(hourOfDay + ":" + minute);
                    endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(hourOfDay + ":" + minute));
                    int device = SN80Constant.getDevice(mContext);
                    if (device == 2) {
                        editor.putInt(Constants.End_Hour, hourOfDay);
                        editor.putString(Constants.Sedentary_EndTime,endTime);
                        editor.apply();
                    }
                }
            }
        }, initialHour, initialMinute, android.text.format.DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.show();
    }

    /**
     * Asks for confirmation when the switch was toggled or any of the start, end or repeat labels
     * differs from the snapshot, ignoring case. If no snapshot exists yet, equalsIgnoreCase(null)
     * returns false, so the dialog is always shown. The frequency, interval, threshold and switch
     * snapshots are not checked here.
     */
    public void handleBackPress() {

        if (isChanged || !startTimeTV.getText().toString().equalsIgnoreCase(initDrinkStartTime)
                || !endTimeTV.getText().toString().equalsIgnoreCase(initDrinkEndTime)
                || !repeatDaysTV.getText().toString().equalsIgnoreCase(initDrinkRepeat)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("The changes will be discarded, Do you want to go back?")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Runs on first display and again whenever a child screen returns. It picks up the frequency,
     * interval, threshold and repeat values those screens stored in preferences before taking the
     * one-time snapshot.
     */
    @Override
    public void onResume() {
        super.onResume();

        StringBuilder daysBuilder = new StringBuilder();

        String repetDay = PrefUtils.getSharedPreference(getActivity()).getString(Constants.REPEAT_DAYS, null);
        drinkingFrequency = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.DRINKING_FREQUENCY, 30);
        sedentaryInterval = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.SEDENTARY_INTERVAL_FREQUENCY, 30);
        sedentaryThreshold = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.SEDENTARY_THRESHOLD_FREQUENCY, 100);
        // A threshold of 100, the preference default, is treated as "not set", and the activity's
        // static threshold is shown instead. Any other stored value is copied into that static
        // field for syncSedentaryReminder.
        if (sedentaryThreshold == 100) {
            sedentaryThreshold = com.talraTix.wristgear.view.ui.alerts.AlertsActivity.threshold;
        } else {
            com.talraTix.wristgear.view.ui.alerts.AlertsActivity.threshold = sedentaryThreshold;
        }
        frequencyTV.setText(drinkingFrequency + " mins");
        sedentaryThresholdTV.setText(sedentaryThreshold + "");
        sedentaryIntervalTV.setText(sedentaryInterval + " mins");
        if (repetDay != null) {
            noRepeatDaysTV.setVisibility(View.GONE);
            repeatDaysTV.setVisibility(View.VISIBLE);
            // REPEAT_DAYS holds weekDays indices, for example "1,3," becoming "Mon,Wed,". Empty
            // tokens are skipped, a non-numeric token throws NumberFormatException, and an index
            // above 6 throws ArrayIndexOutOfBoundsException.
            String[] selectedEveryDaysPosition = repetDay.split(",");
            for (int i = 0; i < selectedEveryDaysPosition.length; i++) {
                if (!selectedEveryDaysPosition[i].equalsIgnoreCase(""))
                    daysBuilder.append(weekDays[Integer.parseInt(selectedEveryDaysPosition[i])] + ",");
            }

            // All seven days give seven four-character entries, 28 characters in total, with the
            // last comma at index 27; that case is shown as "Everyday". Otherwise the trailing
            // comma is removed, so "Mon,Wed," becomes "Mon,Wed".
            if (daysBuilder.length() == 0) {
                repeatDaysTV.setText("No Repeat");
            } else if (daysBuilder.lastIndexOf(",") == 27) {
                repeatDaysTV.setText("Everyday");
            } else if (daysBuilder.length() > 0) {
                if (daysBuilder.toString().contains(",")) {
                    daysBuilder.deleteCharAt(daysBuilder.length() - 1);
                }
                repeatDaysTV.setText(daysBuilder.toString());
            }

        } else if (com.talraTix.wristgear.view.ui.alerts.AlertsActivity.repeatDays != null) {
            noRepeatDaysTV.setVisibility(View.GONE);
            repeatDaysTV.setVisibility(View.VISIBLE);
            // getRepeatDays reads seven fixed positions, so a repeat string shorter than seven
            // characters throws StringIndexOutOfBoundsException. The catch only prints it and
            // leaves the repeat label as it was.
            if (com.talraTix.wristgear.view.ui.alerts.AlertsActivity.repeatDays != null || com.talraTix.wristgear.view.ui.alerts.AlertsActivity.repeatDays.contentEquals(null) || com.talraTix.wristgear.view.ui.alerts.AlertsActivity.repeatDays.contentEquals("")) {
                StringBuilder stringBuilder1 = null;
                try {
                    stringBuilder1 = new StringBuilder(getRepeatDays(com.talraTix.wristgear.view.ui.alerts.AlertsActivity.repeatDays));
                    if (stringBuilder1.length() == 0) {
                        repeatDaysTV.setText("No Repeat");
                    } else if (stringBuilder1.lastIndexOf(",") == 27) {
                        repeatDaysTV.setText("Everyday");
                    } else if (stringBuilder1.length() > 0) {
                        if (stringBuilder1.toString().contains(",")) {
                            stringBuilder1.deleteCharAt(stringBuilder1.length() - 1);
                        }
                        repeatDaysTV.setText(stringBuilder1.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            noRepeatDaysTV.setVisibility(View.VISIBLE);
            repeatDaysTV.setVisibility(View.GONE);
        }
        // These fixed labels are shown only before the starting snapshot is taken; later resumes
        // show the selected times. Only the SN80 type 2 branch below replaces them with stored values.
        if (initDrinkStartTime == null) {
            startTimeTV.setText("08:00 am");
            endTimeTV.setText("11:00 pm");
        } else {
            // The stored hour and minute are joined without padding before conversion, matching
            // how the time picker formats its own labels.
            startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(AlertsActivity.startSelectedHour + ":" + AlertsActivity.startSelectedMin));
            endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(AlertsActivity.endSelectedHour + ":" + AlertsActivity.endSelectedMin));
        }

//        Sedentary default
        int sn80device = SN80Constant.getDevice(mContext);
        if (sn80device == 2) {
            Starttime = PrefUtils.getSharedPreference(getActivity()).getString(Constants.Sedentary_startTime, "6:00am");
            Endtime = PrefUtils.getSharedPreference(getActivity()).getString(Constants.Sedentary_EndTime, "10:00pm");
            drinkingReminderSwitch.setChecked(PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Sedentary_Check,false));
            // Each toggle is acted on at once, without the save button. The preference is
            // committed synchronously, and turning on sends the period and then enable, while
            // turning off sends only disable.
            drinkingReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Sedentary_Check, true);
                        editor.commit();
                        Log.d(TAG, "reminder true");
                        // The hours come from the values saved by the time picker. Minutes are not
                        // stored for this device, and the defaults are 6 and 22 when nothing has
                        // been picked.
                        int startHour = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.Start_Hour,6);
                        int endHour = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.End_Hour,22);
                            // The same byte casts apply as in syncSedentaryReminderdelta, and the
                            // zero in the second slot is sent unchanged here as well.
                            SyncWearableDataService.crpBleConnection.sendSedentaryReminderPeriod(new CRPSedentaryReminderPeriodInfo(
                                    (byte) sedentaryInterval,
                                    (byte) 0,
                                    (byte) startHour,
                                    (byte) endHour));
                        Log.d(TAG, "Sn80 sendentary data sent successfully Hydration" + (byte) startHour + "end hr :" + (byte) endHour + "interval:" + (byte) sedentaryInterval);
                        SyncWearableDataService.crpBleConnection.sendSedentaryReminder(true);

                        Log.d(TAG, "swich checked");
                    }
                    else {
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Sedentary_Check, false);
                        editor.commit();
                        Log.d(TAG, "reminder false");
                        SyncWearableDataService.crpBleConnection.sendSedentaryReminder(false);
                        Log.d(TAG, "swich unchecked");

                    }
                }
            });
            // Every resume on this device sends the current switch state to the watch again, even
            // when nothing changed.
            if (drinkingReminderSwitch.isChecked()) {
                SyncWearableDataService.crpBleConnection.sendSedentaryReminder(true);
                Log.d(TAG, "sedentary reminder clicked And Enabled");
            } else {
                SyncWearableDataService.crpBleConnection.sendSedentaryReminder(false);
                Log.d(TAG, "sedentary reminder clicked And Disabled");
            }
          // These preference-backed labels replace the fixed or static-field times set just above,
          // so on this device the snapshot below records them.
          startTimeTV.setText(Starttime);
          endTimeTV.setText(Endtime);

        }


        // The snapshot is taken only on the first resume. Later resumes keep it, so labels changed
        // by child screens count as changes on back press. parseInt works because the threshold
        // label was just set to a bare number.
        if (initDrinkStartTime == null) {
            initDrinkStartTime = startTimeTV.getText().toString();
            initDrinkEndTime = endTimeTV.getText().toString();
            initDrinkFrequency = frequencyTV.getText().toString();
            initDrinkRepeat = repeatDaysTV.getText().toString();
            initThreshold = Integer.parseInt(sedentaryThresholdTV.getText().toString());
            initSedentaryInterval = sedentaryIntervalTV.getText().toString();

            initDrinkSwitch = drinkingReminderSwitch.isChecked();

        }

    }

    /**
     * Ignored while the "visited" flag is set, so a reload cannot overwrite edits made after
     * visiting a child screen. Otherwise it fills the labels, switch and repeat days from the
     * model and copies the times and repeat into the static AlertsActivity fields. Last, it
     * retakes the change snapshot.
     */
    public void updateSedentaryReminderData(SedentaryReminderModel sedentaryReminderModel) {
        if (!isVisisted()) {
            try {
                String startTime;
                String endTime;
                if (!android.text.format.DateFormat.is24HourFormat(getActivity())) {
                    startTime = TimeUtils.convert24HourTo12HourFormat(sedentaryReminderModel.starthour + ":" + sedentaryReminderModel.startMn);
                } else {
                    // In 24-hour mode both parts are padded to two digits, so hour 7 and minute 5
                    // show as "07:05".
                    startTime = String.format("%02d", sedentaryReminderModel.starthour) + ":" + String.format("%02d", sedentaryReminderModel.startMn);
                }
                if (!android.text.format.DateFormat.is24HourFormat(getActivity())) {
                    endTime = TimeUtils.convert24HourTo12HourFormat(sedentaryReminderModel.endhour + ":" + sedentaryReminderModel.endMn);
                } else {
                    endTime = String.format("%02d", sedentaryReminderModel.endhour) + ":" + String.format("%02d", sedentaryReminderModel.endMn);
                }
                startTimeTV.setText(startTime);
                endTimeTV.setText(endTime);
                drinkingReminderSwitch.setChecked(sedentaryReminderModel.enable);
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.repeatDays = sedentaryReminderModel.repeat;
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedHour = sedentaryReminderModel.starthour;
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedMin = sedentaryReminderModel.startMn;
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedHour = sedentaryReminderModel.endhour;
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedMin = sedentaryReminderModel.endMn;
                StringBuilder stringBuilder = null;
                // The model's repeat uses getRepeatDays' Monday-first seven-character format. For
                // example "1010000" gives "Mon,Wed," and then "Mon,Wed", and "1111111" gives 28
                // characters and "Everyday". A null or empty value shows the "no repeat" row
                // instead.
                if (getRepeatDays(sedentaryReminderModel.repeat) != null && !getRepeatDays(sedentaryReminderModel.repeat).equalsIgnoreCase("")) {
                    noRepeatDaysTV.setVisibility(View.GONE);
                    repeatDaysTV.setVisibility(View.VISIBLE);
                    stringBuilder = new StringBuilder(getRepeatDays(sedentaryReminderModel.repeat));
                    if (stringBuilder.length() == 0) {
                        repeatDaysTV.setText("No Repeat");
                    } else if (stringBuilder.lastIndexOf(",") == 27) {
                        repeatDaysTV.setText("Everyday");
                    } else if (stringBuilder.length() > 0) {
                        if (stringBuilder.toString().contains(",")) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        repeatDaysTV.setText(stringBuilder.toString());
                    }
                } else {
                    noRepeatDaysTV.setVisibility(View.VISIBLE);
                    repeatDaysTV.setVisibility(View.GONE);
                }
                sedentaryIntervalTV.setText(sedentaryReminderModel.interval + " mins");
                // The model's threshold replaces the shared static value, which
                // syncSedentaryReminder sends and onResume falls back to.
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.threshold = sedentaryReminderModel.threshold;
                sedentaryThresholdTV.setText(com.talraTix.wristgear.view.ui.alerts.AlertsActivity.threshold + "");

                initDrinkStartTime = startTimeTV.getText().toString();
                initDrinkEndTime = endTimeTV.getText().toString();
                initSedentaryInterval = sedentaryIntervalTV.getText().toString();
                initDrinkRepeat = repeatDaysTV.getText().toString();
                initThreshold = Integer.parseInt(sedentaryThresholdTV.getText().toString());
                initDrinkSwitch = drinkingReminderSwitch.isChecked();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Water version of the update above: it is also skipped while "visited" is set, and it fills
     * the frequency label from the model's interval. It snapshots the frequency but leaves the
     * interval and threshold snapshots untouched.
     */
    public void updateWaterReminderData(WaterReminderModel waterReminderModel) {
        if (!isVisisted()) {
            try {
                String startTime;
                String endTime;
                if (!android.text.format.DateFormat.is24HourFormat(getActivity())) {
                    startTime = TimeUtils.convert24HourTo12HourFormat(waterReminderModel.starthour + ":" + waterReminderModel.startminute);
                } else {
                    startTime = String.format("%02d", waterReminderModel.starthour) + ":" + String.format("%02d", waterReminderModel.startminute);
                }
                if (!android.text.format.DateFormat.is24HourFormat(getActivity())) {
                    endTime = TimeUtils.convert24HourTo12HourFormat(waterReminderModel.endhour + ":" + waterReminderModel.endminute);
                } else {
                    endTime = String.format("%02d", waterReminderModel.endhour) + ":" + String.format("%02d", waterReminderModel.endminute);
                }
                startTimeTV.setText(startTime);
                endTimeTV.setText(endTime);
                // The interval is shown in minutes as stored by saveToSn88DB, so the " mins"
                // suffix that syncWaterReminder strips is always present.
                frequencyTV.setText(waterReminderModel.interval + " mins");
                Log.d(TAG, "save_interval" + waterReminderModel.interval);
                drinkingReminderSwitch.setChecked(waterReminderModel.enable);
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.repeatDays = waterReminderModel.repeat;
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedHour = waterReminderModel.starthour;
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.startSelectedMin = waterReminderModel.startminute;
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedHour = waterReminderModel.endhour;
                com.talraTix.wristgear.view.ui.alerts.AlertsActivity.endSelectedMin = waterReminderModel.endminute;
                StringBuilder stringBuilder = null;
                if (getRepeatDays(waterReminderModel.repeat) != null && !getRepeatDays(waterReminderModel.repeat).equalsIgnoreCase("")) {
                    noRepeatDaysTV.setVisibility(View.GONE);
                    repeatDaysTV.setVisibility(View.VISIBLE);
                    stringBuilder = new StringBuilder(getRepeatDays(waterReminderModel.repeat));
                    if (stringBuilder.length() == 0) {
                        repeatDaysTV.setText("No Repeat");
                    } else if (stringBuilder.lastIndexOf(",") == 27) {
                        repeatDaysTV.setText("Everyday");
                    } else if (stringBuilder.length() > 0) {
                        if (stringBuilder.toString().contains(",")) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        repeatDaysTV.setText(stringBuilder.toString());
                    }
                } else {
                    noRepeatDaysTV.setVisibility(View.VISIBLE);
                    repeatDaysTV.setVisibility(View.GONE);
                }
                initDrinkStartTime = startTimeTV.getText().toString();
                initDrinkEndTime = endTimeTV.getText().toString();
                initDrinkFrequency = frequencyTV.getText().toString();
                initDrinkRepeat = repeatDaysTV.getText().toString();
                initDrinkSwitch = drinkingReminderSwitch.isChecked();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Turns the repeat label back into weekDays positions, Sunday 0 to Saturday 6, and opens the
     * day picker with them preselected. "Everyday" expands to the full list, "No Repeat" and
     * unknown tokens add nothing, and the visited flag is set before navigating.
     */
    private void handleRepeatDaysLayoputClick() {
        ArrayList<Integer> selectedEveryDayPosition = new ArrayList<>();
        String getRepeatDays;
        // Matching ignores case, so "mon" and "Mon" both give 1.
        if (repeatDaysTV.getText().toString() != null && repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday")) {
            getRepeatDays = everyDay;
        } else {
            getRepeatDays = repeatDaysTV.getText().toString();
        }
        String[] selectedEveryDays = getRepeatDays.split(",");

        if (selectedEveryDays != null && selectedEveryDays.length > 0) {
            for (int i = 0; i < selectedEveryDays.length; i++) {
                if (selectedEveryDays[i].equalsIgnoreCase("sun")) {
                    selectedEveryDayPosition.add(0);
                } else if (selectedEveryDays[i].equalsIgnoreCase("mon")) {
                    selectedEveryDayPosition.add(1);
                } else if (selectedEveryDays[i].equalsIgnoreCase("tue")) {
                    selectedEveryDayPosition.add(2);
                } else if (selectedEveryDays[i].equalsIgnoreCase("wed")) {
                    selectedEveryDayPosition.add(3);
                } else if (selectedEveryDays[i].equalsIgnoreCase("thu")) {
                    selectedEveryDayPosition.add(4);
                } else if (selectedEveryDays[i].equalsIgnoreCase("fri")) {
                    selectedEveryDayPosition.add(5);
                } else if (selectedEveryDays[i].equalsIgnoreCase("sat")) {
                    selectedEveryDayPosition.add(6);
                }
            }
        }

        setVisitedToOtherFragment(true);
        ((AlertsActivity) getActivity()).addFragment(RepeatAlarmDaysFragment.newInstance(selectedEveryDayPosition, "REPETAT_DAYS_DRINKING_WATER_REMINDER"));
    }

    /**
     * commit writes synchronously, so isVisisted sees the new value at once when update data
     * arrives.
     */
    private void setVisitedToOtherFragment(boolean isvisited) {
        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
        editor.putBoolean("visited", isvisited);
        editor.commit();
    }

    /**
     * Backed by the "visited" preference rather than a field, so the flag outlives this fragment
     * instance.
     */
    private boolean isVisisted() {

        return PrefUtils.getSharedPreference(getActivity()).getBoolean("visited", false);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // isPressed is true only during a user touch, so the setChecked calls made by onResume and
        // the update methods do not count as user changes.
        if (compoundButton.isPressed()) {
            isChanged = true;
        }
        // Keeps isWaterReminderEnabled in step with the switch for the KCT maps, including changes
        // made from code.
        if (compoundButton.getId() == R.id.drinking_reminder_switch) {
            isWaterReminderEnabled = b;
        }
    }

    /**
     * Turns a seven-character flag string into day names, Monday first: position 0 is Monday and
     * position 6 is Sunday, each '1' adding "Day,". For example "0000011" gives "Sat,Sun,". Null
     * or empty returns null, characters after the seventh are ignored, and a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    private String getRepeatDays(String repeat) {
        Log.d(TAG, "days" + repeat);
        StringBuilder daysBuilder = new StringBuilder();
        if (repeat != null && !repeat.isEmpty()) {
            if (repeat.charAt(0) == '1') {
                daysBuilder.append("Mon,");
            }
            if (repeat.charAt(1) == '1') {
                daysBuilder.append("Tue,");
            }
            if (repeat.charAt(2) == '1') {
                daysBuilder.append("Wed,");
            }
            if (repeat.charAt(3) == '1') {
                daysBuilder.append("Thu,");
            }
            if (repeat.charAt(4) == '1') {
                daysBuilder.append("Fri,");
            }
            if (repeat.charAt(5) == '1') {
                daysBuilder.append("Sat,");
            }
            if (repeat.charAt(6) == '1') {
                daysBuilder.append("Sun,");
            }
            // The trailing comma is kept; callers rely on it for the index-27 "Everyday" test
            // before removing it.
            return daysBuilder.toString();
        } else {
            return null;
        }
    }


}

/*
 * Shows and saves either a water-drinking reminder or a sedentary reminder for a connected watch,
 * depending on the flag that newInstance stores. The host must be AlertsActivity, because selected
 * hours, minutes, repeat days and threshold live in its fields and sub-screens are opened through
 * its addFragment. The update methods fill the views from a stored model and record a snapshot of
 * what they show, so the back handler can tell whether anything was edited. A "visited"
 * shared-preference flag is set before any sub-screen opens, and while it is true the update
 * methods leave the views alone. Save packs the values into a key map, sends the resulting command
 * over Bluetooth, and shows a dialog whose OK button closes the activity.
 */
package com.talraTix.wristgear.view.ui.features;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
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

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.model.db.SedentaryReminderModel;
import com.talraTix.wristgear.model.db.WaterReminderModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.TimeUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.alarm.RepeatAlarmDaysFragment;
import com.talraTix.wristgear.view.ui.alerts.AlertsActivity;
import com.talraTix.wristgear.view.ui.alerts.DrinkingFrequencyFragment;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HygeneFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout startTimeLayout, endTimeLayout, drinkingFrequencyLayout;
    private ImageView backArrow;
    private RelativeLayout distrubLayout;
    private TextView startTimeTV, endTimeTV, frequencyTV;
    /**
     * Tells the shared time-picker callback whether the chosen time belongs to the start fields or
     * to the end fields.
     */
    private boolean isStartTimeClicked = false;
    /**
     * Minutes between drinking reminders; it stays 30 until updateWaterReminderData copies the
     * model's interval, and syncWaterReminder sends it under the "interval" key.
     */
    private int drinkingFrequency = 30;
    /**
     * sedentaryInterval is sent as "time" by syncSedentaryReminder and is changed only by
     * updateSedentaryReminderData.
     */
    private int sedentaryInterval = 30, sedentaryThreshold = 100;
    /**
     * Follows the switch through onCheckedChanged, and both sync methods send it as "enable", so
     * the switch is never read at save time.
     */
    private boolean isWaterReminderEnabled = true;
    /**
     * Chooses which of the two reminder layouts initViews shows and which sync method the save
     * button calls; only newInstance writes it.
     */
    private boolean isWaterDrinkingReminderScreen;
    private RelativeLayout saveDrinkingWaterReminder;
    /**
     * Snapshots of the displayed text taken at the end of the update methods; a null snapshot
     * makes handleBackPress count that field as unchanged.
     */
    private String initDrinkStartTime = null, initDrinkEndTime = null, initDrinkFrequency = null, initDrinkRepeat = null, initSedentaryInterval;
    private boolean initDrinkSwitch = true;
    /**
     * Full week list used when the repeat text reads "Everyday", so Utils.getRepeat gets day names
     * instead of the label.
     */
    private String everyDay = "Sun,Mon,Tue,Wed,Thu,Fri,Sat";
    private SwitchCompat drinkingReminderSwitch;
    private TextView repeatDaysTV, noRepeatDaysTV, reminderTypeTV, reminderDescTV, sedentaryIntervalTV, sedentaryThresholdTV;
    private LinearLayout repeatSettingLayout;
    private View repeatSettingDivider, distrubDivider, drinkingFrequencyDivider, intervalDivider, thresholdDivider;

    private LinearLayout intervalLayout, thresholdLayout;
    /**
     * Baseline threshold for the sedentary back check; it is replaced by the parsed threshold text
     * once updateSedentaryReminderData runs.
     */
    private int initThreshold = 100;
    private String[] weekDays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * The screen flag goes straight into the field, with no Bundle arguments, so only an instance
     * built here has it set.
     */
    public static HygeneFragment newInstance(boolean isWaterDrinkingReminderScreen) {
        HygeneFragment hygeneFragment = new HygeneFragment();
        hygeneFragment.isWaterDrinkingReminderScreen = isWaterDrinkingReminderScreen;
        return hygeneFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hydration_alerts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, after inflation, because every later method reads the fields
        // that initViews assigns.
        initViews(view);
    }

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
        repeatSettingDivider = view.findViewById(R.id.repeat_setting_divider);
        repeatSettingLayout = view.findViewById(R.id.repeat_setting_layout);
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
        // Keeps isWaterReminderEnabled in step with the switch, including when the update methods
        // call setChecked with a value that differs from the current state.
        drinkingReminderSwitch.setOnCheckedChangeListener(this);

        // The repeat-days row is shown only when the stored CONNECTED_DEVICE value is 1 or 3; a
        // missing value reads as 0 and hides it.
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 1) {
            repeatSettingLayout.setVisibility(View.VISIBLE);
            repeatSettingDivider.setVisibility(View.VISIBLE);
        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 3) {
            repeatSettingLayout.setVisibility(View.VISIBLE);
            repeatSettingDivider.setVisibility(View.VISIBLE);
        } else {
            repeatSettingLayout.setVisibility(View.GONE);
            repeatSettingDivider.setVisibility(View.GONE);
        }

        // Both modes share one layout: the water mode shows the frequency row and hides the
        // sedentary rows, and the other branch does the reverse.
        if (isWaterDrinkingReminderScreen) {
            TextView welcomeTv = view.findViewById(R.id.welcome_tv);
            welcomeTv.setText("Water Drinking reminder");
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
        } else {
            TextView welcomeTv = view.findViewById(R.id.welcome_tv);
            welcomeTv.setText("Sedentary reminder");
            reminderTypeTV.setText("Sedentary reminder");
            drinkingFrequencyLayout.setVisibility(View.GONE);
            reminderDescTV.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.VISIBLE);
            thresholdDivider.setVisibility(View.VISIBLE);
            intervalLayout.setVisibility(View.VISIBLE);
            intervalDivider.setVisibility(View.VISIBLE);
            drinkingFrequencyDivider.setVisibility(View.GONE);

            // The distrub row appears only on the sedentary screen and only when CONNECTED_DEVICE
            // is 3; otherwise it keeps its visibility from the layout.
            if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 3) {
                distrubLayout.setVisibility(View.VISIBLE);
                distrubDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The sub-screen cases each set the visited flag before adding the fragment, so a later
        // update call does not overwrite values the user changed there.
        switch (view.getId()) {
            case R.id.start_time_layout:
                isStartTimeClicked = true;
                showTimePickerDialog();
                break;
            case R.id.end_time_layout:
                isStartTimeClicked = false;
                showTimePickerDialog();
                break;
            case R.id.drinking_frequency_layout:
                setVisitedToOtherFragment(true);
                ((AlertsActivity) getActivity()).addFragment(DrinkingFrequencyFragment.newInstance("TYPE_DRINKING_FREQUENCY"));
                break;
            case R.id.save_drinking_reminder:
                // Save goes to the reminder type this screen was built for, and each sync method
                // ends with the same closing dialog.
                if (isWaterDrinkingReminderScreen) {
                    syncWaterReminder();
                } else {
                    syncSedentaryReminder();
                }
                break;
            case R.id.back_arrow:
                handleBackPress();
                break;
            case R.id.repeat_setting_layout:
                handleRepeatDaysLayoputClick();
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
     * Builds and sends a sedentary command only when the connect state is 3 and the device type is
     * 1. Any other state or type sends nothing, and the dialog then says so. Start
     * and end go as whole hours; minutes are not sent.
     */
    private void syncSedentaryReminder() {
        boolean sent = false;
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte data_re[] = null;
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("enable", isWaterReminderEnabled);
                // Start and end come from the host activity's hour fields, which the time picker
                // or updateSedentaryReminderData last wrote.
                hashMap.put("start", ((AlertsActivity) getActivity()).startSelectedHour);
                hashMap.put("end", ((AlertsActivity) getActivity()).endSelectedHour);
                hashMap.put("time", sedentaryInterval);
                // Threshold is read from the static field on AlertsActivity, which
                // updateSedentaryReminderData sets from the model, and not from the local
                // sedentaryThreshold field.
                hashMap.put("threshold", AlertsActivity.threshold);
                // The "Everyday" label is swapped for the full day list; any other text, such as
                // "Mon,Wed", goes to Utils.getRepeat unchanged.
                if (repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday"))
                    hashMap.put("repeat", Utils.getRepeat(everyDay));
                else
                    hashMap.put("repeat", Utils.getRepeat(repeatDaysTV.getText().toString()));

                data_re = BLEBluetoothManager.BLE_COMMAND_a2d_setSedentary_pack(hashMap);
            } else {
                KCTBluetoothManager.getInstance().getDeviceType();
            }
            if (data_re != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(data_re);
                sent = true;
            }
        }

        // The dialog cannot be dismissed by back or outside taps, so OK is the only way out, and
        // it finishes the host activity whether or not data was sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(sent ? "Data saved successfully" : "Data could not be sent to the watch")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Sends the drink command only when the connect state is 3 and the device type is 1, with
     * start and end as both hours and minutes. Any other state or type sends nothing, and the
     * dialog then says so.
     */
    private void syncWaterReminder() {
        boolean sent = false;
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte data_re[] = null;
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("enable", isWaterReminderEnabled);
                // Unlike the sedentary command, minutes are included, so a start of 8:30 goes as
                // startHour 8 and startMin 30.
                hashMap.put("startHour", ((AlertsActivity) getActivity()).startSelectedHour);
                hashMap.put("startMin", ((AlertsActivity) getActivity()).startSelectedMin);
                hashMap.put("endHour", ((AlertsActivity) getActivity()).endSelectedHour);
                hashMap.put("endMin", ((AlertsActivity) getActivity()).endSelectedMin);
                if (repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday"))
                    hashMap.put("repeat", Utils.getRepeat(everyDay));
                else
                    hashMap.put("repeat", Utils.getRepeat(repeatDaysTV.getText().toString()));


                hashMap.put("interval", drinkingFrequency);

                data_re = BLEBluetoothManager.BLE_COMMAND_a2d_setDrink_pack(hashMap);

            } else {
                KCTBluetoothManager.getInstance().getDeviceType();
            }
            if (data_re != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(data_re);
                sent = true;
            }
        }

        //reset alert data as no longer be needed
        ((AlertsActivity) getActivity()).startSelectedHour = 0;
        ((AlertsActivity) getActivity()).startSelectedMin = 0;
        ((AlertsActivity) getActivity()).endSelectedHour = 0;
        ((AlertsActivity) getActivity()).endSelectedMin = 0;


        // By this point the host's four time fields have already been set back to 0, whether or
        // not the command was sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(sent ? "Data saved successfully" : "Data could not be sent to the watch")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * The picker opens at the host's saved time for the side being edited, not at the current
     * clock time. It follows the device's 12- or 24-hour setting.
     */
    private void showTimePickerDialog() {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        int preSelectedHour, preSelectedMin;
        // Reads the pair that isStartTimeClicked selects; onClick sets that flag just before
        // calling this method.
        if (isStartTimeClicked) {
            preSelectedHour = ((AlertsActivity) getActivity()).startSelectedHour;
            preSelectedMin = ((AlertsActivity) getActivity()).startSelectedMin;
        } else {
            preSelectedHour = ((AlertsActivity) getActivity()).endSelectedHour;
            preSelectedMin = ((AlertsActivity) getActivity()).endSelectedMin;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // The flag is read again when the time is set; nothing else changes it
                        // while the picker is open, so the same pair is updated.
                        if (isStartTimeClicked) {
                            ((AlertsActivity) getActivity()).startSelectedHour = hourOfDay;
                            ((AlertsActivity) getActivity()).startSelectedMin = minute;
                            // In 12-hour form the text is built without padding, so 9:05 is passed as "9:5".
                            startTimeTV.setText(DateFormat.is24HourFormat(getActivity()) ? String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) : TimeUtils.convert24HourTo12HourFormat(hourOfDay + ":" + minute));
                        } else {
                            ((AlertsActivity) getActivity()).endSelectedHour = hourOfDay;
                            ((AlertsActivity) getActivity()).endSelectedMin = minute;
                            // In 24-hour form both parts are zero-padded, so 9:05 shows as
                            // "09:05", which matches the text that updateWaterReminderData builds
                            // for the same time.
                            endTimeTV.setText(DateFormat.is24HourFormat(getActivity()) ? String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) : TimeUtils.convert24HourTo12HourFormat(hourOfDay + ":" + minute));
                        }

                    }
                }, preSelectedHour, preSelectedMin, DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.show();
    }

    /**
     * Finishes at once when every tracked text and the switch match their snapshots, and otherwise
     * asks before discarding. Each branch checks only the fields its screen shows.
     */
    public void handleBackPress() {
        if (isWaterDrinkingReminderScreen) {
            // Water screen compares start, end, frequency text, switch and repeat text; interval
            // and threshold are not checked here.
            if ((initDrinkStartTime == null || initDrinkStartTime.equalsIgnoreCase(startTimeTV.getText().toString())) &&
                    (initDrinkEndTime == null || initDrinkEndTime.equalsIgnoreCase(endTimeTV.getText().toString())) &&
                    (initDrinkFrequency == null || initDrinkFrequency.equalsIgnoreCase(frequencyTV.getText().toString())) &&
                    (initDrinkSwitch == drinkingReminderSwitch.isChecked()) &&
                    (initDrinkRepeat == null || initDrinkRepeat.equalsIgnoreCase(repeatDaysTV.getText().toString()))) {
                getActivity().finish();
            } else {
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
                final AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            // Sedentary screen compares interval and threshold instead of frequency. The threshold
            // text is parsed as an int, so it must hold plain digits, as
            // updateSedentaryReminderData writes, or parseInt throws NumberFormatException.
            if ((initDrinkStartTime == null || initDrinkStartTime.equalsIgnoreCase(startTimeTV.getText().toString())) &&
                    (initDrinkEndTime == null || initDrinkEndTime.equalsIgnoreCase(endTimeTV.getText().toString())) &&
                    (initSedentaryInterval == null || initSedentaryInterval.equalsIgnoreCase(sedentaryIntervalTV.getText().toString())) &&
                    (initThreshold == Integer.parseInt(sedentaryThresholdTV.getText().toString())) &&
                    (initDrinkSwitch == drinkingReminderSwitch.isChecked()) &&
                    (initDrinkRepeat == null || initDrinkRepeat.equalsIgnoreCase(repeatDaysTV.getText().toString()))) {
                getActivity().finish();
            } else {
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
                final AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies a stored sedentary setting into the views and host fields, then snapshots the views.
     * Minutes are not kept: both times show and store minute 0.
     */
    public void updateSedentaryReminderData(SedentaryReminderModel sedentaryReminderModel) {
        // Skipped when a sub-screen was visited, so values picked there are not reset to the
        // stored model.
        if (!isVisisted()) {
            String startTimeDisplay, endTimeDisplay;
            // In 12-hour form the hour goes to TimeUtils as "H:0"; in 24-hour form it is padded,
            // so hour 7 shows as "07:00".
            if (!DateFormat.is24HourFormat(getActivity())) {
                startTimeDisplay = TimeUtils.convert24HourTo12HourFormat(sedentaryReminderModel.starthour + ":0");
                endTimeDisplay = TimeUtils.convert24HourTo12HourFormat(sedentaryReminderModel.endhour + ":0");
            } else {
                startTimeDisplay = String.format("%02d", sedentaryReminderModel.starthour) + ":" + String.format("%02d", 0);
                endTimeDisplay = String.format("%02d", sedentaryReminderModel.endhour) + ":" + String.format("%02d", 0);
            }
            startTimeTV.setText(startTimeDisplay);
            endTimeTV.setText(endTimeDisplay);
            frequencyTV.setText(sedentaryReminderModel.interval + "mins");
            drinkingReminderSwitch.setChecked(sedentaryReminderModel.enable);

            // These writes go to static fields on AlertsActivity, the same ones the picker and the
            // sync methods read through the activity instance.
            AlertsActivity.repeatDays = sedentaryReminderModel.repeat;
            AlertsActivity.startSelectedHour = sedentaryReminderModel.starthour;
            AlertsActivity.startSelectedMin = 0;
            AlertsActivity.endSelectedHour = sedentaryReminderModel.endhour;
            AlertsActivity.endSelectedMin = 0;

            // A null result, from a null repeat string, or an empty one, from no '1' flags, shows
            // the no-repeat label and hides the day list.
            if (getRepeatDays(sedentaryReminderModel.repeat) == null || getRepeatDays(sedentaryReminderModel.repeat).equalsIgnoreCase("")) {
                noRepeatDaysTV.setVisibility(View.VISIBLE);
                repeatDaysTV.setVisibility(View.GONE);
            } else {
                noRepeatDaysTV.setVisibility(View.GONE);
                repeatDaysTV.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder(getRepeatDays(sedentaryReminderModel.repeat));


                // The full week "Mon,Tue,Wed,Thu,Fri,Sat,Sun," has 28 characters with its last
                // comma at index 27; each day adds four characters, so index 27 means all seven
                // flags are set.
                if (sb.length() == 0) {
                    repeatDaysTV.setText("No Repeat");
                } else if (sb.lastIndexOf(",") == 27) {
                    repeatDaysTV.setText("Everyday");
                } else {
                    if (sb.length() > 0) {
                        if (sb.toString().contains(",")) {
                            // Every day name is written with a trailing comma, so this drops the
                            // last one: "Mon,Wed," becomes "Mon,Wed".
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        repeatDaysTV.setText(sb.toString());
                    }
                }
            }
            // The interval is shown with a space before "mins" here, while frequencyTV above gets
            // no space; the back check compares the text of each view separately.
            sedentaryIntervalTV.setText(sedentaryReminderModel.interval + " mins");
            sedentaryInterval = sedentaryReminderModel.interval;
            AlertsActivity.threshold = sedentaryReminderModel.threshold;
            sedentaryThresholdTV.setText("" + AlertsActivity.threshold);

            // Snapshots are taken from the views after they are filled, so the back check compares
            // text in the same format.
            initDrinkStartTime = startTimeTV.getText().toString();
            initDrinkEndTime = endTimeTV.getText().toString();
            initSedentaryInterval = sedentaryIntervalTV.getText().toString();
            initDrinkRepeat = repeatDaysTV.getText().toString();
            initThreshold = Integer.parseInt(sedentaryThresholdTV.getText().toString());
            initDrinkSwitch = drinkingReminderSwitch.isChecked();
        }
    }

    /**
     * Same flow as the sedentary update, but keeps the model's minutes, stores the interval in
     * drinkingFrequency and records a frequency snapshot.
     */
    public void updateWaterReminderData(WaterReminderModel waterReminderModel) {
        if (!isVisisted()) {
            String startTimeDisplay, endTimeDisplay;
            if (!DateFormat.is24HourFormat(getActivity())) {
                startTimeDisplay = TimeUtils.convert24HourTo12HourFormat(waterReminderModel.starthour + ":" + waterReminderModel.startminute);
                endTimeDisplay = TimeUtils.convert24HourTo12HourFormat(waterReminderModel.endhour + ":" + waterReminderModel.endminute);

            } else {
                startTimeDisplay = String.format("%02d", waterReminderModel.starthour) + ":" + String.format("%02d", waterReminderModel.startminute);
                endTimeDisplay = String.format("%02d", waterReminderModel.endhour) + ":" + String.format("%02d", waterReminderModel.endminute);
            }
            startTimeTV.setText(startTimeDisplay);
            endTimeTV.setText(endTimeDisplay);
            frequencyTV.setText(waterReminderModel.interval + " mins");
            // The interval is kept as a number for syncWaterReminder; the frequency view only
            // shows it with a unit.
            drinkingFrequency = waterReminderModel.interval;
            drinkingReminderSwitch.setChecked(waterReminderModel.enable);

            AlertsActivity.repeatDays = waterReminderModel.repeat;
            AlertsActivity.startSelectedHour = waterReminderModel.starthour;
            AlertsActivity.startSelectedMin = waterReminderModel.startminute;
            AlertsActivity.endSelectedHour = waterReminderModel.endhour;
            AlertsActivity.endSelectedMin = waterReminderModel.endminute;

            // Same repeat display rules as the sedentary update: null or empty means no repeat, a
            // last comma at index 27 means "Everyday", otherwise the trailing comma is removed.
            if (getRepeatDays(waterReminderModel.repeat) == null || getRepeatDays(waterReminderModel.repeat).equalsIgnoreCase("")) {
                noRepeatDaysTV.setVisibility(View.VISIBLE);
                repeatDaysTV.setVisibility(View.GONE);
            } else {
                noRepeatDaysTV.setVisibility(View.GONE);
                repeatDaysTV.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder(getRepeatDays(waterReminderModel.repeat));
                if (sb.length() == 0) {
                    repeatDaysTV.setText("No Repeat");
                } else if (sb.lastIndexOf(",") == 27) {
                    repeatDaysTV.setText("Everyday");
                } else {
                    if (sb.length() > 0) {
                        if (sb.toString().contains(",")) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        repeatDaysTV.setText(sb.toString());
                    }
                }
            }

            // There are no interval or threshold snapshots here, since the water branch of
            // handleBackPress does not compare them.
            initDrinkStartTime = startTimeTV.getText().toString();
            initDrinkEndTime = endTimeTV.getText().toString();
            initDrinkFrequency = frequencyTV.getText().toString();
            initDrinkRepeat = repeatDaysTV.getText().toString();
            initDrinkSwitch = drinkingReminderSwitch.isChecked();
        }
    }

    /**
     * Turns the repeat text back into day indices with Sun as 0 and Sat as 6, then opens the day
     * picker with them. The model string that getRepeatDays reads starts at Monday instead.
     */
    private void handleRepeatDaysLayoputClick() {
        List<Integer> selectedRepeatDays = new ArrayList<>();
        String repeatDays = null;
        if (repeatDaysTV.getText().toString() != null && repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday"))
            repeatDays = everyDay;
        else repeatDays = repeatDaysTV.getText().toString();
        // "Everyday" is expanded first; text such as "Mon,Wed" gives the indices 1 and 3.
        String repeatDaysNewArray[] = repeatDays.split(",");
        if (repeatDaysNewArray != null && repeatDaysNewArray.length > 0) {
            for (int i = 0; i < repeatDaysNewArray.length; i++) {
                // Tokens are matched ignoring case, and any token that is not a day name adds
                // nothing, so text like "No Repeat" gives an empty list.
                if (repeatDaysNewArray[i].equalsIgnoreCase("sun"))
                    selectedRepeatDays.add(0);
                else if (repeatDaysNewArray[i].equalsIgnoreCase("mon"))
                    selectedRepeatDays.add(1);
                else if (repeatDaysNewArray[i].equalsIgnoreCase("tue"))
                    selectedRepeatDays.add(2);
                else if (repeatDaysNewArray[i].equalsIgnoreCase("wed"))
                    selectedRepeatDays.add(3);
                else if (repeatDaysNewArray[i].equalsIgnoreCase("thu"))
                    selectedRepeatDays.add(4);
                else if (repeatDaysNewArray[i].equalsIgnoreCase("fri"))
                    selectedRepeatDays.add(5);
                else if (repeatDaysNewArray[i].equalsIgnoreCase("sat"))
                    selectedRepeatDays.add(6);
            }
        }
        // The visited flag is set before the fragment is added, like the other sub-screen cases in
        // onClick.
        setVisitedToOtherFragment(true);
        ((AlertsActivity) getActivity()).addFragment(RepeatAlarmDaysFragment.newInstance(selectedRepeatDays, "REPETAT_DAYS_DRINKING_WATER_REMINDER"));
    }

    /**
     * commit writes the preference synchronously and returns only when it is done.
     */
    private void setVisitedToOtherFragment(boolean visitedToOther) {
        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
        editor.putBoolean("visited", visitedToOther);
        editor.commit();
    }

    /**
     * Reads false when the key has never been written.
     */
    private boolean isVisisted() {
        return PrefUtils.getSharedPreference(getActivity()).getBoolean("visited", false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the reminder switch is handled; a callback from any other button is ignored.
        if (compoundButton.getId() == R.id.drinking_reminder_switch) {
            isWaterReminderEnabled = b;
        }
    }

    /**
     * Reads the first seven characters as flags from Monday to Sunday and appends "Day," for each
     * '1', so "1010000" gives "Mon,Wed,". A null input returns null, and a string shorter than
     * seven characters throws StringIndexOutOfBoundsException.
     */
    private String getRepeatDays(String repeat) {
        StringBuilder sb = new StringBuilder();
        if (repeat != null) {
            // Only the character '1' counts; '0' or any other character leaves that day out.
            if (repeat.charAt(0) == '1') {
                sb.append("Mon" + ",");
            }
            if (repeat.charAt(1) == '1') {
                sb.append("Tue" + ",");
            }
            if (repeat.charAt(2) == '1') {
                sb.append("Wed" + ",");
            }
            if (repeat.charAt(3) == '1') {
                sb.append("Thu" + ",");
            }
            if (repeat.charAt(4) == '1') {
                sb.append("Fri" + ",");
            }
            if (repeat.charAt(5) == '1') {
                sb.append("Sat" + ",");
            }
            if (repeat.charAt(6) == '1') {
                sb.append("Sun" + ",");
            }
            return sb.toString();
        } else {
            return null;
        }
    }
}

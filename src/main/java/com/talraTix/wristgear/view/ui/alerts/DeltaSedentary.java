/*
 * Fragment screen for a sedentary reminder on a connected band. Start and end times picked in a
 * time dialog are stored in fields on the hosting AlertsActivity, which the save path later reads.
 * Each resume reloads the interval and threshold from shared preferences, rebuilds the repeat-day
 * label and sets the time labels. Saving only talks to the band when the stored CONNECTED_DEVICE
 * value is 2: it sends the switch state, then an hour-based period, then closes the activity. The
 * isChanged flag ties these together, since picking a time sets it and a save clears it.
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

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.TimeUtils;
import com.talraTix.wristgear.view.ui.alarm.RepeatAlarmDaysFragment;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the view references bound in initViews and the reminder values loaded in onResume. It
 * assumes its host activity is an AlertsActivity, because most methods cast getActivity() to that
 * type.
 */
public class DeltaSedentary extends Fragment implements View.OnClickListener {
    private ImageView backArrow;
    private View  thresholdDivider,repeatSettingDivider, intervalDivider,drinkingFrequencyDivider,distrubDivider;
    private TextView reminderTypeTV, reminderDescTV, repeatDaysTV, noRepeatDaysTV, frequencyTV, startTimeTV, endTimeTV,sedentaryIntervalTV,sedentaryThresholdTV;
    private RelativeLayout saveDrinkingWaterReminder,SedentaryReminder,distrubLayout;
    private LinearLayout thresholdLayout, endTimeLayout, startTimeLayout, drinkingFrequencyLayout,  repeatSettingLayout, intervalLayout;
    private String device_type;
    private boolean isWaterDrinkingReminderScreen;
    private SwitchCompat sedenswitch,drinkingReminderSwitch;
    private Context mContext;
    /**
     * Set to true when a time is picked and back to false after a save. It decides whether back
     * asks before discarding and whether onResume shows the picked times or the fixed defaults.
     */
    boolean isChanged = false;
    /**
     * Chooses which pair of AlertsActivity fields the time picker opens with and writes back to.
     */
    private boolean isStartTimeClicked = false;
    private int drinkingFrequency = 30;
    /**
     * Both defaults are replaced in onResume by the stored preference values, which fall back to
     * the same 30 and 100.
     */
    private int  sedentaryInterval= 30;
    private int  sedentaryThreshold= 100;
    private boolean isWaterReminderEnabled = true;
    private String initDrinkStartTime = null;
    private String initDrinkEndTime = null;
    private String initDrinkFrequency = null;
    private String initDrinkRepeat = null;
    private boolean initDrinkSwitch = true;
    /**
     * Used only by handleRepeatDaysLayoputClick as the text to split when the repeat label reads
     * "Everyday".
     */
    private String everyDay = "Sun,Mon,Tue,Wed,Thu,Fri,Sat,Sun";
    private int initThreshold = 100;
    /**
     * Index 0 is Sunday, so a stored day index such as 3 maps to "Wed" in onResume.
     */
    private  String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private String initSedentaryInterval = null;
    private static final String TAG = "Deltasedentary";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public static DeltaSedentary newInstance() {
        DeltaSedentary fragment = new DeltaSedentary();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sedentary, container, false);
        mContext = getContext();
        initViews(view);
        // This listener replaces the one initViews set on the same view. Taps on it therefore call
        // syncSedentaryReminderdelta directly and do not go through onClick.
        SedentaryReminder = view.findViewById(R.id.save_sedantary);
        SedentaryReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncSedentaryReminderdelta();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Binds every view used by the screen and registers this fragment as the click listener for
     * back, frequency, start time, end time and save. It must run before onResume touches the text
     * views.
     */
    private void initViews(View view) {
        reminderTypeTV = view.findViewById(R.id.reminderText);
        reminderDescTV = view.findViewById(R.id.reminderDescText);
        distrubDivider = view.findViewById(R.id.distrub_divider);
        distrubLayout = view.findViewById(R.id.distrub_layout);
        intervalDivider = view.findViewById(R.id.interval_divider);
        thresholdDivider = view.findViewById(R.id.threshold_divider);
        thresholdLayout = view.findViewById(R.id.threshold_layout);
        sedentaryIntervalTV = view.findViewById(R.id.interval);
        sedentaryThresholdTV = view.findViewById(R.id.threshold);
        sedenswitch = view.findViewById(R.id.sedentary_switch);
        drinkingFrequencyDivider = view.findViewById(R.id.drinking_frequency_divider);
        backArrow = view.findViewById(R.id.back_arrow);
        saveDrinkingWaterReminder = view.findViewById(R.id.save_drinking_reminder);
        SedentaryReminder = view.findViewById(R.id.save_sedantary);
        startTimeLayout = view.findViewById(R.id.start_time_layout);
        endTimeLayout = view.findViewById(R.id.end_time_layout);
        drinkingReminderSwitch = view.findViewById(R.id.drinking_reminder_switch);
        drinkingFrequencyLayout = view.findViewById(R.id.hr_frequency_layout);
        repeatSettingDivider = view.findViewById(R.id.repeat_setting_divider);
        repeatSettingLayout = view.findViewById(R.id.repeat_setting_layout);
        repeatDaysTV = view.findViewById(R.id.repeat_days_tv);
        noRepeatDaysTV = view.findViewById(R.id.no_repeat_days);
        startTimeTV = view.findViewById(R.id.startSelectedTime);
        endTimeTV = view.findViewById(R.id.endSelectedTime);
        frequencyTV = view.findViewById(R.id.frequency);

        backArrow.setOnClickListener(this);
        drinkingFrequencyLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        SedentaryReminder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id to the matching action.
        switch (view.getId()) {
            case R.id.back_arrow:
                handleBackPress();
                break;
            case R.id.hr_frequency_layout:
                // The "visited" flag is stored before the frequency screen is pushed onto the host
                // activity.
                setVisitedToOtherFragment(true);
                ((AlertsActivity) getActivity()).addFragment(DrinkingFrequencyFragment.newInstance("TYPE_DRINKING_FREQUENCY"));
                break;
            case R.id.start_time_layout:
                // The flag must be set before the dialog is built, because both its initial time
                // and its callback read it.
                isStartTimeClicked = true;
                showTimePickerDialog();
                break;
            case R.id.end_time_layout:
                isStartTimeClicked = false;
                showTimePickerDialog();
                break;

            // This case has no break and falls into default, which only breaks, so the sync call
            // is the only thing that runs.
            case R.id.save_sedantary:{
                syncSedentaryReminderdelta();
            }

            default:
                break;
        }
    }

    /**
     * Does nothing unless the stored CONNECTED_DEVICE value is 2. The hours come from the
     * AlertsActivity fields that the time picker fills, or from 0 after an earlier successful save
     * reset them.
     */
    public void syncSedentaryReminderdelta() {
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {

            int startHr = ((AlertsActivity) getActivity()).startSelectedHour;
            int endHr = ((AlertsActivity) getActivity()).endSelectedHour;
            int startMin1 = ((AlertsActivity) getActivity()).startSelectedMin;
            int endMin1 = ((AlertsActivity) getActivity()).endSelectedMin;


            // The switch state is sent before the period is written, so the band receives both
            // in this order.
            SyncWearableDataService.crpBleConnection.sendSedentaryReminder(sedenswitch.isChecked()); //Enable sedentary

            Log.d(TAG,"Sn80 sedentary data" + startHr+"end hr :"+endHr+"interval:"+sedentaryInterval);
            // The byte casts keep hours 0 to 23 intact. An interval above 127 would wrap to a
            // negative byte.
            byte startHour = (byte) startHr;
            byte endHour = (byte) endHr;
            byte interval = (byte) sedentaryInterval;
            // The fields go in the order interval, a second field set to 0, start hour, end hour.
            // Only whole hours are sent, so a picked 08:45 goes to the band as 8.
            SyncWearableDataService.crpBleConnection.sendSedentaryReminderPeriod(
                    new CRPSedentaryReminderPeriodInfo(interval, (byte)0, startHour, endHour));

            Log.d("Delta sedentary SN80","Sn80 sedentary data sent successfully" + startHour+"end hr :"+endHour+"interval:"+interval);
            // This toast appears whatever the switch state is, including when the reminder is
            // being turned off.
            Toast.makeText(getContext(), "Sedentary enabled", Toast.LENGTH_SHORT).show();
            // When checked, showSuccess keeps the screen open until OK is tapped. When unchecked,
            // the activity closes at once.
            if (sedenswitch.isChecked()) {
                showSuccess();
            } else {
                getActivity().finish();
            }
            // Cleared so that a later back press finishes without the discard prompt.
            isChanged = false;
        }
    }
        /**
         * Always enables the reminder and sends the period as syncSedentaryReminderdelta does, but shows no dialog. Its
         * second period field is 10 instead of 0. For any other device it only resets the time
         * labels.
         */
        private void syncSedentaryReminder() {
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {

            int startHr = ((AlertsActivity) getActivity()).startSelectedHour;
            int endHr = ((AlertsActivity) getActivity()).endSelectedHour;
            int startMin1 = ((AlertsActivity) getActivity()).startSelectedMin;
            int endMin1 = ((AlertsActivity) getActivity()).endSelectedMin;


            SyncWearableDataService.crpBleConnection.sendSedentaryReminder(true); //Enable sedentary

            Log.d(TAG,"Sn80 sendentary data" + startHr+endHr+sedentaryInterval);
            SyncWearableDataService.crpBleConnection.sendSedentaryReminderPeriod(new CRPSedentaryReminderPeriodInfo((byte)sedentaryInterval,(byte)10, (byte)startHr, (byte)endHr));
        }
        else {
            // These are the same fixed labels that onResume shows when no time has been picked.
            startTimeTV.setText("08:00 am");
            endTimeTV.setText("11:00 pm");
        }
    }

    /**
     * Zeroes the shared start and end times on AlertsActivity, so the next picker opens at 00:00.
     * It then shows a modal confirmation whose OK button finishes the activity.
     */
    private void showSuccess() {
        ((AlertsActivity) getActivity()).startSelectedHour = 0;
        ((AlertsActivity) getActivity()).startSelectedMin = 0;
        ((AlertsActivity) getActivity()).endSelectedHour = 0;
        ((AlertsActivity) getActivity()).endSelectedMin = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Data saved successfully").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });
        AlertDialog alert = builder.create();
        // The dialog is also set non-cancelable, so back and outside taps cannot dismiss it; only
        // OK closes it.
        alert.setCancelable(false);
        alert.show();
    }

    private void showTimePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // Opens the picker at the time last stored on the host activity for the side being edited,
        // for example 0:00 right after a save.
        int initHour = isStartTimeClicked ? ((AlertsActivity) getActivity()).startSelectedHour : ((AlertsActivity) getActivity()).endSelectedHour;
        int initMin = isStartTimeClicked ? ((AlertsActivity) getActivity()).startSelectedMin : ((AlertsActivity) getActivity()).endSelectedMin;

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                if (isStartTimeClicked) {
                    ((AlertsActivity) getActivity()).startSelectedHour = hourOfDay;
                    ((AlertsActivity) getActivity()).startSelectedMin = minute;
                    isChanged = true;
                    // The text passed to TimeUtils is not zero-padded, so 7:05 is passed as "7:5".
                    startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(hourOfDay + ":" + minute));
                } else {
                    ((AlertsActivity) getActivity()).endSelectedHour = hourOfDay;
                    ((AlertsActivity) getActivity()).endSelectedMin = minute;
                    isChanged = true;
                    endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(hourOfDay + ":" + minute));
                }

            }
        }, initHour, initMin, DateFormat.is24HourFormat(getActivity()));

        timePickerDialog.show();
    }



    /**
     * With unsaved picked times, the user must confirm before the activity finishes. Cancel only
     * closes the dialog and keeps isChanged set.
     */
    public void handleBackPress() {
        if (isChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("The changes will be discarded, Do you want to go back?").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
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

    @Override
    public void onResume() {
        super.onResume();

        StringBuilder sb = new StringBuilder();
        // Two sources feed the repeat label. First is a stored comma list of day indices; second,
        // when nothing is stored, is the activity's repeatDays flag string.
        String die = PrefUtils.getSharedPreference(getActivity()).getString(Constants.REPEAT_DAYS, null);
        // The interval is re-read on every resume, so a value saved by another screen shows when
        // returning here.
        sedentaryInterval = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.SEDENTARY_INTERVAL_FREQUENCY, 30);
        sedentaryThreshold = PrefUtils.getSharedPreference(getActivity()).getInt(Constants.SEDENTARY_THRESHOLD_FREQUENCY,100);
        sedentaryIntervalTV.setText(sedentaryInterval +" mins");
        // Stored form is a comma list of indices into weekDays, for example "1,3,5" builds
        // "Mon,Wed,Fri,".
        if (die != null) {
            noRepeatDaysTV.setVisibility(View.GONE);
            repeatDaysTV.setVisibility(View.VISIBLE);
            String[] daysArray = die.split(",");
            for (int i = 0; i < daysArray.length; i++) {
                // Empty pieces are skipped, so a list such as "1,3," does not reach parseInt with
                // an empty string.
                if (!daysArray[i].equalsIgnoreCase("")) {
                    // Each piece must be an integer from 0 to 6. Anything else throws here,
                    // because this branch has no try.
                    sb.append(weekDays[Integer.parseInt(daysArray[i])] + ",");
                }
            }
            if (sb.length() == 0) {
                repeatDaysTV.setText("No Repeat");
            } else if (sb.lastIndexOf(",") == 27) {
                repeatDaysTV.setText("Everyday");
            } else if (sb.length() > 0) {
                if (sb.toString().contains(",")) {
                    // Every appended name ends in a comma, so this strips the trailing one, for
                    // example "Mon,Wed,Fri," becomes "Mon,Wed,Fri".
                    sb.deleteCharAt(sb.length() - 1);
                }
                repeatDaysTV.setText(sb.toString());
            }
        } else if (((AlertsActivity) getActivity()).repeatDays != null) {
            noRepeatDaysTV.setVisibility(View.GONE);
            repeatDaysTV.setVisibility(View.VISIBLE);
            if (((AlertsActivity) getActivity()).repeatDays != null || ((AlertsActivity) getActivity()).repeatDays.contentEquals(null) || ((AlertsActivity) getActivity()).repeatDays.contentEquals("")) {
                try {
                    // If repeatDays is shorter than seven characters, charAt throws. If it is
                    // empty, the helper returns null and the StringBuilder constructor throws.
                    // Both are caught below and leave the label as it was.
                    sb = new StringBuilder(getRepeatDays(((AlertsActivity) getActivity()).repeatDays));
                    if (sb.length() == 0) {
                        repeatDaysTV.setText("No Repeat");
                    } else if (sb.lastIndexOf(",") == 27) {
                        repeatDaysTV.setText("Everyday");
                    } else if (sb.length() > 0) {
                        if (sb.toString().contains(",")) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        repeatDaysTV.setText(sb.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With neither source available, the separate "no repeat" view is shown instead of the
            // day label.
            noRepeatDaysTV.setVisibility(View.VISIBLE);
            repeatDaysTV.setVisibility(View.GONE);
        }

        // These labels are set on every resume. A time picked earlier and not yet saved is shown
        // from the AlertsActivity fields after returning here.
        if (isChanged) {
            AlertsActivity activity = (AlertsActivity) getActivity();
            startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(activity.startSelectedHour + ":" + activity.startSelectedMin));
            endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(activity.endSelectedHour + ":" + activity.endSelectedMin));
        } else {
            startTimeTV.setText("08:00 am");
            endTimeTV.setText("11:00 pm");
        }

    }

    /**
     * Turns the repeat label back into day indices, with Sunday as 0 through Saturday as 6. It
     * then opens RepeatAlarmDaysFragment with that list. Text that is not a day name, such as "No
     * Repeat", adds nothing, which gives an empty list.
     */
    private void handleRepeatDaysLayoputClick() {
        List<Integer> selectedDayList = new ArrayList<>();
        // A label reading "Everyday" is replaced by the full everyDay list so that every index is
        // produced.
        String selectedDays = repeatDaysTV.getText().toString() != null && repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday") ? everyDay : repeatDaysTV.getText().toString();
        String[] daysArray = selectedDays.split(",");
        if (daysArray != null && daysArray.length > 0) {
            for (int i = 0; i < daysArray.length; i++) {
                if (daysArray[i].equalsIgnoreCase("sun")) {
                    selectedDayList.add(0);
                } else if (daysArray[i].equalsIgnoreCase("mon")) {
                    selectedDayList.add(1);
                } else if (daysArray[i].equalsIgnoreCase("tue")) {
                    selectedDayList.add(2);
                } else if (daysArray[i].equalsIgnoreCase("wed")) {
                    selectedDayList.add(3);
                } else if (daysArray[i].equalsIgnoreCase("thu")) {
                    selectedDayList.add(4);
                } else if (daysArray[i].equalsIgnoreCase("fri")) {
                    selectedDayList.add(5);
                } else if (daysArray[i].equalsIgnoreCase("sat")) {
                    selectedDayList.add(6);
                }
            }
        }
        // As with the frequency screen, the "visited" flag is stored before the next fragment is
        // added.
        setVisitedToOtherFragment(true);
        ((AlertsActivity) getActivity()).addFragment(RepeatAlarmDaysFragment.newInstance(selectedDayList, "REPETAT_DAYS_DRINKING_WATER_REMINDER"));
    }

    /**
     * Uses commit, a synchronous write, so the flag is on disk before the caller goes on to add
     * the next fragment.
     */
    private void setVisitedToOtherFragment(boolean isvisited) {
        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
        editor.putBoolean("visited", isvisited);
        editor.commit();
    }

    /**
     * Reads the flag that setVisitedToOtherFragment writes, returning false when it was never
     * stored.
     */
    private boolean isVisisted() {
        return PrefUtils.getSharedPreference(getActivity()).getBoolean("visited", false);
    }

    /**
     * Reads the first seven characters as flags, Monday through Sunday, where '1' means the day is
     * on. For example "1010100" gives "Mon,Wed,Fri,". It returns null for null or empty input and
     * needs at least seven characters otherwise.
     */
    private String getRepeatDays(String repeat) {
        Log.d(TAG, "days" + repeat);
        StringBuilder repeatDays = new StringBuilder();
        if (repeat != null && !repeat.isEmpty()) {
            if (repeat.charAt(0) == '1') {
                repeatDays.append("Mon,");
            }
            if (repeat.charAt(1) == '1') {
                repeatDays.append("Tue,");
            }
            if (repeat.charAt(2) == '1') {
                repeatDays.append("Wed,");
            }
            if (repeat.charAt(3) == '1') {
                repeatDays.append("Thu,");
            }
            if (repeat.charAt(4) == '1') {
                repeatDays.append("Fri,");
            }
            if (repeat.charAt(5) == '1') {
                repeatDays.append("Sat,");
            }
            if (repeat.charAt(6) == '1') {
                repeatDays.append("Sun,");
            }
            return repeatDays.toString();
        }
        return null;
    }
}

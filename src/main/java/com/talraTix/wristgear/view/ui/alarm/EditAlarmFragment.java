/*
 * Lets the user create or edit one watch alarm: pick a time, pick repeat days, and save the whole
 * alarm list to a connected wearable. newInstance fills the fields holding the time, the repeat
 * string and the caller's alarm lists. onViewCreated and onResume render the time and repeat label
 * from those fields, and onResume uses a repeat-days value stored in shared preferences instead of
 * the repeat string whenever that value exists. Clicks route through onClick to the time picker,
 * the repeat-days screen, back handling or saveAlarm. saveAlarm turns the label back into repeat
 * values, merges the edited alarm into the existing list, sends it over whichever Bluetooth stack
 * reports a connection, and rewrites the alarm table.
 */
package com.talraTix.wristgear.view.ui.alarm;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.uitl.TimeUtil;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AlarmModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.TimeUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class EditAlarmFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "EditAlarmFragment";
    private int id;

    private ImageView backArrow;
    private TextView editAlarm;
    private RelativeLayout saveAlarm;
    private RelativeLayout repeatDaysLayout;
    private TextView repeatDaysTV;
    /**
     * Hour and minute of the alarm in 24-hour form; -1 means no time chosen yet, which saveAlarm
     * rejects and showTimePickerDialog replaces with the current time.
     */
    private int selectedHour = -1;
    private int selectedMin = -1;
    /**
     * Starting values from newInstance, left untouched so handleBackPress can tell whether the
     * time was changed.
     */
    private int initialSelectedHour = -1;
    private int initialSelectedMin = -1;
    /**
     * Set only in the repeat-string branches of onResume, to the label rendered there;
     * handleBackPress compares the current label against it.
     */
    private String initialRepeat = "";
    private int type;
    private boolean isEdit;
    private boolean isEnabled;
    private String repeat;
    /**
     * Day list substituted for the "Everyday" label when the label is converted back, in saveAlarm
     * and handleRepeatDaysLayoputClick.
     */
    private String everyDay = "Sun,Mon,Tue,Wed,Thu,Fri,Sat,Sun";
    /**
     * Index 0 is Sunday; the numbers stored under Constants.REPEAT_DAYS and the positions handed
     * to RepeatAlarmDaysFragment both use this order.
     */
    private String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private List<AlarmModel> mAlarmModels;
    private List<CRPAlarmClockInfo> crpAlarmClockInfos;
    private CRPBleConnection crpBleConnection;

    /**
     * Index in mAlarmModels of the alarm being edited; -1 means a new alarm, which saveAlarm puts
     * ahead of the existing ones.
     */
    private int position;

    /**
     * Copies the values into fields of a new instance; hour and minute also go into the initial
     * pair used by handleBackPress, and the two lists are kept as the caller's own objects, not
     * copies.
     */
    public static EditAlarmFragment newInstance(boolean isEdit, int selectedHour, int selectedMin, String repeat, int type, boolean isEnabled, List<AlarmModel> mAlarmModels, List<CRPAlarmClockInfo> crpAlarmClockInfos, int logPos) {
        EditAlarmFragment fragment = new EditAlarmFragment();
        fragment.selectedHour = selectedHour;
        fragment.selectedMin = selectedMin;
        fragment.repeat = repeat;
        fragment.initialSelectedHour = selectedHour;
        fragment.initialSelectedMin = selectedMin;
        fragment.type = type;
        fragment.isEnabled = isEnabled;
        fragment.position = logPos;
        fragment.mAlarmModels = mAlarmModels;
        fragment.crpAlarmClockInfos = crpAlarmClockInfos;
        fragment.isEdit = isEdit;
        return fragment;
    }

    public EditAlarmFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_edit_alarm, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The time is shown only when one was passed in. On 24-hour devices it is zero-padded, so 7
     * and 5 become "07:05"; otherwise TimeUtils converts the unpadded "7:5" to 12-hour form.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String time = "";
        if (selectedHour != -1) {
            if (DateFormat.is24HourFormat(getActivity()))
                time = String.format("%02d", selectedHour) + ":"
                        + String.format("%02d", selectedMin);
            else
                time = TimeUtils.convert24HourTo12HourFormat(selectedHour + ":" + selectedMin);
            editAlarm.setText(time);
        }

    }

    /**
     * All four clickable views share this fragment as listener; onClick tells them apart by view
     * id.
     */
    private void initViews(View view) {
        TextView welcomeText = view.findViewById(R.id.welcome_tv);
        welcomeText.setText("Device Alarm");
        backArrow = view.findViewById(R.id.back_arrow);
        editAlarm = view.findViewById(R.id.time_picker);
        repeatDaysTV = view.findViewById(R.id.repeat_days_text);
        repeatDaysLayout = view.findViewById(R.id.repeat_days_layout);
        saveAlarm = view.findViewById(R.id.save_alarm);
        saveAlarm.setOnClickListener(this);
        repeatDaysLayout.setOnClickListener(this);
        editAlarm.setOnClickListener(this);
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is rebuilt on every resume, so a value written under Constants.REPEAT_DAYS
        // while this fragment was paused shows on return.
        StringBuilder repeatDays = new StringBuilder();
        SharedPreferences sp = PrefUtils.getSharedPreference(getActivity());
        String days = sp.getString(Constants.REPEAT_DAYS, null);
        if (days != null) {
            // The stored value is comma-separated weekDays indices. Empty pieces are skipped, and
            // each other piece must parse to 0..6; for example "1,3," gives "Mon,Wed,".
            String[] pos = days.split(",");
            for (int i = 0; i < pos.length; i++) {
                if (!pos[i].equalsIgnoreCase("")) {
                    repeatDays.append(weekDays[Integer.parseInt(pos[i])] + ",");
                }
            }
            if (repeatDays.length() == 0)
                repeatDaysTV.setText("No Repeat");
            else if (repeatDays.lastIndexOf(",") == 27) {
                repeatDaysTV.setText("Everyday");
            } else if (repeatDays.length() > 0) {
                // Drops the trailing comma, so "Mon,Wed," becomes "Mon,Wed".
                if (repeatDays.toString().contains(","))
                    repeatDays.deleteCharAt(repeatDays.length() - 1);
                repeatDaysTV.setText(repeatDays.toString());
            }
        } else {
            // When getDevice returns 2, the repeat string is read right to left: index 6 is Sunday
            // and index 0 is Saturday, so "1000001" renders "Sun,Sat".
            if (repeat != null && repeat.length() > 0 && SN80Constant.getDevice(getActivity()) == 2) {
                Log.d(TAG, "days" + repeat);
                // A repeat string shorter than seven characters makes charAt throw; the exception
                // is printed, and the label and initialRepeat are left as they were.
                try {
                    if (repeat.charAt(6) == '1')
                        repeatDays.append("Sun,");
                    if (repeat.charAt(5) == '1')
                        repeatDays.append("Mon,");
                    if (repeat.charAt(4) == '1')
                        repeatDays.append("Tue,");
                    if (repeat.charAt(3) == '1')
                        repeatDays.append("Wed,");
                    if (repeat.charAt(2) == '1')
                        repeatDays.append("Thu,");
                    if (repeat.charAt(1) == '1')
                        repeatDays.append("Fri,");
                    if (repeat.charAt(0) == '1')
                        repeatDays.append("Sat,");
                    if (repeatDays.length() == 0)
                        repeatDaysTV.setText("No Repeat");
                    else if (repeatDays.lastIndexOf(",") == 27) {
                        repeatDaysTV.setText("Everyday");
                    } else if (repeatDays.length() > 0) {
                        repeatDays.deleteCharAt(repeatDays.length() - 1);
                        repeatDaysTV.setText(repeatDays.toString());
                    }
                    // Records the rendered label as the baseline that handleBackPress compares
                    // against.
                    initialRepeat = repeatDaysTV.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (repeat != null && repeat.length() > 0) {
                Log.d(TAG, "days" + repeat);
                try {
                    if (repeat.charAt(0) == '1')
                        repeatDays.append("Mon,");
                    if (repeat.charAt(1) == '1')
                        repeatDays.append("Tue,");
                    if (repeat.charAt(2) == '1')
                        repeatDays.append("Wed,");
                    if (repeat.charAt(3) == '1')
                        repeatDays.append("Thu,");
                    if (repeat.charAt(4) == '1')
                        repeatDays.append("Fri,");
                    if (repeat.charAt(5) == '1')
                        repeatDays.append("Sat,");
                    if (repeat.charAt(6) == '1')
                        repeatDays.append("Sun,");
                    if (repeatDays.length() == 0)
                        repeatDaysTV.setText("No Repeat");
                    else if (repeatDays.lastIndexOf(",") == 27) {
                        repeatDaysTV.setText("Everyday");
                    } else if (repeatDays.length() > 0) {
                        repeatDays.deleteCharAt(repeatDays.length() - 1);
                        repeatDaysTV.setText(repeatDays.toString());
                    }
                    initialRepeat = repeatDaysTV.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void handleBackPress() {
        // Leaves without asking only when editing and the hour, minute and repeat label all match
        // their starting values; a new alarm always gets the discard prompt.
        if (isEdit && initialSelectedHour == selectedHour && initialSelectedMin == selectedMin && initialRepeat.equalsIgnoreCase(repeatDaysTV.getText().toString())) {
            ((AlarmActivity) getActivity()).popUpFragment();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("The changes will be discarded, Do you want to go back?")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The cast and pop are wrapped so that a host that is not
                            // AlarmActivity, or a missing activity, only logs instead of crashing.
                            try {
                                ((AlarmActivity) getActivity()).popUpFragment();
                            } catch (Exception e) {
                                Log.d(TAG, "AlarmActivity" + e.toString());
                            }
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                handleBackPress();
                break;

            case R.id.repeat_days_layout:
                handleRepeatDaysLayoputClick();
                break;

            case R.id.save_alarm:
                saveAlarm();
                break;

            case R.id.time_picker:
                showTimePickerDialog();
                break;
        }
    }

    private void saveAlarm() {
        Log.d(TAG, "saving alarm");
        // Nothing is sent until a time is picked; the -1 sentinel from the field default or from
        // newInstance stops here.
        if (selectedHour == -1) {
            Toast.makeText(getContext(), "Please select a time", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each map is one alarm with keys enable, hour, minute, repeat and type; this list feeds
        // both send paths below.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        // A new alarm goes first in the list, enabled and with type 1. "Everyday" is encoded from
        // everyDay, so that label itself is never parsed; when getDevice returns 2 other labels go
        // through getDeltaRepeat, and otherwise through getRepeat.
        if (position == -1) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("enable", true);
            hashMap.put("hour", selectedHour);
            hashMap.put("minute", selectedMin);
            if (repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday")) {
                hashMap.put("repeat", Utils.getRepeat(everyDay));
            } else if (SN80Constant.getDevice(getActivity()) == 2) {
                hashMap.put("repeat", Utils.getDeltaRepeat(repeatDaysTV.getText().toString()));
            } else {
                hashMap.put("repeat", Utils.getRepeat(repeatDaysTV.getText().toString()));
            }
            hashMap.put("type", 1);
            list.add(hashMap);
        }
        // Existing alarms are copied in order. The one at position takes the edited time and
        // repeat, keeps its stored type, is always re-enabled and alone gets an id entry. With
        // position -1 no index matches, so every existing entry passes through unchanged.
        if (mAlarmModels != null) {
            for (int i = 0; i < mAlarmModels.size(); i++) {
                AlarmModel alarmModels = mAlarmModels.get(i);
                if (i == position) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("enable", true);
                    hashMap.put("hour", selectedHour);
                    hashMap.put("minute", selectedMin);
                    if (repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday")) {
                        hashMap.put("repeat", Utils.getRepeat(everyDay));
                    } else {
                        if (SN80Constant.getDevice(getActivity()) == 2)
                            hashMap.put("repeat", Utils.getDeltaRepeat(repeatDaysTV.getText().toString()));
                        else
                            hashMap.put("repeat", Utils.getRepeat(repeatDaysTV.getText().toString()));
                    }
                    hashMap.put("type", alarmModels.getType());
                    hashMap.put("id", 1);

                    list.add(hashMap);
                } else {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("enable", alarmModels.enable);
                    hashMap.put("hour", alarmModels.hour);
                    hashMap.put("minute", alarmModels.minute);
                    hashMap.put("repeat", alarmModels.repeat);
                    hashMap.put("type", alarmModels.type);

                    list.add(hashMap);
                }
            }
        }
        byte[] bytes = null;
        boolean sent = false;
        // The first path applies when KCTBluetoothManager reports connect state 3. Bytes are
        // packed only for device type 1; for any other type nothing is sent and sent stays false.
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {

            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                bytes = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(list);
            } else {
                KCTBluetoothManager.getInstance().getDeviceType();
            }
            if (bytes != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(bytes);
                sent = true;
            }
        } else if (SN88Constant.getConnectionStatus(getContext()) || PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            // The maps were already built from mAlarmModels above, so clearing it here loses
            // nothing. It is refilled below, and because it is the object passed to newInstance,
            // the caller sees the new contents.
            if (mAlarmModels != null)
                mAlarmModels.clear();
            else mAlarmModels = new ArrayList<>();
            ArrayList<K6_SendAlarmInfoStruct> alarmList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                int hour, min, repeatDelta;
                boolean status;
                // The repeat value is turned into a string and must parse as an integer for the
                // digit-sum test; otherwise Integer.valueOf throws.
                String days = String.valueOf(list.get(i).get("repeat"));
                Log.d("edit_fragment", "repeatDays->"+days);
                hour = (int) list.get(i).get("hour");
                min = (int) list.get(i).get("minute");
                status = (boolean) list.get(i).get("enable");

                // For a mask of 0s and 1s, the digit sum counts the selected days: "0100100"
                // parses to 100100, whose digits sum to 2. Several days go through getRepeatdelta
                // or getRepeat with "1"; a single day or none goes through the per-device
                // single-value conversion.
                if (SN88Constant.getSumofDigit(Integer.valueOf(days)) > 1 && SN80Constant.getDevice(getActivity()) == 2) {
                    Log.d(TAG, "repeat multiple days delta");
                    repeatDelta = SN88Constant.getRepeatdelta(days, "1");
                    Log.d(TAG, "repeat value delta" + repeatDelta);
                }  else if (SN88Constant.getSumofDigit(Integer.valueOf(days)) > 1) {
                    Log.d(TAG, "repeat multiple days");
                    repeatDelta = SN88Constant.getRepeat(days, "1");
                    Log.d(TAG, "repeat value" + repeatDelta);
                } else {
                    if (SN80Constant.getDevice(getActivity()) == 2)
                        repeatDelta = SN88Constant.getRepeatValueSN80(days);
                    else
                        repeatDelta = SN88Constant.getRepeatValueSN88(days);
                }

                Log.d(TAG, "alarm details ->hour:" + hour + ",minute:" + min + ",repat:" + repeatDelta + ",status" + status);

                // The watch clock is synced before each alarm, using the default zone's offset in
                // milliseconds at this instant, which includes any daylight saving shift.
                long time = TimeUtil.now();
                int mOffset = TimeZone.getDefault().getOffset(time);
                syncTime(TimeUtil.now(), mOffset, 1, 0);

                K6_SendAlarmInfoStruct alarmInfoStructK6 = new K6_SendAlarmInfoStruct(repeatDelta, hour, min, status ? 1 : 0, "AlarmA");
                // Every rebuilt model is stored with type 1, whatever type its map carried.
                AlarmModel alarm = new AlarmModel(hour, min, days, 1, status);
                if (mAlarmModels != null) {
                    mAlarmModels.add(alarm);
                }

                // When getDevice returns 2, each alarm is sent on its own through the connection
                // held by SyncWearableDataService, with its list index as id. Otherwise it joins
                // alarmList and the whole list so far is sent again, so the last pass carries
                // every alarm.
                if (SN80Constant.getDevice(getActivity()) == 2) {
                    CRPAlarmClockInfo crpAlarmClockInfo = new CRPAlarmClockInfo();
                    crpAlarmClockInfo.setId(i);
                    crpAlarmClockInfo.setHour(hour);
                    crpAlarmClockInfo.setMinute(min);
                    crpAlarmClockInfo.setRepeatMode(repeatDelta);
                    crpAlarmClockInfo.setDate(new Date());
                    crpAlarmClockInfo.setEnable(status);
                    Log.d(TAG, "Alarm sent successfully" + crpAlarmClockInfo.getDate() + crpAlarmClockInfo.getHour() + crpAlarmClockInfo.getMinute() + "Repeat mode info" + crpAlarmClockInfo.getRepeatMode());

                    SyncWearableDataService.crpBleConnection.sendAlarmClock(crpAlarmClockInfo);

                } else {
                    alarmList.add(alarmInfoStructK6);
                    syncAlarm(alarmList);
                }
            }

            // The stored alarms are replaced wholesale by deleteAll followed by insert of the
            // rebuilt list; a failure is only logged, and sent still becomes true.
            try {
                Log.d(TAG, "mAlarmModels" + mAlarmModels.size());
                AppModule.provideAppDatabase(App.mContext).alarmDao().deleteAll();
                AppModule.provideAppDatabase(App.mContext).alarmDao().insert(mAlarmModels);
            } catch (Exception e) {
                Log.d(TAG, "issue in db insert" + mAlarmModels.size());
            }
            sent = true;
        }
        // Shown whichever branch ran; it says so when no command was sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // OK pops this fragment through AlarmActivity in both outcomes, so the screen closes even
        // when nothing reached the watch.
        builder.setMessage(sent ? "Data saved successfully" : "Data could not be sent to the watch")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((AlarmActivity) getActivity()).popUpFragment();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Packs the time, zone offset, format and unit into a K6_CESyncTime, narrowing format and unit
     * to bytes, and sends it through the K6 proxy.
     */
    private void syncTime(long time, int timezone, int timeFmt, int unit) {
        K6_CESyncTime scheduleK6Time = new K6_CESyncTime(time, timezone,
                (byte) timeFmt, (byte) unit);
        BleFactory.getInstance(getContext()).getK6Proxy().getSendHelper().sendTime(scheduleK6Time);
    }


    /**
     * Sends only when SN88Constant reports a connection; otherwise a toast appears on each call.
     * So when saveAlarm entered its branch through the CONNECTED_DEVICE preference alone, the
     * toast can appear once per alarm.
     */
    private void syncAlarm(ArrayList<K6_SendAlarmInfoStruct> list) {
        if (SN88Constant.getConnectionStatus(getContext())) {
            Log.d(TAG, "size" + list.size());
            BleFactory.getInstance(getContext()).getK6Proxy().getSendHelper().sendAlarmInfo(list);
        } else {
            Toast.makeText(getContext(), "Please Connect your device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the current label back into weekDays indices, Sun 0 to Sat 6, for
     * RepeatAlarmDaysFragment to preselect. "Everyday" expands to everyDay, while "No Repeat" or
     * any other text matches nothing and gives an empty list; "Mon,Wed" gives [1, 3].
     */
    private void handleRepeatDaysLayoputClick() {
        List<Integer> pos = new ArrayList<>();
        String days = repeatDaysTV.getText().toString() != null && repeatDaysTV.getText().toString().equalsIgnoreCase("Everyday") ? everyDay : repeatDaysTV.getText().toString();
        String[] daysSplit = days.split(",");
        if (daysSplit != null && daysSplit.length > 0) {
            for (int i = 0; i < daysSplit.length; i++) {
                if (daysSplit[i].equalsIgnoreCase("sun"))
                    pos.add(0);
                else if (daysSplit[i].equalsIgnoreCase("mon"))
                    pos.add(1);
                else if (daysSplit[i].equalsIgnoreCase("tue"))
                    pos.add(2);
                else if (daysSplit[i].equalsIgnoreCase("wed"))
                    pos.add(3);
                else if (daysSplit[i].equalsIgnoreCase("thu"))
                    pos.add(4);
                else if (daysSplit[i].equalsIgnoreCase("fri"))
                    pos.add(5);
                else if (daysSplit[i].equalsIgnoreCase("sat"))
                    pos.add(6);
            }
        }
        ((AlarmActivity) getActivity()).addFragment(RepeatAlarmDaysFragment.newInstance(pos, "REPETAT_DAYS_ALARM"));
    }

    private void showTimePickerDialog() {
        final Calendar c = Calendar.getInstance();

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The picker opens on the chosen time, or on the current time when none is chosen yet, and
        // uses 24-hour mode when the system does.
        if (selectedHour != -1) {
            hour = selectedHour;
            minute = selectedMin;
        }


        // Show a time picker preset to the selected or current time
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            // The parameter names shadow the fields, hence the EditAlarmFragment.this qualifiers.
            // Only the fields and the label change here; nothing is saved until the save button is
            // pressed.
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                EditAlarmFragment.this.selectedHour=selectedHour;
                EditAlarmFragment.this.selectedMin=selectedMinute;
                // Follows the system format, as onViewCreated does.
                if (DateFormat.is24HourFormat(getActivity()))
                    editAlarm.setText(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                else
                    editAlarm.setText(TimeUtils.convert24HourTo12HourFormat(selectedHour + ":" + selectedMinute));
            }
        }, hour, minute, DateFormat.is24HourFormat(getActivity())).show();
    }
}

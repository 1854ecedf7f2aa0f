/*
 * Shows the alarms stored for the wearable and lets the user add, edit or switch them on and off,
 * pushing each change to the connected watch. onViewCreated has the host AlarmActivity load alarms
 * from the database and picks a header note, then configureAlarmInfo wires the list adapter. Lists
 * arrive from outside through updateAlarmInfo or updateAlarmInfodelta, which refresh the
 * empty-state views and the adapter. Adding and editing are handed to EditAlarmFragment together
 * with the current list. Toggling a switch rebuilds the whole alarm set, sends it over one of
 * three Bluetooth paths, rewrites the alarm table and broadcasts "BraceletPack".
 */
package com.talraTix.wristgear.view.ui.alarm;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.uitl.TimeUtil;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.Utils.Sn88Dialog;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AlarmModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.adapter.AlarmAdapter;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class AlarmFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AlarmFragment";
    private ImageView backArrow, addAlarm, noAlarmIV;
    TextView  title_note, no_alarm_text;
    private RecyclerView alarmInfoRV;
    private AlarmAdapter alarmAdapter;
    /**
     * Holds the same list object last passed to updateAlarmInfo, not a copy;
     * handleAlarmSwitchChanged clears and refills it in place, and it is handed to
     * EditAlarmFragment by reference.
     */
    private List<AlarmModel> mAlarmModels;
    private List<CRPAlarmClockInfo> crpAlarmClockInfos;

    public static AlarmFragment newInstance(String param1, String param2) {
        AlarmFragment fragment = new AlarmFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_alarm, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The stored "CONNECTED_DEVICE" preference chooses the header note: the value 2 shows the
     * delta note, and any other value shows the standard one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AlarmActivity) getActivity()).getAlarmInfoFromDB();
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) != 2) {
            ((AlarmActivity) getActivity()).getAlarmInfoFromDB();
            title_note.setText(R.string.alarm_info);
        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            Log.d(TAG, "SN80");
            title_note.setText(R.string.alarm_deltainfo);
        }
        configureAlarmInfo();
    }

    /**
     * Both clickable icons route to this fragment's onClick; the header title is fixed text rather
     * than a string resource.
     */
    private void initViews(View rootView) {
        TextView title = rootView.findViewById(R.id.welcome_tv);
        title.setText("Device Alarm");
        backArrow = rootView.findViewById(R.id.back_arrow);
        addAlarm = rootView.findViewById(R.id.add_alarm);
        alarmInfoRV = rootView.findViewById(R.id.alarm_rv);
        noAlarmIV = rootView.findViewById(R.id.no_alarm_image);
        no_alarm_text = rootView.findViewById(R.id.no_alarm_text);
        title_note = rootView.findViewById(R.id.title_note);
        addAlarm.setOnClickListener(this);
        backArrow.setOnClickListener(this);
    }

    /**
     * The add button enforces a per-device limit: device type 2 opens the time picker only while
     * fewer than 3 alarms are listed, other devices while fewer than 5. For example, with 5 alarms
     * on a non-2 device, tapping add shows the "Please Edit the alarms" dialog instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().finish();
                break;
            case R.id.add_alarm:
                if (SN80Constant.getDevice(getActivity()) == 2) {
                    if (mAlarmModels !=null && mAlarmModels.size() == 3) {
                        Sn88Dialog sn88Dialog = new Sn88Dialog(getContext(), "Please Edit the alarms");
                        sn88Dialog.show();
                    } else {
                        showTimePickerDialog();
                    }
                }
                else {
                    if (mAlarmModels !=null && mAlarmModels.size() == 5) {
                        Sn88Dialog sn88Dialog = new Sn88Dialog(getContext(), "Please Edit the alarms");
                        sn88Dialog.show();
                    } else {
                        showTimePickerDialog();
                    }
                }

                break;
        }
    }

    /**
     * The picker starts at the current hour and minute and follows the system 12/24-hour setting;
     * the chosen time opens EditAlarmFragment with false as the first flag, an empty repeat, type
     * 0 and position -1, unlike the tapped row's real values passed by onAdapterItemClick.
     */
    private void showTimePickerDialog() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                ((AlarmActivity) getActivity()).addFragment(EditAlarmFragment.newInstance(false, selectedHour, selectedMinute, "", 0, false,  mAlarmModels,crpAlarmClockInfos,-1));
            }
        }, hour, minute, DateFormat.is24HourFormat(getActivity()));
        mTimePicker.show();
    }


    /**
     * The adapter starts empty and is filled later by updateAlarmInfo or updateAlarmInfodelta; row
     * taps lead to editing and switch changes lead to handleAlarmSwitchChanged.
     */
    private void configureAlarmInfo() {
        alarmInfoRV.setHasFixedSize(true);
        alarmInfoRV.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        alarmInfoRV.setLayoutManager(linearLayoutManager);
        alarmAdapter = new AlarmAdapter();
        alarmInfoRV.setAdapter(alarmAdapter);
        alarmAdapter.setOnAdapterItemClickListener(new AlarmAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterViewClick(View view, AlarmModel alarmModel, int position) {
                onAdapterItemClick(alarmModel, position);
            }

            @Override
            public void onAlarmSwitchChanged(View view, AlarmModel alarmModel, int position, boolean isChecked) {
                handleAlarmSwitchChanged(isChecked, position);
            }
        });
    }

    /**
     * Opens the editor prefilled with the tapped alarm's fields, passing true as the first flag
     * and its list position.
     */
    private void onAdapterItemClick(AlarmModel alarmModel, int position) {
        ((AlarmActivity) getActivity()).addFragment(EditAlarmFragment.newInstance(true, alarmModel.hour, alarmModel.minute, alarmModel.repeat, alarmModel.type, alarmModel.enable, mAlarmModels, crpAlarmClockInfos,position));
    }

    /**
     * Builds a snapshot of every alarm as a map, replacing only the enable value at the toggled
     * position, so the full set is sent even when a single switch changes. Nothing happens, not
     * even the broadcast, when the list is null or empty.
     */
    private void handleAlarmSwitchChanged(boolean isSelected, int position) {
        if (mAlarmModels != null && mAlarmModels.size() > 0) {
            ArrayList<HashMap<String, Object>> clocks = new ArrayList<>();
            for (int i = 0; i < mAlarmModels.size(); i++) {
                AlarmModel alarmModel = mAlarmModels.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                if (i == position) {
                    map.put("enable", isSelected);
                } else {
                    map.put("enable", alarmModel.enable);
                }
                map.put("hour", alarmModel.hour);
                map.put("minute", alarmModel.minute);
                map.put("repeat", alarmModel.repeat);
                map.put("type", alarmModel.type);
                clocks.add(map);
            }
            // On the KCT link, connection state 3 allows sending; a command is packed only when
            // the device type is 1, otherwise bleCommand stays null and nothing is sent.
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                byte[] bleCommand = null;
                if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                    bleCommand = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(clocks);
                } else {
                    KCTBluetoothManager.getInstance().getDeviceType();
                }
                if (bleCommand != null)
                    KCTBluetoothManager.getInstance().sendCommand_a2d(bleCommand);
            }
            else if (SN88Constant.getConnectionStatus(getContext()) || SN80Constant.getDevice(getContext()) == 2) {
                mAlarmModels.clear();
                ArrayList<K6_SendAlarmInfoStruct> sendAlarmInfos = new ArrayList<>();
                for (int i = 0; i < clocks.size(); i++) {
                    // The repeat string is parsed as an integer, so a non-numeric value such as an
                    // empty string makes Integer.valueOf throw. A digit sum above 1 selects
                    // getRepeatdelta for device 2 or getRepeat otherwise; other values use the
                    // SN80 or SN88 single-value converter.
                    String repeats = String.valueOf(clocks.get(i).get("repeat"));
                    int hour = (int) clocks.get(i).get("hour");
                    int minute = (int) clocks.get(i).get("minute");
                    int enableflag;
                    int repeat1;
                    if ((boolean) clocks.get(i).get("enable")) {
                        enableflag = 1;
                    } else {
                        enableflag = 0;
                    }
                    if (SN88Constant.getSumofDigit(Integer.valueOf(repeats)) > 1 && SN80Constant.getDevice(getActivity()) == 2) {
                        Log.d(TAG, "repeat multiple days delta");
                        repeat1 = SN88Constant.getRepeatdelta(repeats,"1");
                        Log.d(TAG, "repeat value delta" + repeat1);
                    } else if (SN88Constant.getSumofDigit(Integer.valueOf(repeats)) > 1) {
                        Log.d(TAG, "repeat multiple days");
                        repeat1 = SN88Constant.getRepeat(repeats,"1");
                        Log.d(TAG, "repeat value" + repeat1);
                    } else if (SN80Constant.getDevice(getActivity()) == 2) {
                        repeat1 = SN88Constant.getRepeatValueSN80(repeats);
                    } else  {
                        repeat1 = SN88Constant.getRepeatValueSN88(repeats);
                    }
                    Log.d(TAG, "alarm details ->hour:" + hour + ",minute:" + minute + ",repat:" + repeat1 + ",status" + (enableflag != 0));

                    // The watch clock is synced once per alarm inside the loop, using the local
                    // offset in milliseconds; in a UTC+5:30 zone the offset is 19800000.
                    long time_now = TimeUtil.now();
                    int offset = TimeZone.getDefault().getOffset(time_now);
                    syncTime(TimeUtil.now(), offset, 1, 0);
                    K6_SendAlarmInfoStruct k6_sendAlarmInfoStruct = new K6_SendAlarmInfoStruct(repeat1, hour, minute, enableflag, "AlarmA");
                    // Rebuilt models always get type 1, whatever type the original alarm had.
                    AlarmModel alarmModel = new AlarmModel(hour,minute,repeats, 1, enableflag != 0);
                    if (mAlarmModels !=null) {
                        mAlarmModels.add(alarmModel);
                    }
                    // Device type 2 receives each alarm as its own CRPAlarmClockInfo whose id is
                    // the loop index. Otherwise the struct is appended and syncAlarm runs with the
                    // growing list on every pass, so three alarms send lists of sizes 1, 2 and 3.
                    if (SN80Constant.getDevice(getActivity()) == 2) {
                        CRPAlarmClockInfo alarmClockInfo = new CRPAlarmClockInfo();
                        alarmClockInfo.setId(i);
                        alarmClockInfo.setHour(hour);
                        alarmClockInfo.setMinute(minute);
                        alarmClockInfo.setRepeatMode(repeat1);
                        alarmClockInfo.setDate(new Date());
                        alarmClockInfo.setEnable(enableflag != 0);
                        Log.d(TAG,"Alarm sent successfully" + alarmClockInfo.getDate() + alarmClockInfo.getHour() + alarmClockInfo.getMinute() + "Repeat mode info" + alarmClockInfo.getRepeatMode());
                        SyncWearableDataService.crpBleConnection.sendAlarmClock(alarmClockInfo);
                    } else {
                        sendAlarmInfos.add(k6_sendAlarmInfoStruct);
                        syncAlarm(sendAlarmInfos);
                    }

                }
                // The alarm table is fully replaced, with deleteAll followed by inserting the
                // rebuilt list; any failure is only logged, leaving the database possibly out of
                // step with the watch.
                try {
                    Log.d(TAG, "mAlarmModels" + mAlarmModels.size());
                    AppModule.provideAppDatabase(App.mContext).alarmDao().deleteAll();
                    AppModule.provideAppDatabase(App.mContext).alarmDao().insert(mAlarmModels);
                } catch (Exception e) {
                    Log.d(TAG, "issue in db insert" + mAlarmModels.size());
                }

            }

            // The broadcast goes out whichever sending branch ran, including when none did.
            getActivity().sendBroadcast(new Intent("BraceletPack"));

        }
    }

    /**
     * The two flag values are narrowed to bytes before being wrapped with the time and offset for
     * the K6 send helper.
     */
    private void syncTime(long now, int offset, int firstByte, int secondByte) {
        K6_CESyncTime k6_ceSyncTime = new K6_CESyncTime(now, offset, (byte) firstByte, (byte) secondByte);
        BleFactory.getInstance(getContext()).getK6Proxy().getSendHelper().sendTime(k6_ceSyncTime);
    }

    /**
     * With an SN88 connection the whole list goes through the K6 helper; with device type 2 only
     * the first entry is sent, as id 1 and disabled, so an empty list would throw on get(0);
     * otherwise the user is asked to connect.
     */
    private void syncAlarm(ArrayList<K6_SendAlarmInfoStruct> list) {
        if (SN88Constant.getConnectionStatus(getContext())) {
            Log.d(TAG,"size" +  list.size());
            BleFactory.getInstance(getContext()).getK6Proxy().getSendHelper().sendAlarmInfo(list);
        }

        else if (SN80Constant.getDevice(getActivity()) == 2) {
            CRPAlarmClockInfo alarmClockInfo = new CRPAlarmClockInfo();
            alarmClockInfo.setId(1);
            alarmClockInfo.setHour(list.get(0).getHour());
            alarmClockInfo.setMinute(list.get(0).getMin());
            alarmClockInfo.setRepeatMode(SN88Constant.getRepeat(String.valueOf(list.get(0).getWeek_repeat()),"1"));
            alarmClockInfo.setDate(new Date());
            alarmClockInfo.setEnable(false);
            Log.d(TAG,"Alarm sent successfully" + alarmClockInfo.getDate() + alarmClockInfo.getHour() + alarmClockInfo.getMinute()  + " Repeat mode info ->" + alarmClockInfo.getRepeatMode());
            SyncWearableDataService.crpBleConnection.sendAlarmClock(alarmClockInfo);
        } else {
            Toast.makeText(getContext(), "Please Connect your device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each resume broadcasts "BraceletPack" and removes the stored REPEAT_DAYS value, applied
     * asynchronously.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().sendBroadcast(new Intent("BraceletPack"));
        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
        editor.remove(Constants.REPEAT_DAYS);
        editor.apply();
    }

    /**
     * Stores the reference so later toggles edit this same list. A null or empty list only shows
     * the empty-state image and text; the adapter is not updated then, so previously shown rows
     * remain. The adapter null check covers calls that arrive before configureAlarmInfo has
     * created it.
     */
    public void updateAlarmInfo(List<AlarmModel> alarmInfoList) {
        this.mAlarmModels = alarmInfoList;
        if (alarmInfoList!=null && alarmInfoList.size()>0) {
            noAlarmIV.setVisibility(View.GONE);
            no_alarm_text.setVisibility(View.GONE);
            if (alarmAdapter != null) {
                alarmAdapter.updateAlarmModels(alarmInfoList, getActivity());
            }
        } else {
            noAlarmIV.setVisibility(View.VISIBLE);
            no_alarm_text.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Works like updateAlarmInfo for CRP alarm entries, but does not store the list in any field,
     * so toggling and adding still rely on mAlarmModels.
     */
    public void updateAlarmInfodelta(List<CRPAlarmClockInfo> alarmInfoList) {
        if (alarmInfoList!=null && alarmInfoList.size()>0) {
            noAlarmIV.setVisibility(View.GONE);
            no_alarm_text.setVisibility(View.GONE);
            if (alarmAdapter != null) {
                alarmAdapter.updateAlarmModelsdelta(alarmInfoList);
            }
        } else {
            noAlarmIV.setVisibility(View.VISIBLE);
            no_alarm_text.setVisibility(View.VISIBLE);
        }
    }


}

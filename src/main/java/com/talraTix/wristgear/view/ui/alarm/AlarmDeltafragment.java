/*
 * Shows the alarms stored on the watch by querying the connected device through
 * SyncWearableDataService.crpBleConnection. It keeps two lists in the watch's order: the raw alarm
 * info, used by the adapter and for editing, and AlarmModel rows that replace the local alarm
 * table. Replies are posted to the main thread, and only non-empty replies change the lists.
 * Tapping a row or picking a time opens EditAlarmFragment in the host, which must be AlarmActivity
 * because of the casts. Toggling a row's switch resends every alarm to the watch.
 */
package com.talraTix.wristgear.view.ui.alarm;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AlarmModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.adapter.AlarmDeltaAdapter;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.callback.CRPDeviceAlarmClockCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AlarmDeltafragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerAlarms;
    private TextView alarm_time;
    private ImageView backButton;
    private TextView alarm;
    private AlarmDeltaAdapter alarmAdapter;
    private ImageView noAlarmIV;
    /**
     * Rebuilt from every non-empty watch reply; the same list instance is handed to
     * EditAlarmFragment.
     */
    private List<AlarmModel> mAlarmModels = new ArrayList<>();
    /**
     * Holds the watch's alarms in reply order, and adapter positions index into it. The same
     * instance is shared with EditAlarmFragment, so changes made there show up here.
     */
    private List<CRPAlarmClockInfo> crpAlarmClockInfos = new ArrayList<>();

    private String TAG = "Alarmdelta";
    private Handler handler = new Handler();


    public AlarmDeltafragment() {
        // Required empty public constructor
    }


    public static AlarmDeltafragment newInstance(String param1, String param2) {
        AlarmDeltafragment fragment = new AlarmDeltafragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_alarm_deltafragment, container, false);
        alarm_time = view.findViewById(R.id.alarm_time);
        // Only installs the click listener on alarm_time; the view passed in is not otherwise
        // used.
        onClick(alarm_time);

        getAlarmInfoForSn80();
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alarmAdapter = new AlarmDeltaAdapter();
        recyclerAlarms = view.findViewById(R.id.recycler_alarms);

        recyclerAlarms.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerAlarms.setAdapter(alarmAdapter);

        alarmAdapter.setOnAdapterItemClickListener(new AlarmDeltaAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterViewClick(View view, CRPAlarmClockInfo alarmModel, int position) {
                onAdapterItemClick(alarmModel, position);
            }

            @Override
            public void onAlarmSwitchChanged(View view, CRPAlarmClockInfo alarmModel, int position, boolean isEnabled) {
                handleAlarmSwitchChanged(isEnabled, position);
            }
        });
        // Runs the watch query a second time, now that alarmAdapter exists for
        // updateAlarmInfodelta to fill.
        getAlarmInfoForSn80();
    }

    public void getAlarmInfoForSn80() {
        Log.e("alarmactivity", "sn80");
        // Depends on the static connection in SyncWearableDataService being set before the
        // fragment's view is built.
        SyncWearableDataService.crpBleConnection.queryAllAlarmClock(new CRPDeviceAlarmClockCallback() {
            @Override
            public void onAlarmClock(List<CRPAlarmClockInfo> list) {
                // Results arrive off the main thread; hand them to the UI thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("alarm list", " " + list.size() + "       " + Thread.currentThread().getName());
                        // An empty reply leaves the current lists and database rows as they were.
                        if (list.size() > 0) {
                            updateAlarmInfodelta(list);
                        }

                    }
                });

            }
        });
    }


    /**
     * Sends every alarm back to the watch, not just the toggled one, and only the alarm at
     * position gets the new enable state. That alarm is also updated in crpAlarmClockInfos.
     */
    private void handleAlarmSwitchChanged(boolean isEnabled, int position) {
        // Each map snapshots one alarm's fields, in the same order as crpAlarmClockInfos.
        List<HashMap<String, Object>> sortedAlarmClockInfos = new ArrayList<>();

        // Example with three alarms where position 1 is switched off: maps 0 and 2 keep their own
        // enable flag, while map 1 and the cached entry at index 1 both get false. Later edits
        // therefore see the new state.
        if (crpAlarmClockInfos != null && crpAlarmClockInfos.size() > 0) {
            for (int i = 0; i < crpAlarmClockInfos.size(); i++) {
                CRPAlarmClockInfo crpAlarmClockInfo = crpAlarmClockInfos.get(i);

                HashMap<String, Object> crpalarmS = new HashMap<>();
                if (i == position) {
                    crpalarmS.put("enable", isEnabled); // Update the enabled state for the specific position
                    crpAlarmClockInfo.setEnable(isEnabled);
                } else {
                    crpalarmS.put("enable", crpAlarmClockInfo.isEnable());
                }
                crpalarmS.put("hour", crpAlarmClockInfo.getHour());
                crpalarmS.put("minute", crpAlarmClockInfo.getMinute());
                crpalarmS.put("repeat", crpAlarmClockInfo.getRepeatMode());
                crpalarmS.put("id", crpAlarmClockInfo.getId());

                sortedAlarmClockInfos.add(crpalarmS);
            }
        }

        for (int i = 0; i < sortedAlarmClockInfos.size(); i++) {
            // The casts unbox the values put into the map in the first loop, so the keys here must
            // match those used there.
            int repeatMode = (int) sortedAlarmClockInfos.get(i).get("repeat");
            int hour = (int) sortedAlarmClockInfos.get(i).get("hour");
            int minute = (int) sortedAlarmClockInfos.get(i).get("minute");
            boolean enable = (boolean) sortedAlarmClockInfos.get(i).get("enable");
            int id = (int) sortedAlarmClockInfos.get(i).get("id");

            CRPAlarmClockInfo crpAlarmClockInfo = crpAlarmClockInfos.get(i);
            // The cached entry fetched on the line above is immediately replaced by a new object,
            // so only the copied fields, including the id, reach the watch.
            crpAlarmClockInfo = new CRPAlarmClockInfo();

            crpAlarmClockInfo.setId(id);
            crpAlarmClockInfo.setHour(hour);
            crpAlarmClockInfo.setMinute(minute);
            crpAlarmClockInfo.setRepeatMode(repeatMode);
            // Every resent alarm gets the current date, not just the toggled one.
            crpAlarmClockInfo.setDate(new Date());
            crpAlarmClockInfo.setEnable(enable);

            Log.d(TAG, "Alarm sent successfully->" + crpAlarmClockInfo.getRepeatMode() + "->" + enable);

            SyncWearableDataService.crpBleConnection.sendAlarmClock(crpAlarmClockInfo);
        }
        // Sent once, after the loop has passed every alarm to sendAlarmClock.
        getActivity().sendBroadcast(new Intent("BraceletPack"));
    }

    private void onAdapterItemClick(CRPAlarmClockInfo alarmModel, int position) {
        AlarmActivity activity = (AlarmActivity) getActivity();
        // Existing alarms open the editor with true and their list position. A new alarm from the
        // time picker passes false and -1.
        activity.addFragment(EditAlarmFragment.newInstance(true, alarmModel.getHour(), alarmModel.getMinute(), String.valueOf(alarmModel.getRepeatMode()), 0, alarmModel.isEnable(), mAlarmModels, crpAlarmClockInfos, position));
    }

    @Override
    public void onResume() {
        super.onResume();
        final Intent bpIntent = new Intent("BraceletPack");
        // The same broadcast is also sent after each switch change.
        getActivity().sendBroadcast(bpIntent);
        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
        // Clears any stored REPEAT_DAYS value every time this list becomes visible again. commit
        // writes it before returning.
        editor.remove(Constants.REPEAT_DAYS);
        editor.commit();
    }

    @Override
    public void onClick(View view) {
        alarm_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.alarm_time) {
                    showTimePickerDialog();
                } else if (id == R.id.back_arrow) {
                    getActivity().finish();
                }
            }
        });
    }

    private void showTimePickerDialog() {
        Calendar mcurrentTime = Calendar.getInstance();
        // The picker opens at the current time, in 24-hour form only if the device is set to it.
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                AlarmActivity activity = (AlarmActivity) getActivity();
                activity.addFragment(EditAlarmFragment.newInstance(false, selectedHour, selectedMinute, "", 0, false, mAlarmModels, crpAlarmClockInfos, -1));
            }
        }, hour, minute, DateFormat.is24HourFormat(getActivity()));
        timePicker.show();

    }

    public void updateAlarmInfodelta(List<CRPAlarmClockInfo> alarmList) {
        if (alarmList == null || alarmList.size() <= 0) {
            return;
        }
        // After a non-empty reply, mAlarmModels and crpAlarmClockInfos are both rebuilt from
        // alarmList, so they match it entry for entry.
        mAlarmModels.clear();

        for (int i = 0; i < alarmList.size(); i++) {
            // Hour, minute, repeat days and the enabled flag come from the watch; the 1 is fixed.
            // The repeat string holds the day bits Saturday (64) first, as Utils.getDeltaRepeat
            // writes it.
            String repeat = "0000000" + Integer.toBinaryString(alarmList.get(i).getRepeatMode());
            AlarmModel alarmModel = new AlarmModel(alarmList.get(i).getHour(), alarmList.get(i).getMinute(), repeat.substring(repeat.length() - 7), 1, alarmList.get(i).isEnable());
            mAlarmModels.add(alarmModel);
        }

        if(alarmAdapter != null){
            Log.d(TAG,"Adapter list from deltafragment"+alarmList.toString());
        }

        crpAlarmClockInfos.clear();
        crpAlarmClockInfos.addAll(alarmList);

        // The local table is wiped and refilled with the watch's alarms, on the main thread where
        // the reply was posted.
        AppModule.provideAppDatabase(App.mContext).alarmDao().deleteAll();
        AppModule.provideAppDatabase(App.mContext).alarmDao().insert(mAlarmModels);
        // The adapter gets the raw watch list, so its positions line up with crpAlarmClockInfos
        // for clicks and switch changes.
        alarmAdapter.updateAlarmModels(alarmList);
    }


}

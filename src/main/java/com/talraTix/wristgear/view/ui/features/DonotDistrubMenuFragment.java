/*
 * Shows a do-not-disturb screen for a connected watch, with an on/off switch and start and end
 * times that are filled from shared preferences and stored settings when the view is built.
 * initViews fills the text, then copies it into the four hour and minute fields, which the two
 * time pickers later update. Done runs syncDonotDistrub, which sends the window to the watch by
 * one of two device paths, stores it, and pops the screen through FeaturesActivity. onViewCreated
 * snapshots the text and switch so handleBackPress can ask before discarding edits, and the static
 * mListener lets onDND reach the shown screen to update the switch.
 */
package com.talraTix.wristgear.view.ui.features;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.ReceiveSettingData;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.utils.TimeUtils;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DonotDistrubMenuFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AllInterface.adjustDND {



    private SwitchCompat doNotDistrubSwitch;
    private TextView startTimeTV,endTimeTV;
    private RelativeLayout doneButton;
    private LinearLayout startTimeLayout, endTimeLayout,layout_dnd;
    /**
     * The window starts as 22:00 to 06:00; the two minute fields take Java's default of 0.
     * initViews overwrites these with the parsed text, and the pickers overwrite them again.
     */
    private int startSelectedHour = 22, startSelectedMin,endSelectedHour = 6, endSelectedMin;
    /**
     * Set only in onClick, when a picker is opened, and nothing in this class clears them. So once
     * a picker has been opened, its flag stays true for this instance, even if the picker was
     * dismissed without a time being set.
     */
    private boolean isEndTimeClicked,isStartTimeClicked;
    public String device_type;
    private ImageView backArrow;
    private static final String TAG = "DonotDistrubFragment";
    /**
     * dndSwitch holds the "DNDSwitch" preference as read once in initViews, so later writes in
     * syncDonotDistrub do not change it for this instance.
     */
    private String dndSwitch,dndStartTime,dndEndTime;
    private static final String TAG1="BW_DND";
    private static final String BWD_DND="BWD_DND";
    
    /**
     * Set to the instance whose view was built most recently, and cleared when that view is
     * destroyed. It lets code outside the fragment
     * reach the live screen, for example through onDND.
     */
    public static DonotDistrubMenuFragment mListener;
    /**
     * True when SN88Constant.getConnectedDevice returns 3. It picks the branch in both initViews
     * and syncDonotDistrub.
     */
    private boolean isSN88;
    /**
     * Snapshot taken in onViewCreated, after initViews has filled the views. handleBackPress
     * compares against it, and a null time snapshot counts as unchanged.
     */
    private boolean initDoNotDistrubSwitch;
    private String initStartTime = null,initEndTime = null;
    /**
     * 1 when the switch was on at Done, and 0 otherwise. It is passed to sendNoDisturb and stored
     * with setDNDStatus.
     */
    private int switchStatus = 0;
    /**
     * "Passed" once a window chosen through a picker has been stored, and "" when the preference
     * is absent. It decides whether the stored time or the default text is shown.
     */
    private String dndTime;
    private boolean isDNDSwitch;

    public static DonotDistrubMenuFragment newInstance(String param1, String param2) {
        DonotDistrubMenuFragment fragment = new DonotDistrubMenuFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The static reference is cleared only if it still points at this instance, so destroying an
     * older view cannot wipe the registration of a newer screen.
     */
    @Override
    public void onDestroyView() {
        if (mListener == this) {
            mListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Watch types containing "Flash" or "Delta" log a different event name, and any other type
        // logs nothing.
        device_type= SN80Constant.getWatchType(getContext());
        if(device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG1,TAG1);
        }else if(device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_DND,BWD_DND);
        }
        View view = inflater.inflate(R.layout.fragment_donot_distrub, container, false);
        // The instance is registered before initViews assigns the switch. onDND checks the switch
        // for null to cover that gap.
        mListener = this;
        // isSN88 has to be set before initViews, which branches on it when it fills the switch and
        // text.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            isSN88 = true;
        } else {
            isSN88 = false;
        }
        initViews(view);
        // Broadcasts an intent with the action "BraceletPack" each time the view is built, after
        // the views are set up.
        getActivity().sendBroadcast(new Intent("BraceletPack"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Taken here rather than in initViews so that the snapshot holds the final text and switch
        // state that initViews produced.
        initStartTime = startTimeTV.getText().toString();
        initEndTime = endTimeTV.getText().toString();
        initDoNotDistrubSwitch = doNotDistrubSwitch.isChecked();
    }

    private void initViews(View view) {
        TextView view_name=(TextView)view.findViewById(R.id.welcome_tv);
        view_name.setText("Do not Disturb");
        doNotDistrubSwitch=(SwitchCompat) view.findViewById(R.id.donot_distrub_switch);
        layout_dnd = view.findViewById(R.id.layout_dnd);
        startTimeTV=(TextView) view.findViewById(R.id.startSelectedTime);
        endTimeTV=(TextView) view.findViewById(R.id.endSelectedTime);
        startTimeLayout = (LinearLayout)view.findViewById(R.id.start_time_layout);
        endTimeLayout = (LinearLayout)view.findViewById(R.id.end_time_layout);
        doneButton = (RelativeLayout)view.findViewById(R.id.rel_done);
        doneButton.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        doNotDistrubSwitch.setOnCheckedChangeListener(this);
        backArrow = (ImageView)view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);
        // Missing preferences read as "", so the equals checks below fail: the switch shows off
        // and the default times are shown.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Passed", Context.MODE_PRIVATE);
        dndTime=sharedPreferences.getString("DNDTime","");
        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("True", Context.MODE_PRIVATE);
        dndSwitch=sharedPreferences2.getString("DNDSwitch","");
        // For device 2, layout_dnd is hidden and the text is taken from the comma-split SN80
        // stored time, with element 0 as the start and element 1 as the end.
        if (SN80Constant.getDevice(getContext()) == 2) {
            layout_dnd.setVisibility(View.GONE);
           Log.d(TAG, " "+SN80Constant.getDNDTime(getContext()));
            if (SN80Constant.getDNDTime(getContext()) != null) {
                String[] time=SN80Constant.getDNDTime(getContext()).split(",");
                startTimeTV.setText(time[0]);
                endTimeTV.setText(time[1]);
                Log.d(TAG, "time :"+ time);
            }
        }

        // Both arms below, split on getDndStatus, apply the same rule. The switch follows
        // DNDSwitch, and the text comes from the SN88 stored time only when DNDTime is "Passed".
        if (isSN88) {
            if (SN88Constant.getDndStatus(getContext()) == 1) {
                if(dndSwitch.equals("True")) {
                    doNotDistrubSwitch.setChecked(true);
                }
                else{
                    doNotDistrubSwitch.setChecked(false);
                }
                if(dndTime.equals("Passed")) {
                    Log.d(TAG, "Time value" + SN88Constant.getDNDTime(getContext()));
                    String[] time=SN88Constant.getDNDTime(getContext()).split(",");
                    startTimeTV.setText(time[0]);
                    endTimeTV.setText(time[1]);

                }
                else{
                    // The fallback text matches the fields' 22:00–06:00 start values.
                    startTimeTV.setText("10:00 pm");
                    endTimeTV.setText("06:00 am");
                }

            }
            else{
                if(dndSwitch.equals("True")) {
                    doNotDistrubSwitch.setChecked(true);
                }
                else{
                    doNotDistrubSwitch.setChecked(false);
                }
                if(dndTime.equals("Passed")) {
                    String[] time=SN88Constant.getDNDTime(getContext()).split(",");
                    startTimeTV.setText(time[0]);
                    endTimeTV.setText(time[1]);

                }
                else{
                    startTimeTV.setText("10:00 pm");
                    endTimeTV.setText("06:00 am");
                }

            }
        }
        // Done sends the four fields, so they start as the window shown (22:00–06:00 where the
        // shown text does not parse).
        try {
            // Example: in an English locale, "10:00 pm" parses to HOUR_OF_DAY 22 and MINUTE 0, and
            // "06:00 am" parses to 6 and 0. Only the clock fields of the parsed date are used.
            Calendar shown = Calendar.getInstance();
            shown.setTime(new SimpleDateFormat("hh:mm a").parse(startTimeTV.getText().toString()));
            startSelectedHour = shown.get(Calendar.HOUR_OF_DAY);
            startSelectedMin = shown.get(Calendar.MINUTE);
            shown.setTime(new SimpleDateFormat("hh:mm a").parse(endTimeTV.getText().toString()));
            endSelectedHour = shown.get(Calendar.HOUR_OF_DAY);
            endSelectedMin = shown.get(Calendar.MINUTE);
        } catch (ParseException e) {
            Log.d(TAG, "window shown: " + e);
        }
    }

    /**
     * Reached from the back arrow and from FeaturesActivity.onBackPressed. The times are compared
     * case-insensitively as text, while the switch must match exactly.
     */
    public void handleBackPress() {
        // Leave without asking when nothing was changed
        if(initStartTime == null || initStartTime.equalsIgnoreCase(startTimeTV.getText().toString())) {
            if((initEndTime == null || initEndTime.equalsIgnoreCase(endTimeTV.getText().toString()))
                    && initDoNotDistrubSwitch == doNotDistrubSwitch.isChecked()) {
                ((FeaturesActivity) getActivity()).popUpFragment();
                return;
            }
        }
        // The dialog cannot be cancelled from outside, so the user has to choose. OK pops the
        // screen, and Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("The changes will be discarded, Do you want to go back?")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((FeaturesActivity) getActivity()).popUpFragment();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View v) {
        // The picker flags are set before a dialog opens, so syncDonotDistrub treats opening a
        // picker as picking that side.
        switch (v.getId()){
            case R.id.rel_done:
                syncDonotDistrub();
                break;
            case R.id.start_time_layout:
                isStartTimeClicked=true;
                showTimePickerDialog();
                break;
            case R.id.end_time_layout:
               isEndTimeClicked=true;
                showEndTimePickerDialog();
                break;
            case R.id.back_arrow:
                handleBackPress();
                break;
        }
    }

    private void showTimePickerDialog(){
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // The picker fields start as the time the text shows.
        int hour = startSelectedHour;
        int min = startSelectedMin;

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    // Stores the picked 24-hour values and builds the input to the formatter
                    // without zero padding. For example, 7:05 is passed as "7:5".
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        startSelectedHour =hourOfDay;
                        startSelectedMin = minute;
                        startTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(startSelectedHour+":"+startSelectedMin));
                    }
                }, hour, min, DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.show();
    }

    private void showEndTimePickerDialog(){
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        int hour = endSelectedHour;
        int min = endSelectedMin;
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Mirrors the start picker for the end fields and the end text.
                        endSelectedHour =hourOfDay;
                        endSelectedMin = minute;
                        endTimeTV.setText(TimeUtils.convert24HourTo12HourFormat(endSelectedHour+":"+endSelectedMin));
                    }
                }, hour, min, DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.show();
    }

    /**
     * Sends the window to the watch, stores it, and shows a confirmation whose OK pops this
     * screen. The stored map always holds all four picker fields, and any never picked are the
     * time shown.
     */
    private void syncDonotDistrub(){
        // Holds the single K6_NoDisturb window passed to sendNoDisturb.
        ArrayList<K6_NoDisturb> list = new ArrayList<>();

            // The SN88 path is checked first, and SN80 device 2 is used only when it does not
            // apply. If neither applies, Done sends nothing, stores nothing and shows no dialog.
            if (isSN88) {
                // This map also carries "enable", while the SN80 map holds only the four time
                // fields.
                HashMap<String,Object> map = new HashMap<>();
                map.put("enable",doNotDistrubSwitch.isChecked());
                map.put("startHour",startSelectedHour);
                map.put("startMin",startSelectedMin);
                map.put("endHour",endSelectedHour);
                map.put("endMin",endSelectedMin);
                // DNDSwitch is written as soon as Done is pressed, before any branch below,
                // whether or not a picker was used.
                if(doNotDistrubSwitch.isChecked()) {
                    switchStatus = 1;
                    SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("True", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences2.edit();
                    editor.putString("DNDSwitch","True");
                    editor.commit();
                } else {
                   switchStatus = 0;
                    SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("True", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences2.edit();
                    editor.putString("DNDSwitch","False");
                    editor.commit();

                }

                // switchStatus has just been set to 0 or 1, so this block runs on every SN88 Done.
                if(switchStatus == 0 || switchStatus == 1) {

                    // Which of the two pickers was used picks the branch. Any side not picked
                    // keeps the time shown.
                    if(isStartTimeClicked || isEndTimeClicked) {
                        // The three branches send the same window built from the four fields. Each
                        // one then stores the status and the JSON map, and sets DNDTime to
                        // "Passed" so that the next initViews shows the stored time.
                        if(isStartTimeClicked && isEndTimeClicked) {
                            list.add(new K6_NoDisturb(startSelectedHour,startSelectedMin, endSelectedHour, endSelectedMin));
                            SN88Constant.getIk6Obj(getContext()).sendNoDisturb(list,switchStatus);
                            SN88Constant.setDNDStatus(getContext(),switchStatus);
                            Gson gson=new Gson();
                            SN88Constant.setDNDtIME(getContext(),gson.toJson(map));
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Passed", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("DNDTime", "Passed");
                            editor.commit();
                        } else if(isStartTimeClicked && !isEndTimeClicked) {
                            // Only the start was picked, so the watch gets the end shown.
                            list.add(new K6_NoDisturb(startSelectedHour,startSelectedMin, endSelectedHour, endSelectedMin));
                            SN88Constant.getIk6Obj(getContext()).sendNoDisturb(list,switchStatus);
                            SN88Constant.setDNDStatus(getContext(),switchStatus);
                            Gson gson=new Gson();
                            SN88Constant.setDNDtIME(getContext(),gson.toJson(map));
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Passed", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("DNDTime", "Passed");
                            editor.commit();
                        } else if(!isStartTimeClicked && isEndTimeClicked) {
                            // Only the end was picked, so the watch gets the start shown.
                            list.add(new K6_NoDisturb(startSelectedHour, startSelectedMin,endSelectedHour, endSelectedMin));
                            SN88Constant.getIk6Obj(getContext()).sendNoDisturb(list,switchStatus);
                            SN88Constant.setDNDStatus(getContext(),switchStatus);
                            Gson gson=new Gson();
                            SN88Constant.setDNDtIME(getContext(),gson.toJson(map));
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Passed", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("DNDTime", "Passed");
                            editor.commit();
                        }
                    } else {
                        // The switch is reset to the value read when the view was built.
                        // switchStatus was already taken from the switch before this point, so the
                        // status sent below is the one the user left.
                        if(dndSwitch.equals("True")) {
                            doNotDistrubSwitch.setChecked(true);
                        }
                        else{
                            doNotDistrubSwitch.setChecked(false);
                        }
                        // Nothing was picked, so the window shown is sent. The stored time and
                        // status stay unchanged.
                        list.add(new K6_NoDisturb(startSelectedHour, startSelectedMin, endSelectedHour, endSelectedMin));
                        SN88Constant.getIk6Obj(getContext()).sendNoDisturb(list,switchStatus);
                        // Both flags are false in this branch, so both texts are reset: from the
                        // stored time when DNDTime is "Passed", or else to the 22:00–06:00 default
                        // text.
                        if(dndTime.equals("Passed")) {
                            String[] time=SN88Constant.getDNDTime(getContext()).split(",");
                            if(!isStartTimeClicked) {
                                startTimeTV.setText(time[0]);
                            }
                            if(!isEndTimeClicked) {
                                endTimeTV.setText(time[1]);
                            }
                        }
                        else{
                            startTimeTV.setText("10:00 pm");
                            endTimeTV.setText("06:00 am");
                        }

                    }

                    // The confirmation is shown after sending. Its only button pops this screen
                    // through FeaturesActivity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Data saved successfully")
                            .setCancelable(false)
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
            else if (SN80Constant.getDevice(getContext()) == 2) {
                HashMap<String,Object> map = new HashMap<>();
                map.put("startHour",startSelectedHour);
                map.put("startMin",startSelectedMin);
                map.put("endHour",endSelectedHour);
                map.put("endMin",endSelectedMin);
                CRPPeriodTimeInfo crpPeriodTimeInfo = new CRPPeriodTimeInfo(startSelectedHour,startSelectedMin, endSelectedHour, endSelectedMin);
                Gson gson=new Gson();
                SN80Constant.setDNDtIME(getContext(),gson.toJson(map));
                if(SyncWearableDataService.crpBleConnection != null) {
                    SyncWearableDataService.crpBleConnection.sendDoNotDistrubTime(crpPeriodTimeInfo);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Data saved successfully")
                        .setCancelable(false)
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

    /**
     * Switch changes take effect only when Done is pressed, when syncDonotDistrub reads isChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Applies only the watch's switch state, and only for connected device 3 once the switch
     * exists. The received start time is logged, not shown. The snapshot is not updated, so a
     * change made here makes handleBackPress ask before leaving.
     */
    @Override
    public void onDND(ReceiveSettingData receiveSettingData) {
        if(SN88Constant.getConnectedDevice(getContext()) == 3) {
            if (doNotDistrubSwitch != null) {
                Log.d(TAG,"DND value"+receiveSettingData.getNotDisturbStartHour()+":"+receiveSettingData.getNotDisturbStartMinues());
                if(receiveSettingData.getNotDisturbSwitch() == 1) {
                    doNotDistrubSwitch.setChecked(true);
                } else {
                    doNotDistrubSwitch.setChecked(false);
                }
            }
        }
    }
}

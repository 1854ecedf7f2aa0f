/*
 * Lets the user pick which weekdays an alarm or water reminder repeats on, using seven day
 * checkboxes and a select-all box. Days are numbered 0 for Sunday through 6 for Saturday, and that
 * number is both the index in checkboxDaysList and the value kept in selectedDays. onResume
 * pre-checks the days passed to newInstance. Every check change, whether from the user, from
 * select-all or from that pre-check, goes through onCheckedChanged into handleCheck, which keeps
 * selectedDays in step with the ticked boxes. Done writes selectedDays to shared preferences as a
 * comma-joined string and then asks the host activity to pop this fragment.
 */
package com.talraTix.wristgear.view.ui.alarm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.alerts.AlertsActivity;

import java.util.ArrayList;
import java.util.List;

public class RepeatAlarmDaysFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView backArrow;
    private RelativeLayout doneRepeatDays;

    private CheckBox selectAllCB, monCB, tueCB, wedCB, thuCB, friCB, satCB, sunCB;

    /**
     * Day checkboxes indexed by day number, filled in initViews; onResume looks boxes up here by
     * the stored day values, so those values must lie in 0..6.
     */
    List<CheckBox> checkboxDaysList = new ArrayList<>();

    /**
     * Day numbers currently ticked, in the order they were ticked and not sorted; addRepeatDays
     * writes them out in this order.
     */
    private List<Integer> selectedDays = new ArrayList<>();
    /**
     * Days to show as ticked when the screen resumes; a list of seven or more entries is treated
     * as every day.
     */
    private List<Integer> previousRepeatDays = new ArrayList<>();;
    private String actionName = null;
    private static final String ARG_ACTION_NAME = "action_name";

    /**
     * The days are kept only in fields; the action is also kept in fragment arguments. The action should be one of
     * the two names checked in onClick; with any other name, back and Done do not pop the
     * fragment.
     */
    public static RepeatAlarmDaysFragment newInstance(List<Integer> previousRepeatDays, String action) {
        RepeatAlarmDaysFragment repeatAlarmFragment = new RepeatAlarmDaysFragment();
        repeatAlarmFragment.previousRepeatDays = previousRepeatDays;
        repeatAlarmFragment.actionName = action;
        Bundle args = new Bundle();
        args.putString(ARG_ACTION_NAME, action);
        repeatAlarmFragment.setArguments(args);
        return repeatAlarmFragment;
    }

    public RepeatAlarmDaysFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read back from the arguments because the framework restores arguments when the
            // fragment is recreated, unlike the fields set in newInstance.
            actionName = getArguments().getString(ARG_ACTION_NAME);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_repeat_days, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    private void initViews(View view){

        // Rebuilt on each view creation so the list holds exactly seven entries rather than
        // growing when the view is inflated again.
        checkboxDaysList = new ArrayList<>();

        //Header
        TextView welcomeTV = view.findViewById(R.id.welcome_tv);
        welcomeTV.setText("Repeat");
        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);

        doneRepeatDays = view.findViewById(R.id.add_repeat_days);
        doneRepeatDays.setOnClickListener(this);

        selectAllCB = view.findViewById(R.id.select_all);

        sunCB = view.findViewById(R.id.day_sun);
        monCB = view.findViewById(R.id.day_mon);
        tueCB = view.findViewById(R.id.day_tue);
        wedCB = view.findViewById(R.id.day_wed);
        thuCB = view.findViewById(R.id.day_thu);
        friCB = view.findViewById(R.id.day_fri);
        satCB = view.findViewById(R.id.day_sat);

        // Listeners are attached before onResume pre-checks boxes, so that pre-check also reaches
        // handleCheck and fills selectedDays.
        sunCB.setOnCheckedChangeListener(this);
        monCB.setOnCheckedChangeListener(this);
        tueCB.setOnCheckedChangeListener(this);
        wedCB.setOnCheckedChangeListener(this);
        thuCB.setOnCheckedChangeListener(this);
        friCB.setOnCheckedChangeListener(this);
        satCB.setOnCheckedChangeListener(this);
        selectAllCB.setOnCheckedChangeListener(this);

        // Index in this list is the day number (0 = Sunday)
        checkboxDaysList.add(sunCB);
        checkboxDaysList.add(monCB);
        checkboxDaysList.add(tueCB);
        checkboxDaysList.add(wedCB);
        checkboxDaysList.add(thuCB);
        checkboxDaysList.add(friCB);
        checkboxDaysList.add(satCB);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: previousRepeatDays [1, 3] ticks the Monday and Wednesday boxes, and their
        // listeners make selectedDays [1, 3]; a null or empty list leaves every box clear.
        if(previousRepeatDays != null && previousRepeatDays.size()>0){
            if(previousRepeatDays.size()>=7) {
                // Ticking select-all cascades through onCheckedChanged to all seven day boxes
                // instead of ticking them here one by one.
                selectAllCB.setChecked(true);
            }else{
                for (int i = 0; i < previousRepeatDays.size(); i++) {
                    // Each stored value is used as a list index, so a value outside 0..6 throws;
                    // setChecked on a box already ticked does not fire its listener, so a repeated
                    // onResume adds nothing.
                    checkboxDaysList.get(previousRepeatDays.get(i)).setChecked(true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.back_arrow:
                // Action names are compared ignoring case, and the name decides which host
                // activity class the fragment is cast to before popping.
                if (actionName.equalsIgnoreCase("REPETAT_DAYS_ALARM")) {
                    ((AlarmActivity) getActivity()).popUpFragment();
                } else if (actionName.equalsIgnoreCase("REPETAT_DAYS_DRINKING_WATER_REMINDER")) {
                    ((AlertsActivity) getActivity()).popUpFragment();
                }

                break;
            case R.id.add_repeat_days:
                // Saved before popping so the preference is already written when the previous
                // screen runs again.
                addRepeatDays();
                if (actionName.equalsIgnoreCase("REPETAT_DAYS_ALARM")) {
                    ((AlarmActivity) getActivity()).popUpFragment();
                } else if (actionName.equalsIgnoreCase("REPETAT_DAYS_DRINKING_WATER_REMINDER")) {
                    ((AlertsActivity) getActivity()).popUpFragment();
                }
                break;
        }
    }

    private void addRepeatDays() {
        StringBuilder selectedDaysText = new StringBuilder();

        // Example: ticking Wednesday then Monday gives "3,1," with a trailing comma; with nothing
        // ticked, an empty string is stored.
        for(int i =0 ; i < selectedDays.size(); i++){
            selectedDaysText.append(selectedDays.get(i)+ ",");
        }

        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
        editor.putString(Constants.REPEAT_DAYS, selectedDaysText.toString());
        // commit writes synchronously, so the value is in place before onClick pops the fragment.
        editor.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps each box to its day number, which matches its index in checkboxDaysList.
        switch (buttonView.getId()) {
            case R.id.day_mon:
                handleCheck(buttonView, 1, isChecked);
                break;
            case R.id.day_tue:
                handleCheck(buttonView, 2, isChecked);
                break;
            case R.id.day_wed:
                handleCheck(buttonView, 3, isChecked);
                break;
            case R.id.day_thu:
                handleCheck(buttonView, 4, isChecked);
                break;
            case R.id.day_fri:
                handleCheck(buttonView, 5, isChecked);
                break;
            case R.id.day_sat:
                handleCheck(buttonView, 6, isChecked);
                break;
            case R.id.day_sun:
                handleCheck(buttonView, 0, isChecked);
                break;

            case R.id.select_all:
                // Unticking select-all clears every day box, and each of those changes passes
                // through handleCheck, emptying selectedDays.
                monCB.setChecked(isChecked);
                tueCB.setChecked(isChecked);
                wedCB.setChecked(isChecked);
                thuCB.setChecked(isChecked);
                friCB.setChecked(isChecked);
                satCB.setChecked(isChecked);
                sunCB.setChecked(isChecked);
                break;
        }
    }

    private void handleCheck(CompoundButton buttonView, int position, boolean isChecked) {
        if (isChecked) {
            selectedDays.add(position);
        } else if(!isChecked && selectedDays.contains(position)){
            // Removal goes through indexOf because remove(int) on a List<Integer> removes by
            // position; passing the day number directly would drop the wrong element, and day 5 on
            // a two-item list would throw.
            selectedDays.remove(selectedDays.indexOf(position));
        }
    }
}

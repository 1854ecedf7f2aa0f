/*
 * Shows two horizontal slider pickers for a daily calorie goal and a daily step goal, and stores
 * the chosen goals when the user leaves the screen. The constructor fills the value lists, and
 * onCreateView wires each list to a RecyclerView that uses SliderLayoutManager and SliderAdapter.
 * Each picker's selection callback records the chosen value and its index, and logs an analytics
 * event that depends on the watch type. Skip stores fixed defaults and Done stores the selected
 * values. Both write the calorie goal to shared preferences and the user model, then hand control
 * back to PersonalDataActivity.
 */
package com.talraTix.wristgear.view.ui.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.utils.ScreenUtils;
import com.talraTix.wristgear.view.ui.personal.slider.Number;
import com.talraTix.wristgear.view.ui.personal.slider.SliderAdapter;
import com.talraTix.wristgear.view.ui.personal.slider.SliderLayoutManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * The value lists belong to each instance and are filled once, in the constructor, so views
 * recreated later reuse the same lists.
 */
public class GoalSelectionFragment extends Fragment implements View.OnClickListener {
    Context m_contex;
    /**
     * TAG1 to TAG4 are event names used only when the watch type contains "Flash".
     */
    private static String TAG1 = "BW_Goals_Skip";
    private static String TAG2 = "BW_Goal_Steps_Set";
    private static String TAG3 = "BW_Goal_Calories_Set";

    private static String TAG4 = "BW_Goal_Step_Cal_Success";

    /**
     * These event names are used only when the watch type contains "Delta".
     */
    private static String BWD_Goals_Skip = "BWD_Goals_Skip";
    private static String BWD_Goal_Steps_Set = "BWD_Goal_Steps_Set";
    private static String BWD_Goal_Calories_Set = "BWD_Goal_Calories_Set";
    private static String BWD_Goal_Step_Cal_Success = "BWD_Goal_Step_Cal_Success";
    private static String TAG = "Goalselection.java";

    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView stepsPicker, calPicker;
    private TextView skip;
    private RelativeLayout done;
    public  String device_type;
    /**
     * Both lists are indexed directly by the layout position that SliderLayoutManager reports.
     */
    private ArrayList<Number> cals = new ArrayList<>();
    private ArrayList<Number> steps = new ArrayList<>();
    /**
     * Written on Skip, and it matches index 0 of the calorie list (100 kcal).
     */
    private int defaultCal = 100;
    /**
     * These stay 0 until a picker reports a selection, and Done writes them as they are.
     */
    private int selectedCal, selectedSteps;

    private SliderAdapter stepsAdapter, calAdapter;

    public GoalSelectionFragment() {
        initData();
    }

    // Calories: 100-2000 by 50; steps: 100-900 by 100, then 1000-50000 by 1000
    private void initData() {
        for (int i = 100; i <= 2000; i = i + 50) {
            cals.add(new Number(i, false, false));
        }
        // This gives 39 calorie entries and 9 + 50 = 59 step entries, so step index 9 is 1000 and
        // index 18 is 10000.
        for (int i = 100; i < 1000; i = i + 100) {
            steps.add(new Number(i, false, false));
        }
        for (int i = 1000; i <= 50000; i = i + 1000) {
            steps.add(new Number(i, false, false));
        }
    }

    /**
     * Both arguments are ignored, and the returned fragment already holds its lists from the
     * constructor.
     */
    public static GoalSelectionFragment newInstance(String param1, String param2) {
            return new GoalSelectionFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            m_contex=getContext();
            View view = inflater.inflate(R.layout.fragment_goal_selection, container, false);
            initView(view);
            return view;
        }

        private void initView(View view) {
            stepsPicker = view.findViewById(R.id.rv_horizontal_picker_steps);
            calPicker = view.findViewById(R.id.rv_horizontal_picker_cal);
            skip = view.findViewById(R.id.skip);
            done = view.findViewById(R.id.done);
            done.setOnClickListener(this);
            skip.setOnClickListener(this);
            // The pickers are built here because they need the lists that the constructor filled.
            setFirstHorizontalPicker();
            setSecondHorizontalPicker();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        private void setFirstHorizontalPicker() {
            // Padding of half the screen width minus 20 dp on each side leaves room for the items
            // at either end to scroll toward the middle.
            int padding = ScreenUtils.getScreenWidth(getActivity()) / 2 - ScreenUtils.dpToPx(getActivity(), 20);
            calPicker.setPadding(padding, 0, padding, 0);

            SliderLayoutManager layoutManager = new SliderLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            calPicker.setLayoutManager(layoutManager);
            calAdapter = new SliderAdapter();
            calPicker.setAdapter(calAdapter);
            calAdapter.setData(cals, getActivity(), "Kcal");
            // A tap only scrolls to the tapped item; the value is taken in the layout manager's
            // selection callback below.
            calAdapter.callback = new SliderAdapter.Callback() {
                @Override
                public void onItemClicked(View view) {
                    calPicker.smoothScrollToPosition(calPicker.getChildLayoutPosition(view));
                }
            };
            // Position 10 starts the calorie picker near 600 kcal (100 + 10 × 50).
            calPicker.smoothScrollToPosition(10);
            layoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int layoutPosition) {
                    // The index is also kept in a static field of SN88Constant, so it outlives
                    // this fragment.
                    selectedCal = cals.get(layoutPosition).getNumber();
                    calAdapter.updataData(layoutPosition);
                    SN88Constant.GOAL_CAL_SLIDER_NUMBER = layoutPosition;

                    device_type =   SN80Constant.getWatchType(GoalSelectionFragment.this.getContext());

                    // If the type contains neither "Flash" nor "Delta", no event is logged; the
                    // type is read again on every selection.
                    if (device_type.contains("Flash"))
                    {
                        EventUpdate.getInstance().updateToFirebaseString(GoalSelectionFragment.this.getContext(), TAG3, TAG3);
                    }else if (device_type.contains("Delta")){
                        EventUpdate.getInstance().updateToFirebaseString(GoalSelectionFragment.this.getContext(), BWD_Goal_Calories_Set, BWD_Goal_Calories_Set);

                    }

                }
            };
        }

        private void setSecondHorizontalPicker() {
            // This picker subtracts a 32 dp offset instead of the 20 dp used for calories.
            int padding = ScreenUtils.getScreenWidth(getActivity()) / 2 - ScreenUtils.dpToPx(getActivity(), 32);
            stepsPicker.setPadding(padding, 0, padding, 0);

            SliderLayoutManager layoutManager = new SliderLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            stepsPicker.setLayoutManager(layoutManager);
            stepsAdapter = new SliderAdapter();
            stepsPicker.setAdapter(stepsAdapter);
            stepsAdapter.setData(steps, getActivity(),"steps");
            // Position 18 starts the step picker near 10000 steps.
            stepsPicker.smoothScrollToPosition(18);
            stepsAdapter.callback = new SliderAdapter.Callback() {
                @Override
                public void onItemClicked(View view) {
                    stepsPicker.smoothScrollToPosition(stepsPicker.getChildLayoutPosition(view));
                }
            };
            layoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int layoutPosition) {
                    // The index maps through the two-part step list, so for example position 9
                    // gives 1000 and position 20 gives 12000.
                    selectedSteps = steps.get(layoutPosition).getNumber();
                    stepsAdapter.updataData(layoutPosition);
                    SN88Constant.GOAL_STEPS_SLIDER_NUMBER = layoutPosition;

                    device_type =   SN80Constant.getWatchType(GoalSelectionFragment.this.getContext());

                    if (device_type.contains("Flash"))
                    {
                        EventUpdate.getInstance().updateToFirebaseString(GoalSelectionFragment.this.getContext(), TAG2, TAG2);
                    }else if (device_type.contains("Delta")){
                        EventUpdate.getInstance().updateToFirebaseString(GoalSelectionFragment.this.getContext(), BWD_Goal_Steps_Set, BWD_Goal_Steps_Set);

                    }

                }
            };

        }

        @Override
        public void onClick(View v) {
            // The fragment is the click listener for both Skip and Done, so this switch tells them
            // apart by view id.
            switch (v.getId()) {
                case R.id.skip:
                    device_type =   SN80Constant.getWatchType(getContext());

                    // Only the Skip path checks the watch type for null before calling contains.
                    if(device_type!=null){

                        if (device_type.contains("Flash"))
                       {
                           EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
                       }else if (device_type.contains("Delta")){

                           EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goals_Skip, BWD_Goals_Skip);

                       }

                    }

                    // Mode 0 is Context.MODE_PRIVATE, and the value is stored as a string under
                    // the key "GOAL_CALORIES".
                    SharedPreferences.Editor editor1 = getContext().getSharedPreferences(SN88Constant.GOAL_CALORIES, 0).edit();
                    editor1.putString("GOAL_CALORIES", String.valueOf(defaultCal));
                    editor1.commit();
                    editor1.apply();
                    // Indexes 0 and 9 correspond to 100 kcal and 1000 steps, the same defaults
                    // written to the user model below.
                    SN88Constant.GOAL_CAL_SLIDER_NUMBER = 0;
                    SN88Constant.GOAL_STEPS_SLIDER_NUMBER = 9;
                    // The user model receives the same defaults before the activity moves on to
                    // the next screen.
                    App.getUserDetailsModel().setGoal_calorie(100);
                    App.getUserDetailsModel().setGoal_steps(1000);
                    ((PersonalDataActivity) getActivity()).navigateToAllSetScreen();
                    break;

                case R.id.done:

                     device_type =   SN80Constant.getWatchType(getContext());

                    if (device_type.contains("Flash"))
                    {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG4, TAG4);
                    }else if (device_type.contains("Delta")){
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Step_Cal_Success, BWD_Goal_Step_Cal_Success);

                    }

                    // The picker values go to the user model, and they are 0 if no selection was
                    // ever reported.
                    App.getUserDetailsModel().setGoal_steps(selectedSteps);
                    App.getUserDetailsModel().setGoal_calorie(selectedCal);
                    // Only the calorie goal is written to preferences here; the step goal is
                    // stored only in the user model before the activity call.
                    SharedPreferences.Editor editor = getContext().getSharedPreferences(SN88Constant.GOAL_CALORIES, 0).edit();
                    editor.putString("GOAL_CALORIES", String.valueOf(selectedCal));
                    editor.commit();
                    editor.apply();
                    ((PersonalDataActivity) getActivity()).savePersonalDataAndNavigateToAllSetScreen();
                    break;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

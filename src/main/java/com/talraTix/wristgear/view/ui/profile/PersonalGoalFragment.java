/*
 * Lets the user pick a daily calorie goal and a daily step goal on two horizontal sliders, then
 * hands both to the hosting GoalActivity for saving. The value lists are built once in the
 * constructor, and onCreateView binds the sliders to them. onViewCreated asks the activity for the
 * stored user record, which comes back through updateProfileUI. Each slider's layout manager
 * reports the centred position, which is mapped back through the same list to the chosen value and
 * kept in a static SN88Constant index. The save button merges those values into the app's
 * UserDetailsModel and closes the activity.
 */
package com.talraTix.wristgear.view.ui.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.model.db.UserDetailsModel;
import com.talraTix.wristgear.utils.ScreenUtils;
import com.talraTix.wristgear.view.ui.personal.slider.GoalSliderAdapter;
import com.talraTix.wristgear.view.ui.personal.slider.Number;
import com.talraTix.wristgear.view.ui.personal.slider.SliderLayoutManager;

import java.util.ArrayList;

public class PersonalGoalFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private ImageView backArrow;
    Context m_contex;
    private UserDetails userDetailsDB = null;
    UserDetailsModel userDetailsModel = null;

    private ProgressDialog progressDialog;
    private RecyclerView calPicker,stepsPicker;
    private RelativeLayout saveUserDataBT;
    private ArrayList<Number> cals=  new ArrayList<>();
    private ArrayList<Number> steps=  new ArrayList<>();
    private GoalSliderAdapter calAdapter, stepsAdapter;
    /**
     * Both stay 0 until the matching slider reports a selection, and saving writes them unchanged,
     * so a save before any selection stores 0.
     */
    private int selectedCal, selectedSteps;


    /**
     * Field initialisers run before this body, so cals and steps already exist when initData fills
     * them, and both lists are full before onCreateView binds the adapters.
     */
    public PersonalGoalFragment() {
        // Required empty public constructor
        initData();

    }

    /**
     * Both arguments are ignored, so the result is the same as calling the constructor.
     */
    public static PersonalGoalFragment newInstance(String param1, String param2) {
        PersonalGoalFragment fragment = new PersonalGoalFragment();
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
        View rootView = inflater.inflate(R.layout.activity_goal, container, false);
        // The sliders are built here from the lists filled in the constructor, and the progress
        // dialog is only created and given its message, not shown.
        initViews(rootView);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Saving Data please wait..");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host is cast to GoalActivity, so this fragment works only inside that activity; the
        // record arrives in updateProfileUI after the views exist, which matters because it may
        // refresh calAdapter.
        super.onViewCreated(view, savedInstanceState);
        ((GoalActivity) getActivity()).getPersonalData();

    }


    private void initData() {
        // calories: 100..2000 in steps of 50
        int p = 100;
        // i runs from 0 through 38 inclusive, giving 39 values that end at 100 + 38 × 50 = 2000.
        for (int i = 0; i <= 38; i++) {
            cals.add(new Number(p, false, false));
            p = p + 50;
        }
        // steps: 100..900 in steps of 100, then 1000..50000 in steps of 1000
        p=100;
        for(int i=0; i<9;i++){
            steps.add(new Number(p, false, false));
            p = p + 100;
        }
        // The first 1000 lands at index 9, the index the steps slider falls back to, and the 50
        // entries end at 50000, for 59 step values in all.
        p=1000;
        for(int i=0; i<50;i++){
            steps.add(new Number(p, false, false));
            p = p + 1000;
        }

    }


    private void initViews(View rootView) {
        TextView headerText = rootView.findViewById(R.id.welcome_tv);
        headerText.setText("Goal Setup");
        stepsPicker = rootView.findViewById(R.id.rv_horizontal_picker_steps);
        calPicker = rootView.findViewById(R.id.rv_horizontal_picker_cal);
        backArrow = rootView.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);
        saveUserDataBT = rootView.findViewById(R.id.save_user_data);
        saveUserDataBT.setOnClickListener(this);
        setFirstHorizontalPicker();
        setSecondHorizontalPicker();

    }

    /**
     * Keeps the loaded record even when it is null. A null record makes save write only the two
     * goals. A nonzero calorie goal appends onto cals only those values from that goal up to 2000
     * that it does not already hold, and the calorie adapter is then refreshed.
     */
    public void updateProfileUI(UserDetails userDetails){
        this.userDetailsDB = userDetails;
        if(null != userDetails){
            Log.e("CAL_UPDATE123", "123CAL"+userDetails.goal_calorie);
            // Example: a goal of 300 is already present, so nothing is added and the adapter is
            // untouched; a goal of 125 appends 125, 175 … 1975 after the existing 2000 entry, 38
            // new values, and stops at 2025.
            if(userDetails.goal_calorie!=0){
                int p = userDetails.goal_calorie;
                boolean added = false;
                while (p <= 2000) {
                    if (!containsCal(p)) {
                        cals.add(new Number(p, false, false));
                        added = true;
                    }
                    p = p + 50;
                }
                // calAdapter is null if this runs before onCreateView; the appended values are
                // then picked up when setFirstHorizontalPicker binds the list.
                if (added && calAdapter != null) {
                    calAdapter.setData(cals, getActivity());
                    calAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Linear scan of cals by value, which keeps repeated loads of the same goal from adding
     * duplicate entries.
     */
    private boolean containsCal(int value) {
        for (Number n : cals) {
            if (n.getNumber() == value) {
                return true;
            }
        }
        return false;
    }

    private void setFirstHorizontalPicker() {
        // Padding both sides with half the screen width less 20 dp lets the end entries reach the
        // middle; if 20 dp is 60 px on a 1080 px screen, each side gets 480 px.
        int horizontalOffSet = ScreenUtils.getScreenWidth(getActivity()) / 2
                - ScreenUtils.dpToPx(getActivity(), 20);

        calPicker.setPadding(horizontalOffSet, 0, horizontalOffSet, 0);

        SliderLayoutManager layoutManager = new SliderLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        calPicker.setLayoutManager(layoutManager);

        calAdapter = new GoalSliderAdapter();
        calPicker.setAdapter(calAdapter);
        calAdapter.setData(cals,getActivity());
        // A stored calorie goal of at least 100 restores the last centred index kept in
        // GOAL_CAL_SLIDER_NUMBER by the callback below; otherwise the slider starts at index 0,
        // which is 100 calories.
        if(SN88Constant.GOAL_CAL_VALUE>=100){
            this.calPicker.smoothScrollToPosition(SN88Constant.GOAL_CAL_SLIDER_NUMBER);
        }else {
            this.calPicker.smoothScrollToPosition(0);
        }

        calAdapter.callback = new GoalSliderAdapter.Callback() {
            @Override public void onItemClicked(View view) {
                // Tapping an item only scrolls it to the centre; the selected value itself arrives
                // through the layout manager callback.
                calPicker.smoothScrollToPosition(calPicker.getChildLayoutPosition(view));
            }
        };

        layoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
            @Override public void onItemSelected(int layoutPosition) {
                // layoutPosition indexes cals directly, so the adapter must show the same list in
                // the same order.
                selectedCal =  cals.get(layoutPosition).getNumber();
                SharedPreferences prefs = getContext().getSharedPreferences(SN88Constant.GOAL_CALORIES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The value is written as a string under key GOAL_CALORIES in the preference file
                // named by SN88Constant.GOAL_CALORIES on every selection change, not only on save.
                editor.putString("GOAL_CALORIES",String.valueOf(selectedCal));
                editor.commit();
                editor.apply();
                calAdapter.updataData(layoutPosition);
                SN88Constant.GOAL_CAL_SLIDER_NUMBER = layoutPosition;

            }

        };
    }

    private void setSecondHorizontalPicker() {
        // Uses the same centring as the calorie slider, with a 32 dp inset instead of 20.
        int horizontalOffSet = ScreenUtils.getScreenWidth(getActivity()) / 2
                - ScreenUtils.dpToPx(getActivity(), 32);

        stepsPicker.setPadding(horizontalOffSet, 0, horizontalOffSet, 0);

        SliderLayoutManager layoutManager = new SliderLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stepsPicker.setLayoutManager(layoutManager);

        stepsAdapter = new GoalSliderAdapter();
        stepsPicker.setAdapter(stepsAdapter);
        stepsAdapter.setData(steps, getActivity());
        // Without a stored steps goal of at least 100, the slider falls back to index 9, the
        // 1000-step entry.
        if(SN88Constant.GOAL_STEPS_VALUE>=100){
            this.stepsPicker.smoothScrollToPosition(SN88Constant.GOAL_STEPS_SLIDER_NUMBER);
        }else {
            this.stepsPicker.smoothScrollToPosition(9);
        }

        stepsAdapter.callback = new GoalSliderAdapter.Callback() {
            @Override public void onItemClicked(View view) {
                stepsPicker.smoothScrollToPosition(stepsPicker.getChildLayoutPosition(view));
            }
        };

        layoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
            @Override public void onItemSelected(int layoutPosition) {
                // Unlike the calorie slider, the step goal is kept only in this field and the
                // static index, and nothing reaches preferences until save.
                selectedSteps =  steps.get(layoutPosition).getNumber();
                stepsAdapter.updataData(layoutPosition);
                SN88Constant.GOAL_STEPS_SLIDER_NUMBER = layoutPosition;
            }
        };
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    @Override
    public void onClick(View v) {
        // Back closes the activity without saving, and clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.back_arrow:
                getActivity().finish();
                break;
            case  R.id.save_user_data:
                prepareSaveToDB();
                break;
        }
    }
    private void prepareSaveToDB() {
        SN88Constant.setAepeteNotistatus(getContext(), false,false);
        // With a loaded record, its profile fields are copied over and the units are forced to kg
        // and Centimeters; without one, only the two goals are set and the rest of the model stays
        // as App returned it.
        if(null != userDetailsDB){
            userDetailsModel = App.getUserDetailsModel();
            userDetailsModel.setName(userDetailsDB.name);
            userDetailsModel.setGoal_calorie(selectedCal);
            userDetailsModel.setGoal_steps(selectedSteps);
            userDetailsModel.setWeightUnit("kg");
            userDetailsModel.setWeight(userDetailsDB.weight);
            userDetailsModel.setHeight(userDetailsDB.height);
            userDetailsModel.setHeight_unit("Centimeters");
            userDetailsModel.setAge(userDetailsDB.age);
            userDetailsModel.setGender(userDetailsDB.gender);
            userDetailsModel.setDob(userDetailsDB.dob);
            ((GoalActivity) getActivity()).savePersonalData(userDetailsModel);
            // savePersonalData is called before finish, so the activity is still alive when the
            // save is handed to it.
            getActivity().finish();
        }else {
            userDetailsModel = App.getUserDetailsModel();
            userDetailsModel.setGoal_calorie(selectedCal);
            userDetailsModel.setGoal_steps(selectedSteps);
            ((GoalActivity) getActivity()).savePersonalData(userDetailsModel);
            getActivity().finish();
        }

    }
}

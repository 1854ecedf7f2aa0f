/*
 * Collects the user's weight in the setup flow with a horizontal slider that shows either
 * kilograms or pounds. Either the tab bar or the two unit labels switch the unit; each switch
 * reloads the adapter and scrolls to a default entry. Selections reported by the slider layout
 * manager update the shared weight field. Next saves that weight and unit to the App user model,
 * Skip saves 0 and an empty unit, and both then load GoalSelectionFragment. Analytics events
 * depend on whether the watch type contains "Flash" or "Delta".
 */
package com.talraTix.wristgear.view.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.utils.ScreenUtils;
import com.talraTix.wristgear.view.ui.personal.slider.Number;
import com.talraTix.wristgear.view.ui.personal.slider.SliderAdapter;
import com.talraTix.wristgear.view.ui.personal.slider.SliderLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WeightSelectionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WeightSelectionFragment extends Fragment implements View.OnClickListener {
    /**
     * Index i holds 20 + i kg, so the list covers 20 to 170 kg in 151 entries.
     */
    private ArrayList<Number> kgs = new ArrayList<>();
    /**
     * Index i holds 44 + i lb, so the list covers 44 to 374 lb in 331 entries.
     */
    private ArrayList<Number> pounds = new ArrayList<>();
    private RecyclerView weightPicker;
    private RelativeLayout next;
    private TextView skip;
    private TextView kgUnit;
    private TextView poundsUnit;
    private TextView weightUnitInfoText;
    private boolean isKgUnitSelected = true;
    private SliderAdapter weightAdapter;
    private TabLayout tabLayout;
    private String weightUnit = "kg";
    /**
     * Stays 0 until the layout manager reports a selection, so pressing Next before any selection
     * saves 0.
     */
    private int weight;
    Context m_contex;

    private static String TAG = "Weightselection.java";
    private static String TAG1 = "BW_Weight_Skip";
    private static String TAG2="BW_Goal_Weight_Set";
    private static String TAG3="BW_Goal_Weight_Success";
    private FirebaseAnalytics mFirebaseAnalytics;
    public String device_type;
    private static String BWD_Weight_Skip = "BWD_Weight_Skip";
    private static String BWD_Goal_Weight_Set="BWD_Goal_Weight_Set";
    private static String BWD_Goal_Weight_Success="BWD_Goal_Weight_Success";
    public WeightSelectionFragment() {
        // Required empty public constructor
        initData();
    }
    /**
     * Runs from the constructor, after the field initializers have created both lists. It fills
     * them again each time an instance is made, including when the framework re-creates the
     * fragment.
     */
    private void initData() {
        for (int i = 20; i <= 170; ++i) {
            kgs.add(new Number(i, false, false));
        }
        for (int i = 44; i <= 374; ++i) {
            pounds.add(new Number(i, false, false));
        }
    }

    public static WeightSelectionFragment newInstance(String param1, String param2) {
        WeightSelectionFragment fragment = new WeightSelectionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        m_contex=getContext();
        View view = inflater.inflate(R.layout.fragment_weight_selection, container, false);
        initView(view);
        return view;
    }

    /**
     * setWeightPicker must run before addtabs. Selecting the first tab calls handleKgUnit, which
     * uses weightAdapter, and that adapter only exists after setWeightPicker has run.
     */
    private void initView(View view) {
        weightPicker = view.findViewById(R.id.rv_horizontal_picker_weight);
        next = view.findViewById(R.id.next);
        skip = view.findViewById(R.id.skip);
        kgUnit = view.findViewById(R.id.kgUnit);
        poundsUnit = view.findViewById(R.id.poundUnit);
        weightUnitInfoText = view.findViewById(R.id.weight_unit_text);
        tabLayout = view.findViewById(R.id.tab_layout);
        kgUnit.setOnClickListener(this);
        poundsUnit.setOnClickListener(this);
        next.setOnClickListener(this);
        skip.setOnClickListener(this);
        setWeightPicker();
        addtabs();
    }
    private void addtabs() {

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        // Tab 0 is kilograms and tab 1 is pounds, matching the position test in the listener
        // below.
        tabLayout.getTabAt(1).setText("POUND");
        tabLayout.getTabAt(0).setText(" KG ");
        // Reaches into the tab strip and takes the first tab's view, then sets its layout weight
        // to 0.4 to change its share of the row width.
        LinearLayout linearLayout = (LinearLayout)((LinearLayout)tabLayout.getChildAt(0)).getChildAt(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.weight = (float) 0.4;
        linearLayout.setLayoutParams(layoutParams);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition()==0){
                    handleKgUnit();
                }else{
                    handlePoundsUnit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Adding the first tab already selected it. So the select() call at the end of this
            // method arrives here, not in onTabSelected, and this mirror is what loads the
            // kilogram list on first display.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if(tab.getPosition()==0){
                    handleKgUnit();
                }else{
                    handlePoundsUnit();
                }
            }
        });
        // Puts the picker into the kilogram state on first display, which also logs the weight-set
        // event once.
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void setWeightPicker() {
        // Both side paddings are half the screen width minus 32 dp, which lets the edge items
        // scroll toward the middle. For example, a 1080 px wide screen at density 3 gives 540 − 96
        // = 444 px on each side.
        int paddingOffset = ScreenUtils.getScreenWidth(getActivity())/2 - ScreenUtils.dpToPx(getActivity(),32);
        weightPicker.setPadding(paddingOffset,0,paddingOffset,0);
        SliderLayoutManager sliderLayoutManager = new SliderLayoutManager(getActivity());
        sliderLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weightPicker.setLayoutManager(sliderLayoutManager);
        weightAdapter = new SliderAdapter();
        weightPicker.setAdapter(weightAdapter);
        weightAdapter.setData(kgs,getActivity(),"kgs");
        // Position 40 in kgs is 60 kg.
        weightPicker.smoothScrollToPosition(40);
        weightAdapter.callback = new SliderAdapter.Callback() {
            @Override
            public void onItemClicked(View view) {
                weightPicker.smoothScrollToPosition(weightPicker.getChildLayoutPosition(view));
            }
        };
        sliderLayoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int layoutPosition) {
                // Chooses the list by the current unit. The layout position is used as a list
                // index, so position 40 gives 60 kg in kilograms and 84 lb in pounds.
                if(weightUnit.equalsIgnoreCase("kg")){
                    weight = kgs.get(layoutPosition).getNumber();
                }else{
                    weight = pounds.get(layoutPosition).getNumber();
                }
                // Passes the new position to the adapter, which is given each selection the layout
                // manager reports.
                weightAdapter.updataData(layoutPosition);

            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The unit labels switch units directly but do not change which tab is selected.
            case R.id.kgUnit:
                handleKgUnit();
                break;

            case R.id.poundUnit:
                handlePoundsUnit();
                break;
            case R.id.next:
                device_type=SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG3, TAG3);
                }else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Weight_Success, BWD_Goal_Weight_Success);
                }
                // Saves the weight last reported by the slider together with the current unit,
                // either "kg" or "pounds".
                App.getUserDetailsModel().setWeight(weight);
                App.getUserDetailsModel().setWeightUnit(weightUnit);

                ((PersonalDataActivity) getActivity()).loadFragment(new GoalSelectionFragment());
                break;

            case R.id.skip:
                device_type=SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
                }else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Weight_Skip, BWD_Weight_Skip);
                }
                // A skipped weight is stored as 0 with an empty unit string.
                App.getUserDetailsModel().setWeight(0);
                App.getUserDetailsModel().setWeightUnit("");

                ((PersonalDataActivity) getActivity()).loadFragment(new GoalSelectionFragment());
                break;
        }
    }

    /**
     * Reached from the kilogram label, from a tab select or reselect, and once at startup. Each
     * call sends the weight-set event again, swaps the adapter to the kgs list and scrolls to its
     * index 40, which is 60 kg.
     */
    private void handleKgUnit(){

        device_type=SN80Constant.getWatchType(getContext());
        if(device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
        }else if(device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Weight_Set, BWD_Goal_Weight_Set);
        }
        // weightUnit must change before any scroll callback arrives, because onItemSelected uses
        // it to choose which list to index.
        weightUnit = "kg";
        weightUnitInfoText.setText("kgs");
        weightAdapter.setData(kgs,getActivity(),"kgs");
        weightPicker.smoothScrollToPosition(40);
        isKgUnitSelected = true;
        // The chosen unit label takes the accent colour and the other label returns to white.
        kgUnit.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        poundsUnit.setTextColor(getResources().getColor(R.color.color_white));
    }

    private void handlePoundsUnit(){
        device_type=SN80Constant.getWatchType(getContext());
        if(device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
        }else if(device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Weight_Set, BWD_Goal_Weight_Set);
        }
        weightUnit = "pounds";
        weightUnitInfoText.setText("pounds");
        weightAdapter.setData(pounds,getActivity(),"pounds");
        // Index 88 in pounds is 132 lb, which is about the same weight as the 60 kg default.
        weightPicker.smoothScrollToPosition(88);
        isKgUnitSelected = false;
        poundsUnit.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        kgUnit.setTextColor(getResources().getColor(R.color.color_white));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

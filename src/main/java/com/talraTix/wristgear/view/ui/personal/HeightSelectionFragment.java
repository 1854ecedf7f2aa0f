/*
 * Lets the user pick a height on two horizontal snapping pickers, either feet plus inches or
 * centimetres, and writes the result into the shared user details model before moving on to
 * WeightSelectionFragment. The value lists are built once in the constructor. initView wires up
 * the pickers and then the tabs, and selecting tab 0 switches the screen into feet mode through
 * handleFeetUnit. The second picker serves both inches and centimetres: the unit handlers swap its
 * data and flip isCentimeteresUnitSelected, and the snap callbacks copy the centred value into
 * heightFt, heightIn or heightCm as strings. onClick reads those strings on Next, or stores an
 * empty unit and "0" on Skip.
 */
package com.talraTix.wristgear.view.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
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

public class HeightSelectionFragment extends Fragment implements View.OnClickListener {
    private TextView skip,inchInfoText,feetInfoText,feetUnit,centimetersUnit;
    private RecyclerView firstPicker,secondPicker;
    private SliderAdapter firstAdapter,secondAdapter;
    private RelativeLayout next;
    private  ConstraintLayout firstSliderLayout;
    /**
     * Starts true, with heightUnit "Centimeters", but addtabs switches to feet mode during
     * initView, so the first mode shown is feet. It also decides which list the second picker's
     * snapped index is read from, so it must match the data currently loaded into secondAdapter.
     */
    private boolean isCentimeteresUnitSelected=true;
    private static final String TAG = "Heightselection.java";
    private TabLayout tabLayout;
    Context m_contex;
    /**
     * Height parts are kept as text and change only when a picker snaps, so "0" remains until
     * then; onResume relies on heightFt always parsing as an integer.
     */
    private String heightFt="0",heightIn="0",heightCm="0",heightUnit="Centimeters";
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String BWD_Goal_Height_Set = "BWD_Goal_Height_Set";
    private static final String BWD_Goal_Height_Success = "BWD_Goal_Height_Success";
    private static final String BWD_Height_Skip = "BWD_Height_Skip";
    private static final String TAG1 = "BW_Height_Skip";
    private static final String TAG2 = "BW_Goal_Height_Set";
    private static final String TAG3 = "BW_Goal_Height_Success";
    public String device_type;
    /**
     * The list fields further down are initialized before this body runs, so initData fills empty
     * lists, and a fragment recreated through this constructor gets them again.
     */
    public HeightSelectionFragment()
    {
        initData();
    }

    public static HeightSelectionFragment newInstance(String param1, String param2) {
        HeightSelectionFragment fragment = new HeightSelectionFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_contex = getContext();
        View view=inflater.inflate(R.layout.fragment_height_selection,container,false);
        initView(view);
        return view;
    }
    private void initView(View view)
    {
        secondPicker=view.findViewById(R.id.rv_horizontal_picker_inch);
        firstPicker=view.findViewById(R.id.rv_horizontal_picker);
        next=view.findViewById(R.id.next);
        skip=view.findViewById(R.id.skip);
        feetUnit=view.findViewById(R.id.feet);
        centimetersUnit=view.findViewById(R.id.centimeters);
        inchInfoText=view.findViewById(R.id.inch_text);
        feetInfoText=view.findViewById(R.id.feet_text);
        firstSliderLayout=view.findViewById(R.id.first_slider_layout);
        tabLayout = view.findViewById(R.id.tab_layout);
        feetUnit.setOnClickListener(this);
        skip.setOnClickListener(this);
        centimetersUnit.setOnClickListener(this);
        next.setOnClickListener(this);
        // Both pickers must be set up before addtabs, because selecting the feet tab runs
        // handleFeetUnit, which uses both adapters and both pickers.
        setSecondHorizontalPicker();
        setFirstHorizontalPicker();
        addtabs();

    }
    private void addtabs(){
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(1).setText(" CM ");
        tabLayout.getTabAt(0).setText("FEET");
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition()== 0) {
                    handleFeetUnit();
                } else {
                    handleCentimetersUnit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition()== 0) {
                    handleFeetUnit();
                } else {
                    handleCentimetersUnit();
                }

            }
        });
        // Tab 0 reaches handleFeetUnit whether TabLayout reports this as a new selection or as a
        // reselection, since both callbacks route position 0 the same way.
        tabLayout.getTabAt(0).select();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
    private void setFirstHorizontalPicker() {
        //calculate the horizontal padding to apply on x axis of rv
        int horizontalPadding = (ScreenUtils.getScreenWidth(getActivity())/2)
                - ScreenUtils.dpToPx(getActivity(),32);

        // The same padding goes on both sides; for example, a 1080 px wide screen where 32 dp is
        // 96 px gives 540 - 96 = 444 px.
        firstPicker.setPadding(horizontalPadding,0,horizontalPadding,0);

        final SliderLayoutManager sliderLayoutManager = new SliderLayoutManager(getActivity());
        sliderLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        firstPicker.setLayoutManager(sliderLayoutManager);


        //Add some data to rv Data
        firstAdapter =  new SliderAdapter();

        firstAdapter.setData(feet,getActivity(),"feet");
        firstPicker.setAdapter(firstAdapter);
        // Index 3 in feet (2 to 10) is 5 ft.
        firstPicker.smoothScrollToPosition(3);


        //add clickListener callback in adapter to handle item click
        firstAdapter.callback = new SliderAdapter.Callback() {
            @Override
            public void onItemClicked(View view) {

                firstPicker.smoothScrollToPosition(firstPicker.getChildLayoutPosition(view));
            }
        };

        //add scrollListener callback in slider layoutManager to handle rv snap
        sliderLayoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int layoutPosition) {
                firstAdapter.updataData(layoutPosition);
                // Feet start at 2, so layout position p means p + 2 feet; for example, position 3
                // stores "5".
                heightFt=""+feet.get(layoutPosition).getNumber();

            }
        };
    }
    private void setSecondHorizontalPicker() {
        //calculate the horizontal padding to apply on x axis of rv
        int horizontalPadding = (ScreenUtils.getScreenWidth(getActivity())/2)
                - ScreenUtils.dpToPx(getActivity(),32);

        secondPicker.setPadding(horizontalPadding,0,horizontalPadding,0);

        final SliderLayoutManager sliderLayoutManager = new SliderLayoutManager(getActivity());
        sliderLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        secondPicker.setLayoutManager(sliderLayoutManager);


        //Add some data to rv Data
        secondAdapter = new SliderAdapter();
        secondPicker.setAdapter(secondAdapter); //Set Adapter
        secondAdapter.setData(centimeters,getActivity(),"inch"); // Data in adapter

        // Index 109 in centimeters (60 to 304) is 169 cm.
        secondPicker.smoothScrollToPosition(109);
        //add clickListener callback in adapter to handle item click
        secondAdapter.callback = new SliderAdapter.Callback() {
            @Override
            public void onItemClicked(View view) {

                 secondPicker.smoothScrollToPosition(secondPicker.getChildLayoutPosition(view)); //smooth scroll to clicked position
            }
        };

        //add scrollListener callback in slider layoutManager to handle rv snap
        sliderLayoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int layoutPosition) {
                // The same layout position means different heights in each mode: position 9 reads
                // 9 in from inch but 69 cm from centimeters.
                if(isCentimeteresUnitSelected)
                    heightCm=""+centimeters.get(layoutPosition).getNumber();
                else
                    heightIn=""+inch.get(layoutPosition).getNumber();

                secondAdapter.updataData(layoutPosition);


            }
        };
    }
    private ArrayList<Number> feet=new ArrayList<>();
    private ArrayList<Number> inch=new ArrayList<>();
    private ArrayList<Number> centimeters=new ArrayList<>();

    /**
     * Builds 9 feet values (2 to 10), 12 inch values (0 to 11) and 245 centimetre values (60 to
     * 304), each with both Number flags false.
     */
    private void initData() {
        for(int i=2;i<11;i++)
            feet.add(new Number(i, false, false));
        for(int i=0;i<12;i++)
            inch.add(new Number(i, false, false));
        for(int i=60;i<305;i++)
            centimeters.add(new Number(i, false, false));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume scrolls the feet picker back to the chosen feet value, even in centimetre
        // mode where that picker is hidden. Before any selection, 9 / 2 = 4 gives 6 ft.
        int feetIndex = Integer.parseInt(heightFt) - 2;
        firstPicker.smoothScrollToPosition(feetIndex >= 0 ? feetIndex : feet.size()/2);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.feet:
                handleFeetUnit();
                break;
            case R.id.centimeters:
                handleCentimetersUnit();
                break;
            // Logs a skip event only for watch types containing "Flash" or "Delta", and no event
            // otherwise. It then stores "0" with an empty unit, whatever the pickers show.
            case  R.id.skip:
                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
                } else if (device_type.contains("Delta"))
                {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Height_Skip, BWD_Height_Skip);
                }
                App.getUserDetailsModel().setHeight_unit("");
                App.getUserDetailsModel().setHeight("0");
                ((PersonalDataActivity)getActivity()).loadFragment(new WeightSelectionFragment());
                break;
            case R.id.next:
                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG3, TAG3);
                } else if (device_type.contains("Delta"))
                {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Height_Success, BWD_Goal_Height_Success);
                }
                // Feet mode joins the parts with a dot, so 5 ft 9 in becomes "5.9" and 5 ft 10 in
                // becomes "5.10".
                if(isCentimeteresUnitSelected)
                    App.getUserDetailsModel().setHeight(heightCm);

                else
                    App.getUserDetailsModel().setHeight(heightFt+"."+heightIn);

                // heightUnit is whatever the last unit handler set, "Feet" or "Centimeters".
                App.getUserDetailsModel().setHeight_unit(heightUnit);
                ((PersonalDataActivity)getActivity()).loadFragment(new WeightSelectionFragment());
                break;
        }
    }
    /**
     * Switches to feet mode. It logs the height-set event, shows the feet slider, reloads both
     * adapters and scrolls to 5 ft (index 3) and 9 in (index 9). The feet scroll is posted 50 ms
     * later, while the inch scroll is requested at once. heightFt and heightIn change only when
     * the pickers report a snap, not here.
     */
    private void handleFeetUnit() {
        device_type = SN80Constant.getWatchType(getContext());
        if(device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
        } else if (device_type.contains("Delta"))
        {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Height_Set, BWD_Goal_Height_Set);
        }
        heightUnit="Feet";
        firstSliderLayout.setVisibility(View.VISIBLE);
        feetInfoText.setVisibility(View.VISIBLE);
        inchInfoText.setText("inch");
        firstAdapter.setData(feet,getActivity(),"feet");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                firstPicker.smoothScrollToPosition(3);
            }
        }, 50);
         secondAdapter.setData(inch,getActivity(),"inch");
        secondPicker.smoothScrollToPosition(9);
        // After this, snaps of the second picker are read from inch, matching the data just
        // loaded.
        isCentimeteresUnitSelected=false;

        // The chosen unit gets the border colour and the other unit turns white;
        // handleCentimetersUnit does the reverse.
        feetUnit.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        centimetersUnit.setTextColor(getResources().getColor(R.color.color_white));
    }

    /**
     * Reuses the second picker for centimetres, scrolled to 169 cm, and hides the feet slider.
     * heightFt and heightIn keep their last values but are ignored on Next while the flag is true.
     */
    private void handleCentimetersUnit() {
        device_type = SN80Constant.getWatchType(getContext());
        if(device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
        } else if (device_type.contains("Delta"))
        {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Height_Set, BWD_Goal_Height_Set);
        }
        heightUnit="Centimeters";
        secondAdapter.setData(centimeters,getActivity(),"cm");
        secondPicker.smoothScrollToPosition(109);
        inchInfoText.setText("cms");
        feetInfoText.setVisibility(View.GONE);
        firstSliderLayout.setVisibility(View.GONE);
        isCentimeteresUnitSelected=true;
        centimetersUnit.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        feetUnit.setTextColor(getResources().getColor(R.color.color_white));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

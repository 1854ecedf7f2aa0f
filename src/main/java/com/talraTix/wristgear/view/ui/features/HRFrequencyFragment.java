/*
 * Lets the user pick an automatic heart-rate measurement interval from a horizontal snapping list
 * and saves it. onCreateView inflates the layout, wires the buttons, fills data with the choices,
 * then builds the picker. The layout manager's selection callback keeps frequency in step with the
 * centred item. The done button writes frequency through SN80Constant before popping the fragment,
 * while the back arrow pops without saving.
 */
package com.talraTix.wristgear.view.ui.features;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.utils.ScreenUtils;
import com.talraTix.wristgear.view.ui.personal.slider.Number;
import com.talraTix.wristgear.view.ui.personal.slider.SliderAdapter;
import com.talraTix.wristgear.view.ui.personal.slider.SliderLayoutManager;

import java.util.ArrayList;

public class HRFrequencyFragment extends Fragment implements View.OnClickListener {

    private ImageView backArrow;
    private RecyclerView frequencyPicker;
    private RelativeLayout addDrinkingFrequency;
    /**
     * Picker entries, filled by prepareData and read by position in the selection callback, so a
     * list index and its adapter position refer to the same entry.
     */
    private ArrayList<Number> data = new ArrayList<>();
    /**
     * Value of the selected entry, rewritten on each selection; it holds 0 until the layout
     * manager first reports one, and the done button saves whatever it holds.
     */
    int frequency;

    public static HRFrequencyFragment newInstance() {
        return new HRFrequencyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_drinking_frequency, container, false);
        initViews(v);
        // prepareData must run before setHorizontalPicker, because the adapter is handed this list
        // there.
        prepareData();
        setHorizontalPicker(v);
        return v;
    }

    private void initViews(View v) {
        ((TextView)v.findViewById(R.id.welcome_tv)).setText("Heart rate Frequency");
        backArrow = v.findViewById(R.id.back_arrow);
        addDrinkingFrequency = v.findViewById(R.id.add_drinking_frequency);
        addDrinkingFrequency.setOnClickListener(this);
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void prepareData() {
        // Yields six entries, 10 through 60 in steps of 10; the strict bound excludes 70.
        for (int i = 10 ; i < 70; i+=10){
            data.add(new Number(i, false, false));
        }
    }

    private void setHorizontalPicker(View view) {
        frequencyPicker = view.findViewById(R.id.rv_horizontal_picker);

        // Equal side padding of half the screen width less 32 dp lets the first and last items
        // scroll to the middle; on a 1080 px wide screen it is 540 px minus the pixel size of 32
        // dp.
        int a =ScreenUtils.getScreenWidth(getActivity())/2 - ScreenUtils.dpToPx(getActivity(),32);
        frequencyPicker.setPadding(a,0,a,0);

        SliderLayoutManager layoutManager = new SliderLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        frequencyPicker.setLayoutManager(layoutManager);
        SliderAdapter sliderAdapter = new SliderAdapter();
        frequencyPicker.setAdapter(sliderAdapter);

        sliderAdapter.setData(data, getActivity(),"");

        sliderAdapter.callback = new SliderAdapter.Callback() {
            @Override
            public void onItemClicked(View view) {
                // Scroll to the clicked item
                frequencyPicker.smoothScrollToPosition(frequencyPicker.getChildLayoutPosition(view));
            }
        };

        frequencyPicker.smoothScrollToPosition(0);

        layoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int layoutPosition) {
                sliderAdapter.updataData(layoutPosition);
                // Positions map straight to values: position 2 gives data.get(2), which is 30.
                frequency = data.get(layoutPosition).getNumber();
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_drinking_frequency:
                SN80Constant.setAutoHeartRateFrequency(getContext(), frequency);
                ((FeaturesActivity) getActivity()).popUpFragment();
                break;

            case R.id.back_arrow:
                ((FeaturesActivity) getActivity()).popUpFragment();
                break;
        }
    }
}

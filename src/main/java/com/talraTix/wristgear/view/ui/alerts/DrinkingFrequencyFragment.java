/*
 * Shows a horizontal slider of numeric options for one of three alert settings, chosen by the
 * frequencyType argument, and saves the picked value to shared preferences. onCreateView runs
 * initViews, prepareData and setHorizontalPicker in that order. The title and click handlers are
 * set first, then the option list is filled, then the picker is bound to that list. The selection
 * listener keeps the frequency field and AlertsActivity.drinkingWaterfrequency in step with the
 * selected option. The save button writes frequency under a key chosen by the same three-way split
 * on frequencyType, then asks AlertsActivity to pop this screen.
 */
package com.talraTix.wristgear.view.ui.alerts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.ScreenUtils;
import com.talraTix.wristgear.view.ui.personal.slider.Number;
import com.talraTix.wristgear.view.ui.personal.slider.SliderAdapter;
import com.talraTix.wristgear.view.ui.personal.slider.SliderLayoutManager;

import java.util.ArrayList;

public class DrinkingFrequencyFragment extends Fragment implements View.OnClickListener {
    /**
     * Options shown by the picker. prepareData fills it once, it is handed to the adapter, and it
     * is indexed by the layout positions the slider reports.
     */
    private ArrayList<Number> data = new ArrayList<>();
    private String frequencyType;
    private ImageView backArrow;
    private RecyclerView frequencyPicker;
    private RelativeLayout addDrinkingFrequency;
    /**
     * Value the save button stores. It stays 0 when the option list is empty, because neither the
     * initial pick nor the selection callback sets it then.
     */
    int frequency;

    /**
     * Empty constructor the framework uses to recreate the fragment. On that path frequencyType
     * comes back only through onCreate reading the arguments.
     */
    public DrinkingFrequencyFragment() {

    }

    /**
     * frequencyType is set here and kept in the arguments so onCreate can restore it, and every
     * lifecycle method below dereferences it, so it must be non-null before onCreateView runs.
     */
    public static DrinkingFrequencyFragment newInstance(String frequencyType) {
        DrinkingFrequencyFragment drinkingFrequencyFragment = new DrinkingFrequencyFragment();
        drinkingFrequencyFragment.frequencyType = frequencyType;
        Bundle args = new Bundle();
        args.putString("frequencyType", frequencyType);
        drinkingFrequencyFragment.setArguments(args);
        return drinkingFrequencyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the field set in newInstance is gone, so it is read back from the
        // arguments bundle.
        if (getArguments() != null) {
            frequencyType = getArguments().getString("frequencyType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_drinking_frequency, container, false);
        initViews(v);
        prepareData();
        setHorizontalPicker(v);
        return v;
    }

    private void initViews(View v) {
        // Any type other than the two named ones falls through to the threshold title, just as it
        // falls through to the hundred-step list in prepareData and the threshold key in onClick.
        if (frequencyType.equalsIgnoreCase("TYPE_DRINKING_FREQUENCY")) {
            TextView WelcomTV = v.findViewById(R.id.welcome_tv);
            WelcomTV.setText("Drinking Frequency");
        } else if (frequencyType.equalsIgnoreCase("TYPE_INTERVAL_FREQUENCY")) {
            TextView WelcomTV = v.findViewById(R.id.welcome_tv);
            WelcomTV.setText("Sedentary Time");
        } else {
            TextView WelcomTV = v.findViewById(R.id.welcome_tv);
            WelcomTV.setText("Sedentary Threshold");
        }
        backArrow = v.findViewById(R.id.back_arrow);
        addDrinkingFrequency = v.findViewById(R.id.add_drinking_frequency);
        addDrinkingFrequency.setOnClickListener(this);
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void prepareData() {
        // Both minute-based types share one option list; every other type gets the hundred-step
        // list.
        if (frequencyType.equalsIgnoreCase("TYPE_DRINKING_FREQUENCY") || frequencyType.equalsIgnoreCase("TYPE_INTERVAL_FREQUENCY")) {
            // Minute options depend on the connected watch model
            if (SN88Constant.getConnectedDevice(getContext()) == 3) {
                // A model check returning 3 gets 30, 60, 120 and 180. This check is tried first,
                // so it wins when both checks would match.
                data.add(new Number(30, false, false));
                data.add(new Number(60, false, false));
                data.add(new Number(120, false, false));
                data.add(new Number(180, false, false));

            } else if (SN80Constant.getDevice(getContext()) == 2) {
                // Otherwise a model check returning 2 gets 30 to 120 in 30-minute steps. When
                // neither matches, the list stays empty and the picker shows nothing.
                data.add(new Number(30, false, false));
                data.add(new Number(60, false, false));
                data.add(new Number(90, false, false));
                data.add(new Number(120, false, false));
            }


        } else {
            // Ten options, 100 to 1000 in steps of 100; the bound 1100 itself is excluded.
            for (int i = 100; i < 1100; i += 100) {
                data.add(new Number(i, false, false));
            }
        }
    }

    private void setHorizontalPicker(View v) {
        frequencyPicker = v.findViewById(R.id.rv_horizontal_picker);
        // Insets both ends by half the screen width less 32dp so the end options can scroll toward
        // the centre. For example, on a 1080-pixel-wide screen where 32dp is 96 pixels, the
        // padding is 540 - 96 = 444.
        int padding = ScreenUtils.getScreenWidth(getActivity()) / 2 - ScreenUtils.dpToPx(getActivity(), 32);
        frequencyPicker.setPadding(padding, 0, padding, 0);
        final SliderLayoutManager layoutManager = new SliderLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frequencyPicker.setLayoutManager(layoutManager);
        SliderAdapter adapter = new SliderAdapter();
        frequencyPicker.setAdapter(adapter);
        adapter.setData(data, getActivity(), "");
        // A tap only scrolls the item toward the centre. The selection itself comes from the
        // layout manager callback below.
        adapter.callback = new SliderAdapter.Callback() {
            @Override
            public void onItemClicked(View view) {
                frequencyPicker.smoothScrollToPosition(frequencyPicker.getChildLayoutPosition(view));
            }
        };
        // Guards the empty list from prepareData, so frequency keeps its default of 0 in that
        // case.
        if (!data.isEmpty()) {
            frequency = data.get(0).getNumber();
        }
        frequencyPicker.smoothScrollToPosition(0);
        layoutManager.callback = new SliderLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int layoutPosition) {
                adapter.updataData(layoutPosition);
                // frequency starts at the first option and follows the selection here.
                frequency = data.get(layoutPosition).getNumber();
                // This is written for every frequency type, not only drinking frequency.
                AlertsActivity.drinkingWaterfrequency = frequency;
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Both branches cast the host to AlertsActivity, so this fragment must be hosted by that
        // activity.
        switch (view.getId()) {
            case R.id.add_drinking_frequency:
                // The key follows the same split as initViews, so the value lands under the
                // setting whose title was shown. apply writes asynchronously, so the pop does not
                // wait for the write.
                SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                if (frequencyType.equalsIgnoreCase("TYPE_DRINKING_FREQUENCY")) {
                    editor.putInt(Constants.DRINKING_FREQUENCY, frequency);
                } else if (frequencyType.equalsIgnoreCase("TYPE_INTERVAL_FREQUENCY")) {
                    editor.putInt(Constants.SEDENTARY_INTERVAL_FREQUENCY, frequency);
                } else {
                    editor.putInt(Constants.SEDENTARY_THRESHOLD_FREQUENCY, frequency);
                }
                editor.apply();
                ((AlertsActivity) getActivity()).popUpFragment();
                break;
            // Leaves without saving to preferences, though the last selection is already in
            // AlertsActivity.drinkingWaterfrequency.
            case R.id.back_arrow:
                ((AlertsActivity) getActivity()).popUpFragment();
                break;
        }
    }
}

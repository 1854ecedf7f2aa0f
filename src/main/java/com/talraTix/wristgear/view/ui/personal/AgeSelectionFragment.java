/*
 * Shows the age step of the personal data flow as a horizontal picker of ages 13 to 90, built from
 * a list that the constructor fills. setHorizontalPicker connects a SliderAdapter and a
 * SliderLayoutManager. Each position the layout manager reports is stored in the age field and
 * sends an event name chosen by the watch type. Next copies that age into the shared user details
 * model from App, while Skip writes 0. Both then cast the host to PersonalDataActivity and load
 * HeightSelectionFragment, so this fragment must be hosted by that activity.
 */
package com.talraTix.wristgear.view.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class AgeSelectionFragment extends Fragment {

    private RelativeLayout next;
    private TextView skip;
    /**
     * Holds the last picked age and stays 0 until the layout manager first reports a selection, so
     * pressing Next before that stores the same 0 that Skip stores.
     */
    int age;
    Context m_contex;
    public String device_type;

    private static String TAG = "Ageselection.java";
    private static String TAG1 = "BW_Age_Skip";
    private static String TAG2 = "BW_Goal_Age_Set";
    private static String TAG3 = "BW_Goal_Age_Success";
    private static String BWD_Age_Skip = "BWD_Age_Skip";
    private static String BWD_Goal_Age_Set = "BWD_Goal_Age_Set";
    private static String BWD_Goal_Age_Success = "BWD_Goal_Age_Success";


    private RecyclerView agePicker;

    /**
     * Picker entries, one Number per age, where position p holds age p + 13; for example, position
     * 11 holds 24.
     */
    private ArrayList<Number> data = new ArrayList<>();

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The loop bound 91 is exclusive, which gives 78 entries from 13 through 90; each fragment
     * instance builds its own list.
     */
    public AgeSelectionFragment() {
        for (int i=13; i<91 ;i++)
            data.add(new Number(i, false, false));
    }

    public static AgeSelectionFragment newInstance(String param1, String param2) {
        AgeSelectionFragment fragment = new AgeSelectionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        m_contex = getContext();
        View view = inflater.inflate(R.layout.fragment_age_selection, container, false);
        next = (RelativeLayout)view.findViewById(R.id.next);
        skip = (TextView)view.findViewById(R.id.skip);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watch type is read again on every click. Only types containing "Flash" or
                // "Delta" send an event, and any other type sends nothing but still saves the age
                // and moves on.
                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG3,TAG3);
                }
                else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Age_Success, BWD_Goal_Age_Success);
                }


                // Saves the picked age before swapping fragments, so the next step finds it in the
                // shared model.
                App.getUserDetailsModel().setAge(age);
                PersonalDataActivity activity = (PersonalDataActivity) getActivity();
                activity.loadFragment(new HeightSelectionFragment());
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG1,TAG1);
                }
                else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Age_Skip, BWD_Age_Skip);
                }

                // Zero marks a skipped age in the user details model.
                App.getUserDetailsModel().setAge(0);
                PersonalDataActivity activity = (PersonalDataActivity) getActivity();
                activity.loadFragment(new HeightSelectionFragment());
            }
        });
        setHorizontalPicker(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void setHorizontalPicker(View view){
        agePicker = view.findViewById(R.id.rv_horizontal_picker);
        // Side padding lets the first and last items reach the center of the screen
        int padding = ScreenUtils.getScreenWidth(getActivity())/2 - ScreenUtils.dpToPx(getActivity(), 32);
        // With a 1080 px wide screen and dpToPx returning 96, each side gets 540 - 96 = 444 px of
        // padding, applied only left and right.
        agePicker.setPadding(padding, 0, padding, 0);
        final SliderLayoutManager layoutManger = new SliderLayoutManager(getActivity());
        layoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        agePicker.setLayoutManager(layoutManger);
        final SliderAdapter adapter = new SliderAdapter();
        agePicker.setAdapter(adapter);
        // The list is handed over after the adapter is attached, with "yrs" passed alongside it.
        adapter.setData(data, getActivity(), "yrs");
        // Tapping an item only scrolls it toward the center; the age changes through the layout
        // manager callback below, not through the tap.
        adapter.callback = new SliderAdapter.Callback() {
            @Override
            public void onItemClicked(View view) {
                agePicker.smoothScrollToPosition(agePicker.getChildLayoutPosition(view));
            }
        };
        // Starts scrolling toward position 11, which is age 24. The selection callback is attached
        // after this call, and age changes only when onItemSelected fires.
        agePicker.smoothScrollToPosition(11);
        layoutManger.callback = new SliderLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int layoutPosition) {
                // Tells the adapter which position is selected and then reads the age from the
                // same data list, so adapter positions and list indexes must stay aligned.
                adapter.updataData(layoutPosition);
                age = data.get(layoutPosition).getNumber();

                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG2,TAG2);
                }
                else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Age_Set, BWD_Goal_Age_Set);
                }

            }
        };
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

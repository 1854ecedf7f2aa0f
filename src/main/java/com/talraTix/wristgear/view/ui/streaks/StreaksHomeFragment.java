/*
 * Shows a home screen of five tappable cards, each opening its own streaks activity, and sends one
 * screen-view event chosen by the watch type. onCreateView inflates the layout, sends the event,
 * then passes the view to initViews, which looks up the cards and the progress bar and registers
 * this fragment as their single click listener. onClick tells the cards apart by view id. For the
 * calorie, step and heart cards it first shows the progress bar, and onResume hides it again when
 * the fragment comes back to the front.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.view.ui.BloodOxygenStreaksActivity;
import com.talraTix.wristgear.view.ui.CalorieStreaksActivity;
import com.talraTix.wristgear.view.ui.SleepStreaksActivity;
import com.talraTix.wristgear.view.ui.StepsStreaksActivity;
import com.talraTix.wristgear.view.ui.StreaksActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StreaksHomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StreaksHomeFragment extends Fragment implements View.OnClickListener {

    private CardView sleepAnalysysLayout,stepAnalysisLayout,
            caloriesAnalysisLayout,oxygenAnalysisLayout;
    private FrameLayout heartAnalysysLayout;
    private ProgressBar progressivebar;
    /**
     * Event name sent when the watch type contains "Delta"; TAG below is sent when it contains
     * "Flash", and each name is passed as both arguments of the update call.
     */
    private static String BWD_AnalysisActivity = "BWD_AnalysisActivity";
    private static String TAG = "BW_AnalysisActivity";
    public String device_type;

    public  StreaksHomeFragment () {
        // Required empty public constructor
    }

    public static StreaksHomeFragment newInstance(String param1, String param2) {
        StreaksHomeFragment fragment = new StreaksHomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_streaks_home, container, false);

        // The watch type is read each time the view is created, so the event is sent again
        // whenever the view is rebuilt. "Flash" is tested first, so a type containing both words
        // sends only the Flash event, and a type containing neither sends nothing.
        device_type=SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG,TAG);
        }
        else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_AnalysisActivity,BWD_AnalysisActivity);
        }
        // initViews must run before the view is returned, because onClick and onResume use
        // progressivebar and the cards without null checks.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        progressivebar = view.findViewById(R.id.progressivebar);

        stepAnalysisLayout = view.findViewById(R.id.step_analysis_layout);
        caloriesAnalysisLayout = view.findViewById(R.id.calories_analysis_layout);
        oxygenAnalysisLayout = view.findViewById(R.id.oxygen_analysis_layout);
        sleepAnalysysLayout = view.findViewById(R.id.sleep_analysys_layout);
        heartAnalysysLayout = view.findViewById(R.id.heart_analysys_layout);
        heartAnalysysLayout.setOnClickListener(this);

        caloriesAnalysisLayout.setOnClickListener(this);
        oxygenAnalysisLayout.setOnClickListener(this);
        stepAnalysisLayout.setOnClickListener(this);
        sleepAnalysysLayout.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        // Each case starts a new activity from the hosting activity, and no extras are attached to
        // any of the intents.
        switch (view.getId()) {
            case R.id.calories_analysis_layout:
                // The bar stays visible while the target activity starts; onResume hides it once
                // the user returns here.
                progressivebar.setVisibility(View.VISIBLE);
                startActivity(new Intent(getActivity(), CalorieStreaksActivity.class));
                break;
            case R.id.step_analysis_layout:
                progressivebar.setVisibility(View.VISIBLE);
                startActivity(new Intent(getActivity(), StepsStreaksActivity.class));
                break;
            case R.id.heart_analysys_layout:
                progressivebar.setVisibility(View.VISIBLE);
                startActivity(new Intent(getActivity(), StreaksActivity.class));
                break;

            // Unlike the three cases above, the oxygen and sleep cards start their activities
            // without showing the progress bar.
            case R.id.oxygen_analysis_layout:
                startActivity(new Intent(getActivity(), BloodOxygenStreaksActivity.class));

                break;

            case R.id.sleep_analysys_layout:
                startActivity(new Intent(getActivity(), SleepStreaksActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so progressivebar is already set; this hides the bar
        // on first display and again after returning from any streaks activity.
        progressivebar.setVisibility(View.GONE);
    }
}

/*
 * Shows the first onboarding screen and starts setup when the user taps the start area. The tap
 * asks the hosting OnBoardingActivity to show PrivacyPolicyFragment. It then reads the stored
 * watch type and logs a setup-started analytics event for Flash or Delta watches. Together with
 * PrivacyPolicyFragment, this forms the first two steps of the onboarding chain.
 */
package com.talraTix.wristgear.view.ui.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WelcomeFragment extends Fragment {
    /**
     * Event names by watch family: TAG1 for types containing "Flash", BWD_Setup_Activity for types
     * containing "Delta". Each name is sent as both the event key and its value.
     */
    private static String TAG1 = "BW_Setup_Activity";
    private static String BWD_Setup_Activity = "BWD_Setup_Activity";
    private static String TAG = "Welcome.java";
    private RelativeLayout startSetUp;
    private ImageView backButton;
    private FirebaseAnalytics mFirebaseAnalytics;
    public String device_type;
    Context m_contex;

    public WelcomeFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment; the parameters are not used.
     *
     * @return A new instance of fragment Welcome.
     */
    public static WelcomeFragment newInstance(String param1, String param2) {
        WelcomeFragment fragment = new WelcomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored here, but the click handler below reads the context again through getContext().
        m_contex=getContext();
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        startSetUp = view.findViewById(R.id.start_setup);
        startSetUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the host to be OnBoardingActivity; other hosts fail with
                // ClassCastException when tapped.
                OnBoardingActivity onBoardingActivity = (OnBoardingActivity) getActivity();
                onBoardingActivity.loadFragment(new PrivacyPolicyFragment());

                device_type= SN80Constant.getWatchType(getContext());

                // The contains checks are case-sensitive and run in order, so "Flash" wins over
                // "Delta". For example, "Delta Pro" logs BWD_Setup_Activity, while a type matching
                // neither word logs no event after navigation.
                if (device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
                }else if (device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Setup_Activity, BWD_Setup_Activity);
                }

            }
        });
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Final onboarding screen, shown once a device is connected. It logs a screen-view event and
 * labels its button by whether the stored connected device is 3 and the shared
 * WatchHomeFragment.devicestatus is 1. On tap it logs another event and hands control to the host
 * OnBoardingActivity's navigateToHomeScreen, which picks the next activity.
 */
package com.talraTix.wristgear.view.ui.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ConnectionStatusFragment extends Fragment {


    private RelativeLayout navigateToHomeScreen;

    private static String TAG = "ConnectionStatus.java";
    //firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    Context m_contex;
    private TextView   go_to_hometv;


    public ConnectionStatusFragment() {
    }

    /**
     * Both parameters are ignored and a plain instance is returned.
     */
    public static ConnectionStatusFragment newInstance(String param1, String param2) {
        ConnectionStatusFragment fragment = new ConnectionStatusFragment();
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
        m_contex=getContext();
        // The analytics instance is created each time the view is built and is reused by the click
        // listener below.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, TAG);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TAG);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        View view = inflater.inflate(R.layout.fragment_connection_status, container, false);
        navigateToHomeScreen =view.findViewById(R.id.go_to_home);

        // Mirrors the first condition in OnBoardingActivity.navigateToHomeScreen, the one that
        // opens MainActivity. devicestatus is a static field on WatchHomeFragment, so whatever
        // value it holds when the view is created decides the label.
        if (SN88Constant.getConnectedDevice(m_contex) == 3 && WatchHomeFragment.devicestatus == 1) {
            go_to_hometv =view.findViewById(R.id.go_to_hometv);
            go_to_hometv.setText("Next");
        }
        else
        {
            go_to_hometv =view.findViewById(R.id.go_to_hometv);
            go_to_hometv.setText("Go to personal data");
        }

        // The cast requires the host to be an OnBoardingActivity, because the choice of where to
        // go is made there rather than in this fragment.
        navigateToHomeScreen.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Device Connected ,Move to PersonalData");
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "Device Connected ,Move to PersonalData");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                ((OnBoardingActivity)getActivity()).navigateToHomeScreen();
            }
        });

        return view ;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}

/*
 * Shows the privacy policy onboarding screen and moves the flow forward when the user accepts it.
 * Tapping the accept area asks the hosting OnBoardingActivity to show BluetoothPermissionFragment.
 * It then reads the stored watch type and logs one analytics event, chosen by whether that type
 * mentions "Flash" or "Delta". The context is captured in onCreateView and reused later by the
 * click handler.
 */
package com.talraTix.wristgear.view.ui.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;

public class PrivacyPolicyFragment extends Fragment {
    /**
     * Analytics event names: TAG1 is logged for Flash watches and BWD_Setup_PrivacyPolicy for
     * Delta watches. Each name is passed as both the event key and its value.
     */
    private static String TAG1 = "BW_Setup_PrivacyPolicy";
    private static String BWD_Setup_PrivacyPolicy = "BWD_Setup_PrivacyPolicy";
    private static String TAG = "PrivacyPolicy.java";
    public String device_type;
    Context m_contex;
    private RelativeLayout acceptPrivacyPolicy;

    public PrivacyPolicyFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment; the parameters are not used.
     *
     * @return A new instance of fragment PrivacyPolicyFragment.
     */
    public static PrivacyPolicyFragment newInstance(String param1, String param2) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Captured while the view is built so the click handler can look up the watch type later.
        m_contex=getContext();
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        acceptPrivacyPolicy = view.findViewById(R.id.accept_privacy_policy);
        acceptPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host to be OnBoardingActivity; any other host throws
                // ClassCastException at the first tap.
                OnBoardingActivity onBoardingActivity = (OnBoardingActivity) getActivity();
                // Navigation is requested before the watch type is read, so the next screen loads
                // even when no event ends up logged.
                onBoardingActivity.loadFragment(new BluetoothPermissionFragment());

                device_type= SN80Constant.getWatchType(m_contex);
                // A null watch type skips logging entirely. Because "Flash" is tested first, a
                // type containing both words logs only the Flash event, and a type containing
                // neither logs nothing.
                if (device_type!=null){
                    if (device_type.contains("Flash")){
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
                    }else if (device_type.contains("Delta")){
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Setup_PrivacyPolicy, BWD_Setup_PrivacyPolicy);
                    }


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

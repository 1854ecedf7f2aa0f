/*
 * Onboarding screen that makes sure Bluetooth is on before device scanning. It logs a screen-view
 * analytics event and shows a pairing image that matches the stored watch type. When the view is
 * created, and on each tap of the accept area, it asks the host activity to request Bluetooth
 * access while the BLE client reports Bluetooth disabled. Once Bluetooth is enabled, a tap logs
 * another event and pushes ScanFragment. The host must be an OnBoardingActivity, since both paths
 * cast to it.
 */
package com.talraTix.wristgear.view.ui.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.crrepa.ble.CRPBleClient;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BluetoothPermissionFragment extends Fragment  {

    private RelativeLayout acceptPrivacyPolicy;
    private CRPBleClient mBleClient;
    private static String TAG = "BTPermission.java";
    public static final String accessName = "nameKey";
    //firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView  backButton;
    private ImageView img1,blpair;
    Context m_contex;
    SharedPreferences sharedpreferences;
    public String device_type;


    public BluetoothPermissionFragment() {
    // Required empty public constructor
   }

    /**
     * Both parameters are ignored, so the result is the same as using the no-argument constructor.
     */
    public static BluetoothPermissionFragment newInstance(String param1, String param2) {
        BluetoothPermissionFragment fragment = new BluetoothPermissionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

      // Fetched here because onCreate runs before onCreateView and onViewCreated, and both of
      // those rely on mBleClient.
      mBleClient = App.getBleClient(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        // TAG doubles as the analytics screen name and screen class for this view.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, TAG);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TAG);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        View view = inflater.inflate(R.layout.fragment_bluetooth_permission, container, false);
        acceptPrivacyPolicy =view.findViewById(R.id.accept_privacy_policy);
        ImageView blpairView=view.findViewById(R.id.BLPAIR);
        m_contex=getContext();
        device_type=SN80Constant.getWatchType(m_contex);
        Log.d(TAG,"device type :"+device_type);
        // The stored watch type may be null; "Flash" and "Delta" each pick their own image, and
        // any other value keeps the layout's default image.
        if (device_type !=null)
        {
            if (device_type.equals("Flash"))
                blpairView.setImageResource(R.drawable.bluetooth_per_screen);
            else if (device_type.equals("Delta"))
                blpairView.setImageResource(R.drawable.delta_bluetooth_screen);
        }


        acceptPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on every tap rather than once, so a user who turns Bluetooth on after
                // the prompt goes straight to scanning on the next tap.
                if (!mBleClient.isBluetoothEnable()){
                    ((OnBoardingActivity) getActivity()).requestBluetoothPermissions();
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Setup for Devicediscover");
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "Setup for Devicediscover");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                    ((OnBoardingActivity)getActivity()).loadFragment(new ScanFragment());
                }


            }
        });
        return view ;
    }

    @Override
    public void onResume() { super.onResume(); 
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prompts as soon as the view exists, before any tap, whenever Bluetooth is off.
        if (!mBleClient.isBluetoothEnable()){
            ((OnBoardingActivity) getActivity()).requestBluetoothPermissions();
        }
    }

}

/*
 * Runs the first step of the personal-data setup flow. When its view is built it logs a
 * screen-view analytics event and synchronously writes an "accessName" = "Allowed" entry to the
 * "Allowed" preferences file. Tapping the get-started layout sends an event chosen by watch type,
 * then asks the hosting PersonalDataActivity to show GenderSelectionFragment.
 */
package com.talraTix.wristgear.view.ui.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PersonalDataHomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonalDataHomeFragment extends Fragment {
    private RelativeLayout getStarted;

    private static String TAG = "PersonalDataHome.java";
    private static String TAG1 = "BW_Setup_Success";
    private FirebaseAnalytics mFirebaseAnalytics;
    Context m_contex;
    public String device_type;
    private static String BWD_Setup_Success = "BWD_Setup_Success";

    public PersonalDataHomeFragment() {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored, so this is the same as calling the empty constructor.
     */
    public static PersonalDataHomeFragment newInstance(String param1, String param2) {
        PersonalDataHomeFragment fragment = new PersonalDataHomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The context is read here, in onCreateView, because getContext() only returns the host
        // once the fragment is attached.
        m_contex = getContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, TAG);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TAG);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        SharedPreferences sharedPref  = m_contex.getSharedPreferences("Allowed", Context.MODE_PRIVATE);
        SharedPreferences.Editor obj_editor = sharedPref.edit();
        obj_editor.putString("accessName", "Allowed");
        // commit() writes synchronously, so the flag is on disk before the layout is inflated;
        // apply() would return before the write finished.
        obj_editor.commit();

        View view = inflater.inflate(R.layout.fragment_personal_data_home, container, false);
        getStarted = view.findViewById(R.id.get_started);
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_type=SN80Constant.getWatchType(getContext());
                // "Flash" is tested first, so a type containing both words logs only the Flash
                // event. A type matching neither logs nothing, but navigation still happens.
                if(device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
                }else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Setup_Success, BWD_Setup_Success);
                }
                ((PersonalDataActivity) getActivity()).loadFragment(new GenderSelectionFragment());
            }
        });
        return  view;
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

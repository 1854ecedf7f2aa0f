/*
 * Shows the final onboarding step. Its button logs a setup-success event for "Flash" or "Delta"
 * watch types and asks PersonalDataActivity to save and open the home screen. Optional header
 * texts come from static title and subtitle fields set by newInstance and applied in
 * onViewCreated.
 */
package com.talraTix.wristgear.view.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PersonalDataAllSetFragment extends Fragment {
    private TextView all_set,hometext;
    private RelativeLayout goToHome;
    private LinearLayout header;
    Context m_contex;
    public String device_type;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG1 = "BW_Goal_Setup_Success";
    private static final String BWD_Goal_Setup_Success = "BWD_Goal_Setup_Success";
    private static final String TAG = "PersonalDataAllSet Activity";
    /**
     * These are static, so they are shared by every instance and outlive each one. The plain
     * constructor leaves them at whatever the last newInstance call set, or null if it was never
     * called.
     */
    private static String title,subtitle;
    public PersonalDataAllSetFragment() {
        // Required empty public constructor
    }

    public static PersonalDataAllSetFragment newInstance(String param1, String param2) {
        PersonalDataAllSetFragment fragment = new PersonalDataAllSetFragment();
        title=param1;
        subtitle=param2;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        m_contex = getContext();
        View view=inflater.inflate(R.layout.fragment_personal_data_all_set, container, false);
        goToHome=view.findViewById(R.id.go_to_home);
        header=view.findViewById(R.id.header);
        hometext = view.findViewById(R.id.hometext);
        all_set = view.findViewById(R.id.all_set);
        goToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash"))
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG1,TAG1);
                else if (device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Goal_Setup_Success,BWD_Goal_Setup_Success);

                }
                // The cast is guarded, so in any other host activity the click only logs the
                // event.
                if (getActivity() instanceof PersonalDataActivity) {
                    ((PersonalDataActivity) getActivity()).navigateToHomeScreen();
                }

            }
        });
        return view;
    }
    /**
     * An empty title hides the header; otherwise title and subtitle fill it. title must be
     * non-null here, which onViewCreated checks.
     */
    private void settexts()
    {
        if (!title.equalsIgnoreCase(""))
        {
            header.setVisibility(View.VISIBLE);
            all_set.setText(title);
            hometext.setText(subtitle);
        }
        else
        {
            header.setVisibility(View.GONE);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a null title, as after PersonalDataActivity's plain constructor call when
        // newInstance was never used, the header keeps its layout visibility.
        if (title != null) {
            settexts();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

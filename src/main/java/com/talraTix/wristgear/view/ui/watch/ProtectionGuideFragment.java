/*
 * Lists phone makers for the background-protection guide and opens the matching instructions when
 * one is tapped. The six fixed labels are copied into phoneList and shown through
 * PhoneProtectionGuideAdapter, which reports taps to adapterAction with this fragment as its
 * listener. On a tap, the position is saved as a string in shared preferences and a
 * PhoneGuideFragment is added to the host GuideActivity, which reads that value to choose its
 * text. Analytics events are logged on view creation and on back, split by watch type.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.AdapterListener;
import com.talraTix.wristgear.view.adapter.PhoneProtectionGuideAdapter;

import java.util.ArrayList;

public class ProtectionGuideFragment extends Fragment implements AdapterListener {
    private static final String BW_Help_Guide_BOPG_Seen = "BW_Help_Guide_BOPG_Seen";
    private static final String BW_Help_Guide_BOPG_Back = "BW_Help_Guide_BOPG_Back";
    private static final String BWD_Help_Guide_BOPG_Seen = "BWD_Help_Guide_BOPG_Seen";
    private static final String BWD_Help_Guide_BOPG_Back = "BWD_Help_Guide_BOPG_Back";
    private RecyclerView phoneRecycler;
    private ImageView backArrow;
    private String device_type;
    public ProtectionGuideFragment() {

    }

    /**
     * Order matters: each index becomes the value PhoneGuideFragment reads, with 0 to 4 selecting
     * its specific guides and 5 falling to its generic one.
     */
    private static String[] staticPhoneList = new String[6];
    static {
        staticPhoneList[0] =  "Samsung";
        staticPhoneList[1] =  "Huawei";
        staticPhoneList[2] =  "Xiaomi";
        staticPhoneList[3] =  "OPPO";
        staticPhoneList[4] =  "Vivo";
        staticPhoneList[5] =  "Other phones";
    }

    ArrayList<String> phoneList = new ArrayList<>();

    public static ProtectionGuideFragment newInstance(String param1, String param2) {
        ProtectionGuideFragment fragment = new ProtectionGuideFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protection_guide, container, false);
        device_type = SN80Constant.getWatchType(getContext());
        // Same Flash-then-Delta test as the back handler; other watch types log no event.
        if (device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BW_Help_Guide_BOPG_Seen,BW_Help_Guide_BOPG_Seen);
        }else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Help_Guide_BOPG_Seen,BWD_Help_Guide_BOPG_Seen);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews(View view) {
        phoneRecycler = view.findViewById(R.id.recyclerView);
        backArrow = view.findViewById(R.id.back_arrow);


        // Rebuilt on each view creation, so returning to this screen does not append the labels
        // twice.
        phoneList = new ArrayList<>();
        for (int i = 0; i < staticPhoneList.length; i++) {
            phoneList.add(staticPhoneList[i]);
        }
        setAdapter();

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BW_Help_Guide_BOPG_Back,BW_Help_Guide_BOPG_Back);
                }else if (device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Help_Guide_BOPG_Back,BWD_Help_Guide_BOPG_Back);
                }
                getActivity().finish();
            }
        });
    }

    private void setAdapter() {
        // Passing this as the listener routes row taps to adapterAction.
        PhoneProtectionGuideAdapter adapter = new PhoneProtectionGuideAdapter(phoneList, getActivity(),this);
        phoneRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        phoneRecycler.setAdapter(adapter);
    }

    @Override
    public void adapterAction(int method_name, Object object) {
        // Only code 256 is handled; any other code is ignored.
        switch (method_name){
           // item click from the phone list
           case 256:
               // The object is cast to int, so the adapter must send a boxed Integer position for
               // this code, or the cast throws.
               int position = (int) object;
               // Same file name, key and mode 0 that PhoneGuideFragment reads. commit writes
               // synchronously before the new fragment is added to the host, which must be a
               // GuideActivity for the cast below, so the value is in place when that fragment
               // builds its view.
               SharedPreferences.Editor editor = getContext().getSharedPreferences(SN88Constant.POSITION_VALUE, 0).edit();
               editor.putString("POSITION_VALUE", String.valueOf(position));
               editor.commit();
               editor.apply();
               ((GuideActivity) getActivity()).addFragment(new PhoneGuideFragment());
               Log.e("Value123","PositionValue1"+position);
               break;
        }

    }
}

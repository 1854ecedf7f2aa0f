/*
 * Shows a two-column grid of sport types the user can start, and opens RunFragment for the one
 * tapped. onCreateView picks titles and images from the watch connection status and builds one
 * AddActivity row for each of the first ten entries. It also wires a search box to the adapter's
 * filter and a back button to ActivityHomeFragment. A tap is accepted only while the watch is
 * connected: it logs an analytics event chosen by the watch type and passes the title and position
 * to RunFragment; otherwise a toast asks the user to connect the watch.
 */
package com.talraTix.wristgear.view.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.AddActivity;
import com.talraTix.wristgear.utils.ToastUtils;
import com.talraTix.wristgear.view.adapter.AddNewActivityAdapter;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.home.RunFragment;

import java.util.ArrayList;

public class AddNewActivityFragment extends Fragment implements View.OnClickListener {
    private RecyclerView activitiesRV;
    private EditText filterET;
    private LinearLayout back_press;
    private AddNewActivityAdapter addNewActivityAdapter;
    /**
     * These arrays are static, so every instance sees the arrays written by the most recent
     * onCreateView. title[i] is paired with images[i] by index.
     */
    public static String title[];
    public static boolean isDisconnectedByUser=false;
    public static Integer[] images;
    private static String TAG = "BW_NewActivity";
    private static String BWD_NewActivity = "BWD_NewActivity";

    public AddNewActivityFragment() {
    }

    public static AddNewActivityFragment newInstance(String param1, String param2) {
        AddNewActivityFragment fragment = new AddNewActivityFragment();
        return fragment;
    }

    private ArrayList<AddActivity> rowItems = new ArrayList<AddActivity>();
    public String device_type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_new_activity, container, false);
        // When connected, ten titles are set, one for each position onAdapterItemClick maps to a
        // name. When disconnected, thirteen titles with thirteen images are set, and the loop
        // below uses only the first ten.
        boolean connectionStatus = SN88Constant.getConnectionStatus(getContext());
        if (connectionStatus) {
            title = new String[]{"Walking", "Running", "Cycling", "Hiking", "Yoga", "Basketball", "Football", "Badminton", "Skipping", "Swimming"};
            images = new Integer[]{R.mipmap.steper_home,R.drawable.img_running, R.drawable.img_spinning, R.drawable.img_hiking, R.drawable.img_yoga, R.drawable.basketball,R.drawable.img_football,R.drawable.badminton,R.drawable.skip,R.drawable.img_swimming
            };
        }
        else{
            title = new String[]{"Outdoor walking", "Outdoor running", "Outdoor cycling", "Indoor walking","Indoor running", "Indoor cycling","Hiking","Cross country","Mountaineering","Badminton","Yoga","Dance","Strength training"};
            images = new Integer[]{R.drawable.img_walking, R.drawable.img_running, R.drawable.img_spinning,R.drawable.img_treadmill,R.drawable.img_treadmill, R.drawable.img_spinning,R.drawable.img_hiking,R.drawable.img_swimming,
                    R.drawable.img_hiking, R.drawable.img_dancing,R.drawable.img_yoga,R.drawable.img_dancing,R.drawable.img_yoga};
        }
        back_press = v.findViewById(R.id.back_press);
        activitiesRV = v.findViewById(R.id.activity_list);
        filterET=v.findViewById(R.id.filter_activities);
        activitiesRV.setHasFixedSize(true);
        activitiesRV.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        activitiesRV.setLayoutManager(layoutManager);
        back_press.setOnClickListener(this);
        rowItems = new ArrayList<AddActivity>();
        // Builds exactly ten rows, so both arrays must hold at least ten entries. In the
        // disconnected set, indices 10 to 12 (Yoga, Dance, Strength training) are left out.
        for (int i = 0; i < 10; i++) {

            AddActivity item = new AddActivity(0L,title[i], images[i]);

            rowItems.add(item);
        }
        filterET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The adapter is assigned further down this same method, before the view is returned,
            // so it exists by the time the user can type. The whole current text goes to its
            // filter.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter your list from your input
               addNewActivityAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Replaces the linear manager set above, so the rows are laid out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        activitiesRV.setLayoutManager(gridLayoutManager);
        addNewActivityAdapter = new AddNewActivityAdapter(getActivity(), rowItems);
        activitiesRV.setAdapter(addNewActivityAdapter);
        addNewActivityAdapter.setOnAdapterItemClickListener(new AddNewActivityAdapter.OnAdapterItemClickListener() {
            @Override
            public void OnAdapterViewClick(View view, String actiVityModel, int pos) {

                onAdapterItemClick(actiVityModel, pos);
            }
        });
        return v;
    }

    /**
     * The connection status is read again at tap time, not taken from the list built in
     * onCreateView. Position i picks the analytics name: 0 is Walking through 9 Swimming, with 2
     * logged as Spinning. Any other position leaves the name null, which string concatenation
     * renders as "null".
     */
    private void onAdapterItemClick(String actiVityModel, int i) {

        boolean v = SN88Constant.getConnectionStatus(getContext());
        if(v) {
            String activityName = null;
            if (i == 0) {
                activityName = "Walking";
            } else if (i == 1) {
                activityName = "Running";
            } else if (i == 2) {
                activityName = "Spinning";
            } else if (i == 3) {
                activityName = "Hiking";
            } else if (i == 4) {
                activityName = "Yoga";
            } else if (i == 5) {
                activityName = "Basketball";
            } else if (i == 6) {
                activityName = "Football";
            } else if (i == 7) {
                activityName = "Badminton";
            } else if (i == 8) {
                activityName = "Skipping";
            }else if (i == 9) {
                activityName = "Swimming";
            }

            device_type = SN80Constant.getWatchType(getContext());
            // Only Flash watches log a per-sport event; for example, position 1 gives
            // BW_NewActivity_Running. Delta watches log one shared event, and other types log
            // none.
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG + "_" + activityName, TAG + "_" + activityName);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_NewActivity, BWD_NewActivity);
            }

            Log.d(TAG, "status_pos" + i);
            // The adapter's isClickable flag records whether the last tap was accepted: true here,
            // false on the disconnected branch. RunFragment then receives the tapped title and the
            // position as a string, for example "1".
            addNewActivityAdapter.isClickable=true;
            ((MainActivity) getActivity()).loadFragment(RunFragment.newInstance(actiVityModel,String.valueOf(i)));
        }else{
            // The fragment view's context is cast to Activity for the toast, so the view must
            // belong to an Activity. The message comes from the pleaseconnectwatch string
            // resource.
            ToastUtils.showBottomToast((Activity) this.getView().getContext(), 150, this.getView().getContext().getString(R.string.pleaseconnectwatch));
            addNewActivityAdapter.isClickable=false;
        }
    }

    private void setSearchTextChangeListener(){

        filterET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter your list from your input
                if (addNewActivityAdapter != null)
                    addNewActivityAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only back_press is handled; it loads a new ActivityHomeFragment through MainActivity.
        switch ((v.getId())){
            case R.id.back_press:
                ((MainActivity)getActivity()).loadFragment(new ActivityHomeFragment());

                break;

        }
    }
}

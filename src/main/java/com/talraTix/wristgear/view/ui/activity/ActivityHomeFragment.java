/*
 * Shows the user's recorded sports sessions grouped by date in a list, with a search box that
 * filters it and a button that opens AddNewActivityFragment. onCreateView inflates the layout,
 * logs an analytics event chosen by the watch type, and wires up the add button and the filter.
 * onViewCreated then builds an adapter over an empty list and calls
 * MainActivity.getSportsDetailsFromDB. updateActivities takes the loaded records, splits them into
 * per-date groups, reverses the group order, hands the groups to the adapter and switches between
 * the list and the empty view.
 */
package com.talraTix.wristgear.view.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.model.data.ActiVityModel;
import com.talraTix.wristgear.model.db.SportsDetails;
import com.talraTix.wristgear.view.adapter.ActivityDetailsAdapter;
import com.talraTix.wristgear.view.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityHomeFragment extends Fragment {

    private RecyclerView activitiesRV;
    /**
     * Each entry is a map with a single date key holding that date's sessions. Only the empty
     * starting list is stored here; updateActivities gives its grouped data straight to the
     * adapter.
     */
    private List<HashMap<Date,List<SportsDetails>>> actiVityModels=null;
    private ActivityDetailsAdapter activityDetailsAdapter;
    Context m_contex;
    private EditText filterET;
    private ImageView floatingAddBtn,img1;
    LinearLayout empty_view;
    public static ActivityHomeFragment newInstance(String param1, String param2) {
        ActivityHomeFragment fragment = new ActivityHomeFragment();
        return fragment;
    }

    public ActivityHomeFragment() {
    }
    private static String TAG = "BW_MyActivity";
    private static String TAG1 = "BW_NewActivity";
    private static String BWD_MyActivity = "BWD_MyActivity";
    public String device_type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_activity_home, container, false);
        // The watch type picks the analytics event: a type containing "Flash" logs the BW_ tag,
        // one containing "Delta" logs the BWD_ tag, and any other type logs nothing.
        device_type= SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG, TAG);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_MyActivity, BWD_MyActivity);
        }
        m_contex=getContext();
        activitiesRV = v.findViewById(R.id.activity_list);
        filterET=v.findViewById(R.id.filter_activities);
        empty_view=v.findViewById(R.id.empty_view);
        // Tapping the add button swaps this screen for AddNewActivityFragment through
        // MainActivity, so the host activity must be a MainActivity.
        v.findViewById(R.id.add_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).loadFragment(new AddNewActivityFragment());
            }
        });
        setSearchTextChangeListener();
        device_type= SN80Constant.getWatchType(m_contex);
        Log.d(TAG,"device type :"+device_type);

        return v;
    }

    private void setSearchTextChangeListener(){

        filterET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The adapter is null-checked because this watcher is attached in onCreateView, before
            // onViewCreated creates the adapter. Each keystroke passes the whole current text to
            // the adapter's filter.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter your list from your input
                if (activityDetailsAdapter != null)
                    activityDetailsAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // configureResultList must run first because it creates the adapter that updateActivities
        // uses without a null check. The database read is requested only after that.
        configureResultList();
        ((MainActivity)getActivity()).getSportsDetailsFromDB();

    }

    /**
     * Sets up a vertical list whose adapter starts from an empty list of days, and forwards item
     * taps to onAdapterItemClick.
     */
    private void configureResultList() {
        actiVityModels = new ArrayList<>();
        // setHasFixedSize tells RecyclerView that content changes do not resize the view itself.
        // Turning off nested scrolling leaves scrolling to an enclosing scroll parent.
        activitiesRV.setHasFixedSize(true);
        activitiesRV.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        activitiesRV.setLayoutManager(layoutManager);
        activityDetailsAdapter = new ActivityDetailsAdapter(getActivity());
        activitiesRV.setAdapter(activityDetailsAdapter);
        activityDetailsAdapter.updateActivityDetails(actiVityModels);
        activityDetailsAdapter.setOnAdapterItemClickListener(new ActivityDetailsAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterViewClick(View view, ActiVityModel actiVityModel) {
                onAdapterItemClick(actiVityModel);
            }
        });
    }

    private void onAdapterItemClick(ActiVityModel actiVityModel) {
    }

    /**
     * Groups the records into runs of equal sportsDate, keeping the incoming order, so records for
     * one date share a group only when they arrive next to each other. A null or empty list
     * returns at once and leaves the list and the empty view as they were. Example: dates D1, D1,
     * D2 first collect [r0, r1]. Reaching D2 closes {D1:[r0,r1]} and starts [r2], and the
     * last-index check closes {D2:[r2]}. Reversing then yields [{D2}, {D1}].
     */
    public void updateActivities(List<SportsDetails> sportsDetails){
        if(sportsDetails!=null && sportsDetails.size()>0 ){
            Log.d(TAG,"sportsDetails :"+sportsDetails.get(0).sportStep);
            List<HashMap<Date,List<SportsDetails>>> activitiesWrapper=new ArrayList<>();
            Date previousDate=null;
            List<SportsDetails> activitiesList=new ArrayList<>();
            for(int i=0;i<sportsDetails.size();i++){
                Log.d(TAG,"sportstime :"+sportsDetails.get(i).startTime);
                Log.d(TAG,"sportsDb_type :"+sportsDetails.get(i).type);
                Log.d(TAG,"device_type :"+sportsDetails.get(i).deviceName);
                Log.d(TAG,"device_stpes :"+sportsDetails.get(i).sportStep);
                Log.d(TAG,"device_kcal :"+sportsDetails.get(i).sportCalorie);
                SportsDetails activities= sportsDetails.get(i);
                // The first record opens the first group. compareTo returns 0 only for identical
                // Date instants, so a record joins a group only when its sportsDate is exactly
                // equal to the group's.
                if (previousDate==null){
                    previousDate=activities.sportsDate;
                    activitiesList.add(activities);
                } else if(previousDate.compareTo(activities.sportsDate)==0){
                    activitiesList.add(activities);
                } else {
                    HashMap<Date, List<SportsDetails>> hashMap=new HashMap<>();
                    hashMap.put(previousDate,activitiesList);
                    activitiesWrapper.add(hashMap);
                    previousDate=activities.sportsDate;
                    activitiesList=new ArrayList<>();
                    activitiesList.add(activities);
                }

                // This check runs after the branch above, so it flushes the last group, which no
                // later date would close. With one record, this is the only group added.
                if(i==sportsDetails.size()-1){
                    HashMap<Date, List<SportsDetails>> hashMap=new HashMap<>();
                    hashMap.put(previousDate,activitiesList);
                    activitiesWrapper.add(hashMap);
                }

            }
            Log.d("SportsD",""+activitiesWrapper.size());
            // Reversing puts the group of the last records in the input first, so if records
            // arrive oldest first, the newest date is shown on top.
            Collections.reverse(activitiesWrapper);
            activityDetailsAdapter.updateActivityDetails(activitiesWrapper);
            // Switches between the list and the empty_view layout depending on whether any groups
            // were built.
            if(activitiesWrapper.size()>0){
                empty_view.setVisibility(View.GONE);
                activitiesRV.setVisibility(View.VISIBLE);
            }else{
                empty_view.setVisibility(View.VISIBLE);
                activitiesRV.setVisibility(View.GONE);
            }
        }
    }
}

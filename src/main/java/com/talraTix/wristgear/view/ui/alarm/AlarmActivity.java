/*
 * Hosts the alarm screens in one fragment container. On creation it logs an analytics event chosen
 * by the watch type. Unless the activity is being restored, it then shows AlarmFragment as the
 * root screen. Fragments navigate through addFragment, which replaces the container and adds a
 * back-stack entry, and popUpFragment, which pops one. getAlarmInfoFromDB observes stored alarms
 * and hands non-empty lists to the AlarmFragment currently shown. Back presses go to
 * EditAlarmFragment.handleBackPress while that fragment is showing.
 */
package com.talraTix.wristgear.view.ui.alarm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityAlarmBinding;
import com.talraTix.wristgear.model.db.AlarmModel;
import com.talraTix.wristgear.viewmodel.AlarmViewModel;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class AlarmActivity extends BaseActivity<AlarmViewModel, ActivityAlarmBinding> {
    private AlarmViewModel alarmViewModel;
    private CRPBleConnection crpBleConnection;

    private CRPAlarmClockInfo crpAlarmClockInfo;
    public static int devicestatus;
    public Context context;
    private String device_type;
    private Handler handler = new Handler();
    CRPDeviceAlarmClockCallback crpDeviceAlarmClockCallback;

    private static final String TAG = "AlarmActivity";
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG1 = "BW_Watch_Alarm";
    private static final String BWD_Watch_Alarm = "BWD_Watch_Alarm";

    @Override
    protected Class<AlarmViewModel> getViewModel() {
        return AlarmViewModel.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, AlarmViewModel viewModel, ActivityAlarmBinding binding) {
        device_type = SN80Constant.getWatchType(getApplicationContext());
        // contains is a case-sensitive substring test, so a type holding "Flash" logs TAG1, one
        // holding "Delta" logs BWD_Watch_Alarm, and any other type logs nothing.
        if(device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),TAG1,TAG1);
        }else if(device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),BWD_Watch_Alarm,BWD_Watch_Alarm);
        }
        alarmViewModel = viewModel;


        context = getApplicationContext();
        device_type = SN80Constant.getWatchType(context);
        Log.d(TAG,"device_type :"+device_type);
        // On recreation the FragmentManager restores its own fragments, so adding one here as well
        // would put a second AlarmFragment in the container.
        if (savedInstanceState == null) {
            loadFragment(new AlarmFragment());
        }
    }

    // this method is getting from Mainactivity

    public void getAlarmInfoFromDB() {

        Log.d("alarmactivity", "callfrom mainactivity");
        // Each call registers a new observer bound to this activity's lifecycle, so it stops
        // receiving changes once the activity is destroyed.
        alarmViewModel.getAlarmInfoFromDB().observe(this, new Observer<List<AlarmModel>>() {
            @Override
            public void onChanged(List<AlarmModel> alarmModels) {
                // An empty list is skipped, so the fragment is not told through this path when no
                // alarms remain.
                if (alarmModels.size() > 0) {

                    Log.d(TAG, "size of alarm ->" + alarmModels.size());
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

                    // The list is only forwarded when AlarmFragment is the fragment in the
                    // container and is attached. If, for example, EditAlarmFragment is showing,
                    // the update is dropped.
                    if (fragment != null && fragment instanceof AlarmFragment) {
                        AlarmFragment alarmFragment = (AlarmFragment) fragment;
                        // Ensure the fragment is attached to the activity
                        if (alarmFragment.isAdded()) {
                            alarmFragment.updateAlarmInfo(alarmModels);
                        }
                    }
                }
            }
        });
    }

    public void popUpFragment() {
        // popBackStack is asynchronous. With an empty back stack it does nothing, so the root
        // fragment loaded by loadFragment is never popped here.
        if (getSupportFragmentManager().getFragments().size() > 0)
            getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns false only for a null fragment. True means the transaction was committed, which the
     * FragmentManager runs later, not that the fragment is already visible.
     */
    public boolean addFragment(final Fragment fragment) {
        boolean success = false;
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
            success = true;
        }

        return success;
    }

    /**
     * No back-stack entry is added, so pressing Back on this root screen falls through to the
     * activity and finishes it.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment != null && fragment instanceof EditAlarmFragment) {
            EditAlarmFragment editAlarmFragment = (EditAlarmFragment) fragment;
            editAlarmFragment.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Hosts the water and sedentary reminder screens. onCreate resets the public static reminder
 * settings to their defaults, sends a broadcast and clears the "visited" preference. On first
 * creation only, it loads a HydrationAlertFragment chosen by the REMINDER_SCREEN intent extra.
 * getWaterReminderData and getSedentaryReminderData push view model data to whichever fragment
 * sits in the container, gated by isWaterReminderScreen. The first fragment is loaded without a
 * back stack entry, while addFragment pushes further screens that popUpFragment and the back key
 * remove.
 */
package com.talraTix.wristgear.view.ui.alerts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityAlertsBinding;
import com.talraTix.wristgear.model.db.SedentaryReminderModel;
import com.talraTix.wristgear.model.db.WaterReminderModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.viewmodel.AlertsViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AlertsActivity extends BaseActivity<AlertsViewModel, ActivityAlertsBinding> {

    private static final String TAG = "AlertsActivity";
    /**
     * Held in statics so any class can read or change them without a reference to this activity;
     * onCreate overwrites them with defaults each time the activity is created.
     */
    public static int startSelectedHour;
    public static int startSelectedMin;
    public static int endSelectedHour;
    public static int endSelectedMin;
    public static int drinkingWaterfrequency;
    public static String repeatDays;
    public static int threshold;

    private AlertsViewModel alertsViewModel;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set from the intent in onCreate; decides which of the two data callbacks may update the
     * current fragment.
     */
    boolean isWaterReminderScreen = false;

    @Override
    protected Class<AlertsViewModel> getViewModel() {
        return AlertsViewModel.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alerts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, AlertsViewModel viewModel, ActivityAlertsBinding viewDataBinding) {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "AlertsActivity");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "AlertsActivity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        alertsViewModel = viewModel;

        // Reset on every creation so values left from an earlier visit do not carry over: start
        // 8:00, end 23:00, frequency 0, no repeat days, threshold 100.
        startSelectedHour = 8;
        startSelectedMin = 0;
        endSelectedHour = 23;
        endSelectedMin = 0;
        drinkingWaterfrequency = 0;
        repeatDays = null;
        threshold = 100;

        // Implicit broadcast with a custom action string, so only receivers registered for that
        // action get it.
        sendBroadcast(new Intent("BraceletPack"));

        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(AlertsActivity.this).edit();
        editor.remove("visited");
        editor.commit();

        // With no extras at all, no fragment is loaded and isWaterReminderScreen stays false; any
        // REMINDER_SCREEN value other than REMINDER_SCREEN_WATER, including a missing one, loads
        // the fragment with false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String flagCallback = getIntent().getExtras().getString("REMINDER_SCREEN", "");
            if (flagCallback.equalsIgnoreCase("REMINDER_SCREEN_WATER")) {
                isWaterReminderScreen = true;
                // On recreation the fragment manager restores the previous fragment itself, so
                // loading again would replace it with a fresh one.
                if (savedInstanceState == null) {
                    loadFragment(HydrationAlertFragment.newInstance(true));
                }
            } else {
                isWaterReminderScreen = false;
                if (savedInstanceState == null) {
                    loadFragment(HydrationAlertFragment.newInstance(false));
                }
            }
        }

    }

    public void getWaterReminderData() {
        // Each call registers another observer bound to this activity's lifecycle; every emission
        // is forwarded only while a HydrationAlertFragment is shown and the screen is in water
        // mode.
        alertsViewModel.getWaterReminderData().observe(this, new Observer<WaterReminderModel>() {
            @Override
            public void onChanged(WaterReminderModel waterReminderModel) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment != null && fragment instanceof HydrationAlertFragment) {
                    HydrationAlertFragment myFragment = (HydrationAlertFragment) fragment;
                    if (myFragment.isAdded() && (isWaterReminderScreen)) {
                        myFragment.updateWaterReminderData(waterReminderModel);
                    }
                }
            }
        });
    }

    public void getSedentaryReminderData() {
        // Connected device type 2 syncs the sedentary reminder directly from its own fragment
        if(PrefUtils.getSharedPreference(this).getInt("CONNECTED_DEVICE", 0) == 2){
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null && fragment instanceof DeltaSedentary) {
                DeltaSedentary myFragment = (DeltaSedentary) fragment;
                if (myFragment.isAdded() && (!isWaterReminderScreen)) {
                    myFragment.syncSedentaryReminderdelta();
                }
            }
        }else{
            // Other device types get the data from the view model, which is forwarded only outside
            // water mode and only to a shown HydrationAlertFragment.
            alertsViewModel.getSedentaryReminderData().observe(this, new Observer<SedentaryReminderModel>() {
                @Override
                public void onChanged(SedentaryReminderModel sedentaryReminderModel) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (fragment != null && fragment instanceof HydrationAlertFragment) {
                        HydrationAlertFragment myFragment = (HydrationAlertFragment) fragment;
                        if (myFragment.isAdded() && (!isWaterReminderScreen)) {
                            myFragment.updateSedentaryReminderData(sedentaryReminderModel);
                        }
                    }
                }
            });
        }
    }


    public void popUpFragment() {
        // popBackStack is asynchronous and does nothing when the back stack is empty, so the first
        // fragment, loaded without a back stack entry, stays in place.
        if (getSupportFragmentManager().getFragments().size() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    public boolean addFragment(Fragment mFragment) {
        if (null != mFragment) {
            // Adding the replacement to the back stack is what lets popUpFragment and the back key
            // return to the fragment it replaced.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).addToBackStack(null).commit();
            return true;
        }
        return false;
    }

    private boolean loadFragment(Fragment mFragment) {
        if (null != mFragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // HydrationAlertFragment handles back itself; any other fragment falls to the default,
        // which pops the back stack before finishing the activity.
        if (fragment != null && fragment instanceof HydrationAlertFragment) {
            HydrationAlertFragment myFragment = (HydrationAlertFragment) fragment;
            myFragment.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }
}

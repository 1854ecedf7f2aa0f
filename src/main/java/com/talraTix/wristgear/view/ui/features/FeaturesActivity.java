/*
 * Hosts the feature screens in fragment_container, loading FeatureMenuFragment first as a root
 * with no back-stack entry. onCreate clears two preferences, asks UniversalService for DND data
 * when device type 3 is connected, resets the static 22:00–06:00 window fields, and logs an event
 * by watch type. addFragment pushes screens onto the back stack and popUpFragment pops them.
 * onBackPressed hands back presses to the shown screen's handleBackPress for the screens that ask
 * about unsaved edits, and otherwise lets the platform handle them.
 */
package com.talraTix.wristgear.view.ui.features;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityFeaturesBinding;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.viewmodel.FeaturesViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FeaturesActivity extends BaseActivity<FeaturesViewModel, ActivityFeaturesBinding> {

    private FeaturesViewModel featuresViewModel;

    /**
     * Static, so these fields are shared across instances, and onCreate resets the window to 22:00
     * to 06:00 each time the activity is created.
     */
    public static int startSelectedHour, startSelectedMin,endSelectedHour, endSelectedMin;
    public static boolean autoHREnable;
    public static int autoHRFrequency;
    private static final String TAG = "FeaturesActivity";
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG1 = "BW_Watch_Settings";
    private static final String BWD_Watch_Settings = "BWD_Watch_Settings";
    public String device_type;
    @Override
    protected Class<FeaturesViewModel> getViewModel() {
        return FeaturesViewModel.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_features;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState, FeaturesViewModel viewModel, ActivityFeaturesBinding binding) {
        // The two keys are removed and committed synchronously before any fragment is loaded.
        SharedPreferences.Editor prefs = PrefUtils.getSharedPreference(this).edit();
        prefs.remove(Constants.HR_FREQUENCY);
        prefs.remove("visited");
        prefs.commit();
        if (SN88Constant.getConnectedDevice(this) == 3) {
            UniversalService.getDndData(this);
        }
        startSelectedHour = 22;
        startSelectedMin = 0;
        endSelectedHour = 6;
        endSelectedMin = 0;
        device_type= SN80Constant.getWatchType(getApplicationContext());
        if(device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),TAG1,TAG1);
        }else if(device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),BWD_Watch_Settings,BWD_Watch_Settings);
        }

        this.featuresViewModel = viewModel;

            // The root is not added to the back stack, so pops stop at it. A back press on it
            // reaches super.onBackPressed.
            Fragment fragment = new FeatureMenuFragment();
            loadFragment(fragment);

    }

    private void initViews() {

    }



    /**
     * Pops the top back-stack entry when the manager holds any fragment. With only the root shown
     * there is no entry to pop, so the call has no effect.
     */
    public void popUpFragment(){
        if(getSupportFragmentManager().getFragments().size()>0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Replaces the shown screen and records the transaction, so popUpFragment or system back
     * returns to the previous screen. A null fragment returns false with no change.
     */
    public boolean addFragment(Fragment fragment){
        if(fragment != null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return false;

    }

    /**
     * Like addFragment, but it adds no back-stack entry. It is used for the root screen.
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


    /**
     * Picks among three routing sets: connected, not connected with the "CONNECTED_DEVICE"
     * preference at 2, and otherwise. RemindModeMenuFragment is routed only in the last set, and
     * HoursFragment only in the first two. Any other or null fragment goes to super.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (SN88Constant.getConnectionStatus(this)) {
            if (fragment != null && fragment instanceof RaiseHandMenuFragment) {
                ((RaiseHandMenuFragment) fragment).handleBackPress();
            } else if (fragment != null && fragment instanceof DonotDistrubMenuFragment) {
                ((DonotDistrubMenuFragment) fragment).handleBackPress();
            } else if (fragment != null && fragment instanceof AutomaticHeartRateFragment) {
                ((AutomaticHeartRateFragment) fragment).handleBackPress();
            } else if (fragment != null && fragment instanceof HoursFragment) {
                ((HoursFragment) fragment).handleBackPress();
            }
            else {
                super.onBackPressed();
            }
        } else {
            // The preference defaults to 0 when it is absent, which leads to the last routing set.
            if (PrefUtils.getSharedPreference(this).getInt("CONNECTED_DEVICE", 0) == 2) {
                Log.d(TAG, "Delta_connected");
                if (fragment != null && fragment instanceof RaiseHandMenuFragment) {
                    ((RaiseHandMenuFragment) fragment).handleBackPress();
                } else if (fragment != null && fragment instanceof DonotDistrubMenuFragment) {
                    ((DonotDistrubMenuFragment) fragment).handleBackPress();
                } else if (fragment != null && fragment instanceof AutomaticHeartRateFragment) {
                    ((AutomaticHeartRateFragment) fragment).handleBackPress();
                } else if (fragment != null && fragment instanceof HoursFragment) {
                    ((HoursFragment) fragment).handleBackPress();
                } else {
                    super.onBackPressed();
                }
            } else {
                if (fragment != null && fragment instanceof RaiseHandMenuFragment) {
                    ((RaiseHandMenuFragment) fragment).handleBackPress();
                } else if (fragment != null && fragment instanceof RemindModeMenuFragment) {
                    ((RemindModeMenuFragment) fragment).handleBackPress();
                } else if (fragment != null && fragment instanceof DonotDistrubMenuFragment) {
                    ((DonotDistrubMenuFragment) fragment).handleBackPress();
                } else if (fragment != null && fragment instanceof AutomaticHeartRateFragment) {
                    ((AutomaticHeartRateFragment) fragment).handleBackPress();
                }
                else {
                    super.onBackPressed();
                }
            }
        }
    }
}

/*
 * Opens one of three watch-settings fragments, chosen by the SCREEN int extra of the launching
 * intent, after logging analytics events and requesting device data. getOTAVersion starts a
 * firmware query on the WatchViewModel and chains the registration of two observers, one for a
 * progress flag and one for a version string. Each emission is forwarded only when the fragment
 * now in fragment_container is an added AboutFragment.
 */
package com.talraTix.wristgear.view.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityWatchBinding;
import com.talraTix.wristgear.view.ui.watch.AboutFragment;
import com.talraTix.wristgear.view.ui.watch.NotificationSettingFragment;
import com.talraTix.wristgear.view.ui.watch.PermissionSettingsFragment;
import com.talraTix.wristgear.viewmodel.WatchViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WatchActivity extends BaseActivity<WatchViewModel, ActivityWatchBinding> {
    private static final String TAG = "WatchActivity";
    private WatchViewModel watchViewModel;
    private static final String BWD_Watch_About = "BWD_Watch_About";
    private static final String TAG1 = "BW_Watch_About";
    public String device_type;
    private FirebaseAnalytics mFirebaseAnalytics;
    Context m_context;

    @Override
    protected Class<WatchViewModel> getViewModel() {
        return WatchViewModel.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_watch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, WatchViewModel viewModel, ActivityWatchBinding binding) {

        // device_type must be non-null for the contains checks. "Flash" is tested first, so a type
        // containing both words logs only TAG1, and a type containing neither logs no EventUpdate
        // event.
        device_type = SN80Constant.getWatchType(getApplicationContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG1, TAG1);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Watch_About, BWD_Watch_About);

        }

        // Failures from UniversalService.getDeviceData are only logged, and setup continues.
        try {
            UniversalService.getDeviceData(this);
        } catch (Exception e) {
            Log.d(TAG, "exception" + e);
        }

        // Holds the activity itself, not the application context.
        m_context = WatchActivity.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Both putString calls use the same key, so the bundle ends up with a single entry mapping
        // TAG to TAG.
        Bundle params = new Bundle();
        params.putString(TAG, TAG);
        params.putString(TAG, TAG);
        mFirebaseAnalytics.logEvent(TAG, params);
        watchViewModel = viewModel;
        // Without extras no fragment is loaded, and the container keeps whatever the layout
        // defines.
        if (getIntent() != null && getIntent().getExtras() != null) {

            // getInt yields 0 when the key is absent. A value matching none of the three screen
            // constants loads no fragment.
            int lastSelectedSetting = getIntent().getExtras().getInt(Constants.SCREEN);

            if (lastSelectedSetting == Constants.NOTIFICATION_SETTINGS_SCREEN) {
                NotificationSettingFragment notificationSettingFragment = new NotificationSettingFragment();
                loadFragment(notificationSettingFragment);

            } else if (lastSelectedSetting == Constants.ABOUT_SCREEN) {
                AboutFragment aboutFragment = new AboutFragment();
                loadFragment(aboutFragment);

            } else if (lastSelectedSetting == Constants.PERMISSION_SETTING_SCREEN) {
                PermissionSettingsFragment permissionSettingsFragment = new PermissionSettingsFragment();
                loadFragment(permissionSettingsFragment);
            }
        }

    }


    /**
     * One call starts the firmware query and, through getOtaVersionprogress and compareOTAVersion,
     * registers both observers. Repeated calls add another pair each time.
     */
    public void getOTAVersion() {
        watchViewModel.getFirmwareData();
        getOtaVersionprogress();

    }

    public void getOtaVersionprogress() {
        watchViewModel.getOtaVersionProgressStatus().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Looking up the current fragment on every emission drops updates once the user
                // has left the About screen, rather than casting an unrelated fragment.
                Fragment myFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (myFragment != null && myFragment instanceof AboutFragment && myFragment.isAdded()) {
                    ((AboutFragment) myFragment).updateProgressDialog(aBoolean);
                }
            }
        });
        compareOTAVersion();
    }

    public void compareOTAVersion() {
        watchViewModel.otaVersion.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Fragment myFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (myFragment != null && myFragment instanceof AboutFragment && myFragment.isAdded()) {
                    ((AboutFragment) myFragment).updateOTAVersion(s);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * commit is asynchronous, so the new fragment is not visible to findFragmentById until the
     * transaction runs. Any fragment already in the container is removed.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }
}

/*
 * Hosts the onboarding flow: a start screen, then fragments stacked in one container, beginning
 * with PrivacyPolicyFragment or ScanFragment, and finally a jump to the main or personal-data
 * activity. When launched with a scanAndPair extra, onCreate jumps straight to scanning. Otherwise
 * it fetches an FCM token, shows one-time power and auto-start dialogs, and wires up the start
 * button. Static fields expose the live instance and the token to other classes, and fragments
 * call back into loadFragment, requestBluetoothPermissions and navigateToHomeScreen.
 */
package com.talraTix.wristgear.view.ui.onboarding;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Util;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityOnboardingBinding;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.personal.PersonalDataActivity;
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment;
import com.talraTix.wristgear.viewmodel.OnBoardingViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class OnBoardingActivity extends BaseActivity<OnBoardingViewModel, ActivityOnboardingBinding>
        implements BaseActivity.PermissionListener {
    private static String TAG = "OnBoarding Activity.java";

    private RelativeLayout startSetUp;
    private OnBoardingViewModel onBoardingViewModel;
    private Context mContext;
    private ImageView img1;
    /**
     * Time of the last back press that showed the exit toast; a second press within PERIOD
     * milliseconds of it closes the activity.
     */
    private long lastPressedTime;
    private static final int PERIOD = 2000;
    public static LifecycleOwner lifecycleOwner;
    public static OnBoardingActivity mActivity;
    public int i;
    /**
     * Holds the literal string "null" until the asynchronous token fetch in onCreate succeeds.
     */
    public static String fcm_tokenKey="null";
    public static Context s_context;
    /**
     * Set to 1 only at the end of the normal onCreate path; the scanAndPair early return skips it.
     */
    public static int openStatus;

    @Override
    protected Class<OnBoardingViewModel> getViewModel() {
        return OnBoardingViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, OnBoardingViewModel viewModel,
                            ActivityOnboardingBinding binding) {
        mContext=this;
        // These statics are overwritten on every onCreate, so they refer to the last created
        // instance until it is destroyed.
        mActivity=this;
        s_context=this;
        OnBoardingActivity.lifecycleOwner = this;
        setmPermissionListener(this);
        this.onBoardingViewModel = onBoardingViewModel;
        mContext = this;
        // A "screen" extra equal to scanAndPair, in any letter case, opens ScanFragment directly
        // and returns, skipping the token fetch, the dialogs, the start-button setup and
        // openStatus.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getString("screen") != null &&
                getIntent().getExtras().getString("screen").equalsIgnoreCase("scanAndPair")) {
            loadFragment(new ScanFragment());
            return;
        }else{

            // The token arrives asynchronously, so fcm_tokenKey may still be "null" when other
            // code reads it; if the fetch fails, it keeps its previous value.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.d(TAG, "Fetching FCM registration token failed", task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            fcm_tokenKey=task.getResult();

                            Log.d(TAG,"FCM registration token received");
                        }
                    });

            // One-shot: the flag is cleared right after the dialogs are created, so they appear
            // only on a launch where it was set. The battery-optimization dialog is added only on
            // API 23 and later, where that settings action exists.
            if (SN88Util.isSettingPower(OnBoardingActivity.this)) {
                settingSelf_Starting();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    settingPower();
                }
                SN88Util.setSettingPower(false, OnBoardingActivity.this);
            }
            startSetUp = findViewById(R.id.start_setup);
            img1=findViewById(R.id.img);
            Intent intent=getIntent();
            if (intent!=null)
            {
                // A Type extra of 1 or 2 picks a device image; a missing extra defaults to 0,
                // which, like any other value, keeps the layout's image.
                i=intent.getIntExtra("Type",0);
                if (i==1)
                {
                    img1.setImageResource(R.drawable.watch);
                } else if (i==2) {
                    img1.setImageResource(R.drawable.delta_sn80);
                }
            }
            startSetUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadFragment(new PrivacyPolicyFragment());
                }
            });

        }
        openStatus=1;
    }


    /**
     * Non-cancelable prompt whose only button opens the system battery-optimization list; if that
     * activity cannot be started, the exception is logged.
     */
    private void settingPower() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_setting_power);
        builder.setPositiveButton(R.string.dialog_affirm_skip_power, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    Intent settingIntent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    startActivity(settingIntent);
                    dialogInterface.dismiss();
                } catch (Exception err) {
                    Log.d(TAG, "" + err);
                }
            }
        });

        AlertDialog dialogLogin = builder.create();
        dialogLogin.show();
    }

    private void settingSelf_Starting() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_settingSelf_starting);
        builder.setPositiveButton(R.string.dialog_affirm_skip_settingSelf_starting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is non-cancelable, so this button is the only way to close it.
                SN88Util.startToAutoStartSettingNotCompatibility(getApplicationContext());
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialogLogin = builder.create();
        dialogLogin.show();
    }


    /**
     * Adds rather than replaces, so earlier fragments stay in the container beneath the new one,
     * and each add goes on the back stack so Back removes it. A null fragment does nothing and
     * returns false.
     */
    public boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).addToBackStack(null)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Opens MainActivity when devicestatus is 1 and either the stored connected device is 3 or the
     * SN80 device is 2; every other case opens PersonalDataActivity. NEW_TASK with CLEAR_TASK
     * discards the onboarding task, so Back cannot return here.
     */
    public void navigateToHomeScreen(){
        if (SN88Constant.getConnectedDevice(mContext) == 3 && WatchHomeFragment.devicestatus == 1){
            Intent intent = new Intent(OnBoardingActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        else if (SN80Constant.getDevice(mContext) == 2 && WatchHomeFragment.devicestatus == 1){
            Intent intent = new Intent(OnBoardingActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        else
        {
            Intent intent = new Intent(OnBoardingActivity.this, PersonalDataActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    public void popUpFragment() {
        if (getSupportFragmentManager().getFragments().size() > 1) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void saveConnectedDeviceInPref(int connectedDevice , String address){
        // commit writes synchronously, so the device id and address are stored before this method
        // returns, unlike apply.
        SharedPreferences sharedPreferences = getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putInt("CONNECTED_DEVICE" , connectedDevice);
        myEdit.putString("CONNECTED_DEVICE_ADDRESS" , address);
        myEdit.commit();
        
    }

    @Override
    protected void onResume() { 
        super.onResume();  
    } 

    @Override
    protected void onDestroy() {
        // ScanFragment.dialog is static and can outlive this activity; dismissing it here while it
        // is showing keeps its window from leaking.
        if (ScanFragment.dialog != null && ScanFragment.dialog.isShowing())
            ScanFragment.dialog.dismiss();
        // Each static is cleared only if it still points at this instance, so destroying an older
        // instance does not wipe references set by a newer one.
        if (mActivity == this) mActivity = null;
        if (s_context == this) s_context = null;
        if (lifecycleOwner == this) lifecycleOwner = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_onboarding;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit: a first press at 10000 ms sets lastPressedTime to 10000. A press at
        // 11500 (a gap of 1500, under 2000) finishes the activity, while one at 12500 shows the
        // toast again and resets the time. Every back key-down is consumed.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            long pressedTime = event.getDownTime();
            if (pressedTime - lastPressedTime < PERIOD) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Press again to exit.",
                        Toast.LENGTH_SHORT).show();
                lastPressedTime = event.getEventTime();
            }
            return true;
        }
        return false;
    }


    @Override
    public void onPermissionGranted() {
        // Only a ScanFragment found in the container starts scanning; any other screen ignores the
        // grant.
        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof ScanFragment) {
            ScanFragment scanFragment = (ScanFragment) currentFragment;
            scanFragment.startScan();
        }
    }

    @Override
    public void onPermissionDenied() {

    }

    public void requestBluetoothPermissions() {
        // -1 is PackageManager.PERMISSION_DENIED. Bluetooth admin is checked before coarse
        // location, so at most one dialog shows per call, and both dialogs send the user to the
        // app's settings page.
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.BLUETOOTH_ADMIN") == -1) {
            OpenDIalog(getString(R.string.allowbt),getString(R.string.yes),getString(R.string.no));
        }
        else if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") == -1) {
            OpenDIalog(getString(R.string.allowloc),getString(R.string.yes),getString(R.string.no));
        }
        else {
            // With both permissions granted, a disabled adapter brings up the system
            // enable-Bluetooth prompt with request code 1 plus a toast; an enabled adapter does
            // nothing.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
                Toast.makeText(mContext,getString(R.string.Bton),Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The positive button opens this app's details screen in system settings through a package
     * URI; the negative button just dismisses the dialog.
     */
    private void OpenDIalog(String s,String btn1,String btn2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(s);
        builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getApplication().getPackageName(), null));
                startActivity(i);
                dialog.dismiss();
            }
        });  builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1002 with RESULT_OK loads a ScanFragment; every other code is passed
        // to the superclass.
        switch (requestCode) {
            case 1002:
                if (resultCode == RESULT_OK) {
                    loadFragment(new ScanFragment());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

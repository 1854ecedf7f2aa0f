/*
 * Runs the app's start-up gate: a first-run location notice, then checks that Bluetooth is on, the
 * runtime permissions are granted and notification-listener access is enabled, and finally routes
 * to the main screen, onboarding or Bluetooth instructions. When a check fails, it opens a system
 * prompt or dialog, and the matching callback (onActivityResult, onRequestPermissionsResult or a
 * dialog button) picks the chain up again. Request codes tie each prompt to its callback: 1000 for
 * the Bluetooth-enable screen, 1900 for notification settings and 1005 for the permission request.
 * Every successful path ends in launchScreen, which finishes the splash one second later.
 */
package com.talraTix.wristgear.view.ui;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.databinding.SplashBinding;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.onboarding.OnBoardingActivity;
import com.talraTix.wristgear.view.ui.watch.BluetoothInstructionActivity;
import com.talraTix.wristgear.webService.GPSTracker;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;

public class SplashActivity extends AppCompatActivity {
    /**
     * Only this code is handled in onRequestPermissionsResult; results with any other request code
     * fall through the switch and nothing happens.
     */
    private static final int PERMISSION_REQUEST_CODE = 1005;
    /**
     * Opened through startActivityForResult with request code 1900, so returning from the settings
     * screen resumes the flow in onActivityResult.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private static String TAG = "SplashActivity";
    private static String BW_Launch_Activity = "BW_Launch_Activity";
    private static String BWD_Launch_Activity = "BWD_Launch_Activity";
    private CRPBleDevice crpBleDevice = null;
    private CRPBleConnection mBleConnection;
    /**
     * Loaded once in onCreate and compared with "Allowed" on the denied-location paths to choose
     * MainActivity over OnBoardingActivity.
     */
    private String accessName;
    SplashBinding binding;
    public String device_type;
    private String deviceName = "";
    private boolean isRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.splash);
        SN88Constant.isScreenVal = false;
        GPSTracker gps = new GPSTracker(SplashActivity.this);
        SharedPreferences prefs = getSharedPreferences("Allowed", Context.MODE_PRIVATE);
        // The empty default keeps the later accessName.equals calls away from null and sends
        // denied-location paths to onboarding when nothing is stored.
        accessName = prefs.getString("accessName", "");
        // Starts the check chain; the activity gets no further navigation unless this chain, or a
        // callback it triggers, reaches launchScreen.
        openDialog();
    }

    /**
     * Shows the location notice only while the stored open status is 0, then runs the same
     * Bluetooth, permission and notification sequence as the later-launch branch. Example: on
     * first launch getOpenStatus returns 0, so the dialog shows; after OK it stores 1, so the next
     * launch goes straight to the else branch.
     */
    private void openDialog() {
        int status = SN88Constant.getOpenStatus(SplashActivity.this);
        Log.d(TAG, "status" + status);
        if (status == 0) {
            AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this).setTitle(R.string.locationpermission).setMessage(R.string.locperdetails)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The status is stored before the checks run, so the notice is not
                            // shown again even if the user leaves partway through the prompts that
                            // follow.
                            SN88Constant.setOpenStatus(getApplicationContext(), 1);
                            // From Android M on, runtime permissions have to be checked; below M
                            // only the Bluetooth state decides the path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
                                    if (checkPermission()) {
                                        if (!checkNotificationEnabled()) {
                                            buildNotificationServiceAlertDialog();
                                        } else {
                                            decideLaunchScreen();
                                        }
                                    } else {
                                        requestBluetoothPermissions();
                                    }
                                } else {
                                    // With Bluetooth off, this opens the system enable prompt, and
                                    // the flow continues at case 1000 of onActivityResult.
                                    requestBluetoothPermissions();
                                }
                            } else {
                                if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
                                    decideLaunchScreen();
                                    Log.d(TAG, "Enabled");
                                } else {
                                    Log.d(TAG, "not enabled");
                                    requestBluetoothPermissions();
                                }
                            }
                        }
                    }).show();
            // With the dialog non-cancelable, back presses and outside taps cannot dismiss it, so
            // OK is the only way forward into the checks.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return;
        } else {
            // This is the same sequence as the OK handler, run without the notice once the status
            // is non-zero.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
                    if (checkPermission()) {
                        if (!checkNotificationEnabled()) {
                            buildNotificationServiceAlertDialog();
                        } else {
                            decideLaunchScreen();
                        }
                    } else {
                        requestBluetoothPermissions();
                    }
                } else {
                    requestBluetoothPermissions();
                }
            } else {
                if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
                    decideLaunchScreen();
                    Log.d(TAG, "Enabled");
                } else {
                    Log.d(TAG, "not enabled");
                    requestBluetoothPermissions();
                }
            }
        }
    }

    /**
     * The posted Runnable runs on the main thread after 1000 ms, which keeps the splash visible
     * for a second. NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
     * destination does not return here.
     */
    private void launchScreen(Class<?> mCLass) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Intent i1 = new Intent(SplashActivity.this, mCLass);
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
                finish();
            }
        }, 1000);
    }

    /**
     * Destination order is: a saved SN88 device name, then a saved SN80 name, then the
     * CONNECTED_DEVICE preference. Example: no names stored and CONNECTED_DEVICE 2 gives
     * MainActivity; 0 (also the default when unset) or any other value such as 1 gives
     * BluetoothInstructionActivity.
     */
    private void decideLaunchScreen() {
        // Only the SN80 name is logged, although the SN88 name is tested first.
        Log.d(TAG, "device_name :" + SN80Constant.getDeviceName(SplashActivity.this));
        if (SN88Constant.getDeviceName(SplashActivity.this) != null) {
            launchScreen(MainActivity.class);
        } else if (SN80Constant.getDeviceName(SplashActivity.this) != null) {
            launchScreen(MainActivity.class);
        } else {
            if (PrefUtils.getSharedPreference(SplashActivity.this).getInt("CONNECTED_DEVICE", 0) == 0) {
                launchScreen(BluetoothInstructionActivity.class);
            } else if (PrefUtils.getSharedPreference(SplashActivity.this).getInt("CONNECTED_DEVICE", 0) == 2) {
                launchScreen(MainActivity.class);
            } else {
                launchScreen(BluetoothInstructionActivity.class);
            }
        }
    }


    private boolean checkPermission() {
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int ACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int READ_PHONE_STATE = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int PHONE_CHECK = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.MODIFY_PHONE_STATE);
        int READ_CONTACTS = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
        int READ_CALL_LOG = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG);
        int ANSWER_CALLS = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ANSWER_PHONE_CALLS);
        int answerCallsCheck;
        // From Android P on, the answer-calls permission is checked again here. Below P it is
        // not requested, so it counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            answerCallsCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ANSWER_PHONE_CALLS);
        } else {
            answerCallsCheck = PERMISSION_GRANTED;
        }
        int sdkInt = Build.VERSION.SDK_INT;

        // The result is true only when the location, phone, call log and contacts permissions are
        // granted and answerCallsCheck is granted too. Storage is left out: READ_EXTERNAL_STORAGE is
        // never asked for here, and from Android 13 on neither storage permission is granted.
        return ((ACCESS_FINE_LOCATION == PERMISSION_GRANTED) && (ACCESS_COARSE_LOCATION == PERMISSION_GRANTED) && (READ_PHONE_STATE == PERMISSION_GRANTED) && (PHONE_CHECK == PERMISSION_GRANTED) && (READ_CALL_LOG == PERMISSION_GRANTED) && (READ_CONTACTS == PERMISSION_GRANTED)) && (answerCallsCheck == PERMISSION_GRANTED);
    }

    /**
     * Fine and coarse location must stay at indexes 0 and 1, because onRequestPermissionsResult
     * reads grantResults by position.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // ANSWER_PHONE_CALLS is added only from P on, matching the version split in
            // checkPermission.
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
        }


    }

    /**
     * Only the two location results steer this flow. With both granted it continues to the
     * notification check and decideLaunchScreen, even if other permissions in the same request
     * were denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The system returns an empty result array when the request is interrupted; that
                // case falls to the last branch, which goes to onboarding without looking at
                // accessName.
                if (grantResults.length > 0) {
                    // Index 0 and index 1 depend on the array order used in requestPermission and
                    // in the re-request inside the rationale dialog.
                    boolean accessFine = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean accessCoarse = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    if (accessFine && accessCoarse) {
                        if (!checkNotificationEnabled()) {
                            buildNotificationServiceAlertDialog();
                        } else {
                            decideLaunchScreen();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // This is true only after an earlier denial without "don't ask again".
                            // Otherwise the flow continues as if Cancel were chosen.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                // Both buttons share this listener, so `which` tells them apart.
                                // OK re-requests only location with the same code, which brings
                                // control back into this method.
                                showMessageOKCancel("Enable location permission",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                                                PERMISSION_REQUEST_CODE);
                                                    }
                                                } else {
                                                    if (!checkNotificationEnabled()) {
                                                        buildNotificationServiceAlertDialog();
                                                    } else {
                                                        // Cancel skips location but still offers
                                                        // notification access first; only then does
                                                        // accessName pick the screen.
                                                        if (accessName.equals("Allowed")) {
                                                            launchScreen(MainActivity.class);
                                                        } else {
                                                            launchScreen(OnBoardingActivity.class);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                return;
                            }
                            // With no rationale dialog, the flow moves straight to the
                            // notification check, with the same Main/OnBoarding choice as the
                            // Cancel button.
                            if (!checkNotificationEnabled()) {
                                buildNotificationServiceAlertDialog();
                            } else if (accessName.equals("Allowed")) {
                                launchScreen(MainActivity.class);
                            } else {
                                launchScreen(OnBoardingActivity.class);
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                } else if (!checkNotificationEnabled()) {
                    buildNotificationServiceAlertDialog();
                } else {
                    launchScreen(OnBoardingActivity.class);
                }
        }
    }

    /**
     * The same listener serves OK and Cancel, so callers branch on the button id that they
     * receive.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(SplashActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * When Bluetooth is off, this asks the system to enable it and waits for request code 1000.
     * When it is on, it moves to the permission request, then to the notification check and
     * finally to decideLaunchScreen.
     */
    private void requestBluetoothPermissions() {
        // This value must match case 1000 in onActivityResult, or the return from the enable
        // prompt is passed to super and the flow stalls.
        int REQUEST_ENABLE_BT = 1000;
        if (!App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            if (!checkPermission()) {
                requestPermission();
            } else {
                if (!checkNotificationEnabled()) {
                    buildNotificationServiceAlertDialog();
                } else {
                    decideLaunchScreen();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The secure setting holds the enabled listener components; a plain substring test against
     * this package name decides the result. When no listener is enabled, the string can be null.
     * The resulting exception is caught and reported as false.
     */
    public boolean checkNotificationEnabled() {
        try {
            String notificationListeners = Settings.Secure.getString(
                    this.getContentResolver(),
                    "enabled_notification_listeners");
            if (notificationListeners.contains(this.getPackageName()))
                return true;
            else return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Allow opens the listener settings with request code 1900. Cancel goes on without access: to
     * decideLaunchScreen when Bluetooth is on and permissions are granted, otherwise to
     * onboarding.
     */
    private void buildNotificationServiceAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
        alertDialogBuilder.setTitle("Access Notification");
        alertDialogBuilder.setMessage("Allow read notification permission to read notification.");
        alertDialogBuilder.setPositiveButton("Allow",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivityForResult(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS), 1900);
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
                            if (checkPermission()) {
                                decideLaunchScreen();
                            } else
                                launchScreen(OnBoardingActivity.class);
                        } else {
                            launchScreen(OnBoardingActivity.class);
                        }

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Non-cancelable, so the user must press one of the two buttons; each button leads on to
        // another screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * resultCode is ignored throughout; the Bluetooth, permission and notification states are read
     * again, so a declined enable prompt still lets the flow continue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // From M on, missing permissions are requested before the notification check, and
                // the chain resumes in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        if (!checkNotificationEnabled()) {
                            buildNotificationServiceAlertDialog();
                        } else {
                            // All three inner branches call decideLaunchScreen, so the Bluetooth
                            // and permission states do not change the destination here.
                            if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
                                if (checkPermission()) {
                                    decideLaunchScreen();
                                } else {
                                    decideLaunchScreen();
                                }
                            } else {
                                decideLaunchScreen();
                            }
                        }
                    }
                } else {
                    // Below M, no permission step applies; if Bluetooth is still off after the
                    // prompt, the user is sent to the Bluetooth instructions.
                    if (!checkNotificationEnabled()) {
                        buildNotificationServiceAlertDialog();
                    } else {
                        if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
                            decideLaunchScreen();
                            Log.d("DronaS", "Enabled");
                        } else {
                            launchScreen(BluetoothInstructionActivity.class);
                        }
                    }
                }
                break;
            // Returning from notification settings does not re-check listener access. Bluetooth on
            // with permissions granted goes to decideLaunchScreen, and anything else goes to the
            // instructions.
            case 1900:
                Log.d("NotifP", "Notif builder");
                if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
                    if (checkPermission()) {
                        decideLaunchScreen();
                    } else {
                        launchScreen(BluetoothInstructionActivity.class);
                    }
                } else {
                    launchScreen(BluetoothInstructionActivity.class);
                }
                break;
            // Request codes other than 1000 and 1900 are passed on to the superclass.
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

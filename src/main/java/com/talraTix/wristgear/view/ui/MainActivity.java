package com.talraTix.wristgear.view.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.SN88Universal.interfaces.CheckForConnection;
import com.talraTix.wristgear.SN88Universal.interfaces.ConnectionInterface;
import com.talraTix.wristgear.SN88Universal.interfaces.OnbatteryChange;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityMainBinding;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.model.db.SportsDetails;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.model.webService.ApiUrl;
import com.talraTix.wristgear.model.webService.AppDetails;
import com.talraTix.wristgear.model.webService.RetroClient;
import com.talraTix.wristgear.model.webService.RetroService;
import com.talraTix.wristgear.utils.DeviceUtils;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.ToastUtils;
import com.talraTix.wristgear.view.ui.activity.ActivityHomeFragment;
import com.talraTix.wristgear.view.ui.camera.CamActivity;
import com.talraTix.wristgear.view.ui.home.RunFragment;
import com.talraTix.wristgear.view.ui.home.StepsFragment;
import com.talraTix.wristgear.view.ui.profile.GoogleFitSync;
import com.talraTix.wristgear.view.ui.profile.ProfileFragment;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.talraTix.wristgear.view.ui.streaks.StreaksHomeFragment;
import com.talraTix.wristgear.view.ui.watch.BluetoothInstructionActivity;
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment;
import com.talraTix.wristgear.viewmodel.MainViewModel;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides handling clicks, the activity is the callback target for battery changes
 * (OnPercentageChange), link status codes (getConnectionStatus), delayed connection checks
 * (onConnection), Bluetooth switch changes (onBTStatusChange) and new sleep data (onNewsleepData);
 * getSn88Data passes this instance to UniversalService so those callbacks can reach it.
 */
public class MainActivity extends BaseActivity<MainViewModel, ActivityMainBinding> implements View.OnClickListener, CheckForConnection, OnbatteryChange, ConnectionInterface, AllInterface.BTAdapterStatus, AllInterface.alltimesleepdata {
    private static final String TAG = "MainActivity";
    /**
     * Application context set at the start of onCreate; until then it is null, which is why
     * hasPermssion checks it before use.
     */
    private Context mContext;
    /**
     * Request code attached to the ACTIVITY_RECOGNITION request in gfitrequestPermission; the
     * permission result comes back tagged with 1005.
     */
    private static final int PERMISSION_REQUEST_CODE = 1005;
    /**
     * Assigned in checkForceUpdatestatus just before CheckForceUpdate uses it, so CheckForceUpdate
     * must not run before that assignment.
     */
    private RetroService retroService;
    /**
     * Becomes true once the first step and calorie values have been inserted through
     * GoogleFitSync, and is then persisted as LAST_BOLLEN_STEPS so later updates take the
     * delete-and-update path.
     */
    boolean checkStepsUpdate = false;
    /**
     * Step threshold for the run session in handleRunFragment; 0 means no baseline has been
     * captured yet, and it moves up 50 steps each time a heart-rate measurement and location fetch
     * are triggered.
     */
    int initialSteps = 0;
    /**
     * Calorie and step readings captured at the start of a run; displayed calories are the current
     * reading minus startCalorie.
     */
    private  int startCalorie, startSteps;
    /**
     * Device distance reading at the start of a run; displayed distance is measured from here, and
     * no distance update is sent while it is 0.
     */
    private  int startDistance;
    /**
     * Run distance, relative to startDistance, at which the current pause began; 0 means the pause
     * start has not been captured yet, and it is reset to 0 on every unpaused reading.
     */
    private int startpauseDistance;
    /**
     * Sum of the distance covered during earlier pauses of the same run; the last pause's total is
     * folded in when the next pause starts.
     */
    private  int prevPauseDistrance;
    /**
     * Set by setPause; while true, handleRunFragment only accumulates pause distance and sends
     * nothing to RunFragment.
     */
    private boolean isPaused = false;
    /**
     * Distance covered during the most recent pause, recomputed on every paused reading and
     * subtracted from the displayed distance after the run resumes.
     */
    int totalPauseDistance = 0;
    /**
     * Link state for the device family that uses UniversalService; set by onConnection,
     * getConnectionStatus and OnPercentageChange, and read by updateStatus and onBTStatusChange
     * when notifying fragments.
     */
    private boolean isConnected;
    /**
     * Last heart rate reported by mHeartRateChangListener; handleRunFragment passes it to
     * RunFragment with each distance update.
     */
    private int heartRate;
    private ImageButton nav_home, nav_analysys, nav_activity, nav_watch, nav_profile;
    /**
     * Static reference to this activity as a lifecycle owner, set in onCreate and never cleared in
     * this class.
     */
    public static LifecycleOwner lifecycleOwner;
    /**
     * Nav buttons in a fixed order whose positions are the indexes passed to selectNavMenu: 0
     * home, 1 analysis, 2 activity, 3 watch, 4 profile.
     */
    private List<View> views;
    private MainViewModel mainViewModel;
    /**
     * Static handle to the live activity, set first thing in onCreate and cleared in onDestroy so
     * other classes can tell whether the screen exists.
     */
    public static MainActivity mListener;
    public String prefUser;
    /**
     * Tab requested by the launching intent through the Selected_Tab extra; 3 opens the watch tab
     * and any other value, including a missing extra (0), opens the steps tab.
     */
    public int iTab;
    /**
     * Application context kept statically and passed to GoogleFitSync when step, calorie and
     * heart-rate data are written.
     */
    public static Context sContext;
    /**
     * Message from the force-update endpoint; only the exact text FORCE_UPDATE triggers the
     * blocking dialog.
     */
    private String forceUpdateStatus;
    /**
     * Used both as the Firebase user property name for the app version and as an event name sent
     * through EventUpdate.
     */
    private static final String TAG2 = "BW_App_Version";
    /**
     * Event name logged on every resume for the watch type that uses the BW_ events.
     */
    private static final String TAG1 = "BW_HomeActivity";
    /**
     * Analytics event names: the BW_ names are logged for one watch type and the BWD_ names for
     * the other, chosen by checking what SN80Constant.getWatchType returns; each constant's value
     * equals its name and is passed as both key and value.
     */
    private static final String BW_Notification_Enabled = "BW_Notification_Enabled";
    private static final String BW_Notification_Disabled = "BW_Notification_Disabled";
    private static final String BW_Contact_Disabled = "BW_Contact_Disabled";
    private static final String BW_Contact_Enabled = "BW_Contact_Enabled";
    private static final String BW_HomeScreen_AppNudgeSeen = "BW_HomeScreen_AppNudgeSeen";
    private static final String BW_HomeScreen_AppNudge_ButtonClicked = "BW_HomeScreen_AppNudge_ButtonClicked";
    private static final String BW_HomeScreen_HelpNudgeSeen = "BW_HomeScreen_HelpNudgeSeen";
    private static final String BW_HomeScreen_HelpNudge_ButtonClicked = "BW_HomeScreen_HelpNudge_ButtonClicked";
    private static final String BW_GPS_Enabled = "BW_GPS_Enabled";
    private static final String BW_GPS_Disabled = "BW_GPS_Disabled";
    private static final String BW_Camera_Enabled = "BW_Camera_Enabled";
    private static final String BW_Camera_Disabled = "BW_Camera_Disabled";
    private static final String BW_Bluetooth_Disabled = "BW_Bluetooth_Disabled";
    private static final String BW_Bluetooth_Enabled = "BW_Bluetooth_Enabled";
    private static final String BW_File_Enabled = "BW_File_Enabled";
    private static final String BW_File_Disabled = "BW_File_Disabled";
    private static final String BWD_Notification_Enabled = "BWD_Notification_Enabled";
    private static final String BWD_Notification_Disabled = "BWD_Notification_Disabled";
    private static final String BWD_Contact_Disabled = "BWD_Contact_Disabled";
    private static final String BWD_Contact_Enabled = "BWD_Contact_Enabled";
    private static final String BWD_HomeScreen_AppNudgeSeen = "BWD_HomeScreen_AppNudgeSeen";
    private static final String BWD_HomeScreen_AppNudge_ButtonClicked = "BWD_HomeScreen_AppNudge_ButtonClicked";
    private static final String BWD_HomeScreen_HelpNudgeSeen = "BWD_HomeScreen_HelpNudgeSeen";
    private static final String BWD_HomeScreen_HelpNudge_ButtonClicked = "BWD_HomeScreen_HelpNudge_ButtonClicked";
    private static final String BWD_GPS_Enabled = "BWD_GPS_Enabled";
    private static final String BWD_GPS_Disabled = "BWD_GPS_Disabled";
    private static final String BWD_Camera_Enabled = "BWD_Camera_Enabled";
    private static final String BWD_Camera_Disabled = "BWD_Camera_Disabled";
    private static final String BWD_Bluetooth_Disabled = "BWD_Bluetooth_Disabled";
    private static final String BWD_Bluetooth_Enabled = "BWD_Bluetooth_Enabled";
    private static final String BWD_App_Version = "BWD_App_Version";
    private static final String BWD_HomeActivity = "BWD_HomeActivity";
    /**
     * Tracks whether the reconnect countdown is considered active; it is set true only in onCreate
     * and checkConnectionStatus and cleared wherever the timer is cancelled.
     */
    private boolean timerIsRunning;
    /**
     * Help overlay that is dismissed through layout_okay.
     */
    private RelativeLayout rlOverlay;
    /**
     * First-run overlay, made visible only when FIRST_RUN is still true and dismissed through
     * layout_top_okay.
     */
    private RelativeLayout rlTopOverlay;
    private LinearLayout topOkayLayout;
    private LinearLayout okayLayout;
    private LinearLayout navBarLayout;
    /**
     * Watch type string, re-read from SN80Constant before each use rather than trusted from an
     * earlier read.
     */
    public String device_type;
    /**
     * Index of the tab currently loaded; the home, analysis and activity buttons compare against
     * it to avoid reloading a fragment that is already shown.
     */
    int SelectedTab;
    /**
     * Last battery percentage reported by the watch, kept static so it is readable without an
     * activity reference.
     */
    public static int batteryValue;
    /**
     * Last value given to onBTStatusChange.
     */
    private int btSwitch;
    List<Integer> dynamicHeart = new ArrayList<>();
    private static FirebaseAnalytics mFirebaseAnalytics;
    private long lastPressedTime;
    private static final int PERIOD = 2000;

    /**
     * Supplies the view-model class to BaseActivity; the instance created from it arrives as the
     * viewModel argument of the three-argument onCreate below.
     */
    @Override
    protected Class<MainViewModel> getViewModel() {
        return MainViewModel.class;
    }

    /**
     * Order matters here: the static handles and mContext are set before anything reads
     * preferences, the views are looked up before init attaches listeners to them, and receivers
     * are registered before any broadcast from checkConnectionStatus or showToastMessages can be
     * answered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, MainViewModel viewModel, ActivityMainBinding binding) {

        mListener = this;
        mContext = getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        // Foreground flag shared through SN88Constant: true from creation and resume, false from
        // onPause and onDestroy.
        SN88Constant.isAlive = true;
        device_type = SN80Constant.getWatchType(mContext);
        if (device_type == null) {
            // Only the stored value changes; device_type itself stays null until the next
            // getWatchType call below reads this default back.
            SN80Constant.setWatchType(mContext, "Flash");

        }


        // The client is built with this activity and the reference is not kept; only the
        // construction matters here.
        new RetroClient(this);
        mainViewModel = viewModel;
        // Views are fetched by id rather than through the binding; all of them must exist in
        // activity_main for init to succeed.
        rlOverlay = (RelativeLayout) findViewById(R.id.rl_overlay);
        rlTopOverlay = (RelativeLayout) findViewById(R.id.rl_top_overlay);
        topOkayLayout = (LinearLayout) findViewById(R.id.layout_top_okay);
        okayLayout = (LinearLayout) findViewById(R.id.layout_okay);
        nav_activity = (ImageButton) findViewById(R.id.nav_activity);
        nav_analysys = (ImageButton) findViewById(R.id.nav_analysys);
        nav_home = (ImageButton) findViewById(R.id.nav_home);
        nav_profile = (ImageButton) findViewById(R.id.nav_profile);
        nav_watch = (ImageButton) findViewById(R.id.nav_watch);
        navBarLayout = (LinearLayout) findViewById(R.id.nav_bar_layout);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInf = cm.getActiveNetworkInfo();

        // no active network means the device is offline
        if (netInf == null ) {
            // The dialog only informs the user; the OK button has no listener and simply closes
            // it, and start-up continues offline.
            new android.app.AlertDialog.Builder(this)
                    .setTitle(
                            getResources().getString(R.string.app_name)
                    )
                    .setMessage(
                            getResources().getString(R.string.google_fit_internet_error))
                    .setPositiveButton("OK", null)
                    .show();
        }



        // FIRST_RUN lives in the Constants.PREFS_USER file with a default of true, so a fresh
        // install sees the top overlay exactly once; commit() writes synchronously, so the flag is
        // stored even if the process dies right after.
        SharedPreferences wmbPreference = getSharedPreferences(Constants.PREFS_USER, 0);
        SharedPreferences.Editor editor = wmbPreference.edit();
        if (wmbPreference.getBoolean("FIRST_RUN", true)) {
            editor.putBoolean("FIRST_RUN", false);
            editor.commit();
            // The nudge-seen event is logged under the BW_ or BWD_ name depending on which marker
            // the stored watch type contains; a type containing neither logs nothing.
            device_type = SN80Constant.getWatchType(getApplicationContext());
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_HomeScreen_AppNudgeSeen, BW_HomeScreen_AppNudgeSeen);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_HomeScreen_AppNudgeSeen, BWD_HomeScreen_AppNudgeSeen);

            }
            // First run shows only the top overlay; every later start hides both overlays.
            rlTopOverlay.setVisibility(View.VISIBLE);
            rlOverlay.setVisibility(View.GONE);
        } else {
            rlTopOverlay.setVisibility(View.GONE);
            rlOverlay.setVisibility(View.GONE);
        }
        sContext = getApplicationContext();
        // Must follow the view lookups above, because init dereferences each nav button and both
        // okay layouts.
        init(viewModel);
        // Camera requests from the watch arrive as Camera broadcasts and are handled by
        // syncCamReceiver.
        registerReceiver(syncCamReceiver, new IntentFilter("Camera"));
        // The heart-rate listener is attached only if the wearable service already holds a
        // connection when the activity is created; a connection made later does not get it from
        // here.
        if (SyncWearableDataService.crpBleConnection != null) {
            SyncWearableDataService.crpBleConnection.setHeartRateChangeListener(mHeartRateChangListener);
        }
        // connectionStatus broadcasts carry a status code that connectionStatusReceiver maps onto
        // WatchHomeFragment.
        registerReceiver(connectionStatusReceiver, new IntentFilter("connectionStatus"));
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // These two registrations sit in a try block, and onDestroy unregisters the same pair
        // inside a matching try block.
        try {
            registerReceiver(bState, filter);
            registerReceiver(batteryReceiver, new IntentFilter("batteryStatus"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        lifecycleOwner = this;


        // Records the hard-coded app version as a Firebase user property; a failure is logged and
        // start-up continues.
        try {
            mFirebaseAnalytics.setUserProperty(TAG2, "2.0.5");

        } catch (Exception e) {
            Log.d(TAG, "" + e.toString());
        }
        // The version event is logged under TAG2 for one watch type and under BWD_App_Version for
        // the other, skipped when no type is stored.
        device_type = SN80Constant.getWatchType(getApplicationContext());
        if (device_type != null) {
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG2, "2.0.5");
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_App_Version, BWD_App_Version);
            }

        }


        // Starts whichever device service is needed and registers the find-device receiver;
        // onResume calls it again, and the registration flag keeps that receiver from being
        // registered twice.
        checkConnectionStatus();

        // For device family 3 that is not yet connected, the countdown starts; when it finishes it
        // sends a single connect_device broadcast unless the user force-disconnected.
        if (SN88Constant.getConnectedDevice(this) == 3 && !SN88Constant.getConnectionStatus(mContext)) {
            countDownTimer.start();
            timerIsRunning = true;

        }
        // Asks for a battery reading only when Bluetooth is on and a device is connected.
        batteryStatus();
        showToastMessages();
        // The tab comes from the Selected_Tab extra: 3 loads WatchHomeFragment and anything else
        // loads StepsFragment, with SelectedTab kept in step so nav clicks know what is showing.
        Intent intent = getIntent();
        if (intent != null) {
            iTab = intent.getIntExtra("Selected_Tab", 0);
            if (iTab == 3) {
                SelectedTab = 3;
                loadFragment(new WatchHomeFragment());
            } else {
                SelectedTab = 0;
                loadFragment(new StepsFragment());
            }
        }


    }
    /**
     * Returns true only when ACTIVITY_RECOGNITION is granted to the application context; the
     * version check repeats the same lookup, so the result is that of a single check.
     */
    private boolean gfitcheckPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACTIVITY_RECOGNITION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACTIVITY_RECOGNITION
            );
        }
        return result == PackageManager.PERMISSION_GRANTED;

    }
    /**
     * Shows the system prompt for ACTIVITY_RECOGNITION; the answer is delivered asynchronously
     * under request code 1005, not returned here.
     */
    private void gfitrequestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, PERMISSION_REQUEST_CODE);

    }
    private final int lastStep =0;
    /**
     * Logs, for each permission name given, whether it is currently granted, as an analytics
     * event; nothing is requested from the user. It runs only on API 23 and above with mContext
     * set, and names that match no branch are skipped. onResume passes fine location and camera.
     */
    private  void  hasPermssion(String... permissions){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && mContext != null){
            for (String permission : permissions) {
                // contentEquals matches the full permission string, so each name selects exactly
                // one branch of the chain.
                if (permission.contentEquals("android.permission.CAMERA")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "permission_FALSE : " + permission);
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Camera_Disabled, BW_Camera_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Camera_Disabled, BWD_Camera_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Camera_Enabled, BW_Camera_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Camera_Enabled, BWD_Camera_Enabled);
                        }
                        Log.d(TAG, "permission_true: " + permission);
                    }
                } else if (permission.contentEquals("android.permission.ACCESS_FINE_LOCATION")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_GPS_Disabled, BW_GPS_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_GPS_Disabled, BWD_GPS_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_GPS_Enabled, BW_GPS_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_GPS_Enabled, BWD_GPS_Enabled);
                        }
                    }
                } else if (permission.contentEquals("android.permission.ACCESS_COARSE_LOCATION")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_GPS_Disabled, BW_GPS_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_GPS_Disabled, BWD_GPS_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_GPS_Enabled, BW_GPS_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_GPS_Enabled, BWD_GPS_Enabled);
                        }
                    }
                } else if (permission.contentEquals("android.permission.BLUETOOTH")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Bluetooth_Disabled, BW_Bluetooth_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Bluetooth_Disabled, BWD_Bluetooth_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Bluetooth_Enabled, BW_Bluetooth_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Bluetooth_Enabled, BWD_Bluetooth_Enabled);
                        }
                    }
                } else if (permission.contentEquals("android.permission.READ_CONTACTS")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Disabled, BW_Contact_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Disabled, BWD_Contact_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Enabled, BW_Contact_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Enabled, BWD_Contact_Enabled);
                        }
                    }
                } else if (permission.contentEquals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_File_Disabled, BW_File_Disabled);
                    } else {
                        EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_File_Enabled, BW_File_Enabled);
                    }
                } else if (permission.contentEquals("android.permission.READ_EXTERNAL_STORAGE")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_File_Disabled, BW_File_Disabled);
                    } else {
                        EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_File_Enabled, BW_File_Enabled);
                    }
                } else if (permission.contentEquals("android.permission.READ_PHONE_STATE")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Disabled, BW_Contact_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Disabled, BWD_Contact_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Enabled, BW_Contact_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Enabled, BWD_Contact_Enabled);
                        }
                    }
                } else if (permission.contentEquals("android.permission.CALL_PHONE")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Disabled, BW_Contact_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Disabled, BWD_Contact_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Enabled, BW_Contact_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Enabled, BWD_Contact_Enabled);
                        }
                    }
                } else if (permission.contentEquals("android.permission.READ_CALL_LOG")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Disabled, BW_Contact_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Disabled, BWD_Contact_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Enabled, BW_Contact_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Enabled, BWD_Contact_Enabled);
                        }
                    }
                } else if (permission.contentEquals("android.permission.ANSWER_PHONE_CALLS")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Disabled, BW_Contact_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Disabled, BWD_Contact_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Contact_Enabled, BW_Contact_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Contact_Enabled, BWD_Contact_Enabled);
                        }
                    }
                } else if (permission.contentEquals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                    if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Notification_Disabled, BW_Notification_Disabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Notification_Disabled, BWD_Notification_Disabled);
                        }
                    } else {
                        device_type = SN80Constant.getWatchType(getApplicationContext());
                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_Notification_Enabled, BW_Notification_Enabled);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Notification_Enabled, BWD_Notification_Enabled);
                        }
                    }
                }

            }

        }
    }
    /**
     * Reconnect countdown with a total of 1000 ms and a 3000 ms interval, so it finishes about one
     * second after start(); onTick only logs, and the work happens in onFinish.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000, 3000) {
        @Override
        public void onTick(long l) {
            Log.d(TAG, "ticking to connect");
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "Retry for connect");
            // A user-requested disconnect stored in SN88Constant suppresses the automatic
            // reconnect.
            if (!SN88Constant.isForceDisconnected(mContext)) {
                Log.d(TAG, "Retry for connect if it not force fully disconnected");
                String device_name = SN88Constant.getDeviceName(mContext);
                String macAddress = SN88Constant.getMacAddress(mContext);
                Log.d(TAG, "device_name :" + device_name + "macAddress" + macAddress);

                // count is shared with the activity and only incremented, so the connect_device
                // broadcast goes out on the first finish with count 0; later finishes only bump
                // the counter.
                if (count == 0) {
                    sendConnectionBroadcast(device_name, macAddress);
                    countDownTimer.cancel();
                    timerIsRunning = false;
                }
                count++;
            }
        }
    };
    /**
     * Only runs with an active network. The version string is turned into one integer as
     * major*1000 + minor*100 + patch: 2.0.5 splits into 2, 0 and 5, giving 2000 + 0 + 5 = 2005,
     * which is sent with the OS name.
     */
    private void checkForceUpdatestatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInf = cm.getActiveNetworkInfo();
        if (netInf != null) {

            retroService = ApiUrl.getForceUpdateStatus();
            try {
                final String appVersion = "2.0.5";
                // The regex [.] matches a literal dot, and limit 0 drops trailing empty parts.
                String[] strings = appVersion.split("[.]", 0);
                int final_version = (1000*(Integer.valueOf(strings[0]))) + (100*(Integer.valueOf(strings[1]))) + (1*(Integer.valueOf(strings[2])));

                Log.d(TAG, "final_version" + final_version);

                CheckForceUpdate(final_version, "android");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asynchronous call to the app-details endpoint; Retrofit on Android delivers the callbacks on
     * the main thread, so the dialog can be shown directly from onResponse.
     */
    private void CheckForceUpdate(int version, String os) {
        retroService.getAppDetails(version, os).enqueue(new Callback<AppDetails>() {
            @Override
            public void onResponse(Call<AppDetails> call, Response<AppDetails> response) {
                // Non-2xx responses are ignored; a successful response with a null body throws
                // inside the try and is only logged.
                if (response.isSuccessful()) {
                    try {

                        Log.d(TAG, "forceUpdateStatus" + response.body().getMessage());
                        forceUpdateStatus = response.body().getMessage();
                        if (!TextUtils.isEmpty(forceUpdateStatus)) {

                            // Only an exact FORCE_UPDATE message opens the dialog; any other
                            // non-empty text is ignored.
                            if(forceUpdateStatus.contentEquals("FORCE_UPDATE"))
                            {
                                ForceUpdateDialog();
                            }
                        }



                    } catch (Exception e) {

                        Log.d(TAG, "" + e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<AppDetails> call, Throwable t) {
                Log.d(TAG, "forceUpdateStatus_fai" + call + " : " + t);
                call.cancel();

            }
        });

    }
    /**
     * Non-cancelable dialog whose only button opens the app's store listing for this package,
     * trying the market scheme first and falling back to the web page when no activity can handle
     * it.
     */
    private void ForceUpdateDialog() {
        new android.app.AlertDialog.Builder(this)
                .setTitle("New Version Available")
                .setCancelable(false)

                .setMessage("Please update the app to continue ")
                .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }).show();
    }

    /**
     * The static handles are dropped before super.onDestroy so other components stop calling into
     * this instance; the receivers registered in onCreate are then unregistered.
     */
    @Override
    protected void onDestroy() {
        SN88Constant.isAlive = false;
        mListener = null;

        super.onDestroy();

        // These two are registered unconditionally in onCreate, so unregistering them here does
        // not throw.
        unregisterReceiver(syncCamReceiver);
        unregisterReceiver(connectionStatusReceiver);
        try {
            unregisterReceiver(bState);
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // findDeviceRespReceiver is registered from checkConnectionStatus, so the flag decides
        // whether there is anything to unregister and lets a new registration happen later.
        if (findDeviceRespRegistered) {
            unregisterReceiver(findDeviceRespReceiver);
            findDeviceRespRegistered = false;
        }
    }

    /**
     * Handles two device families: connected-device code 3 uses UniversalService and the
     * isConnected flag, and SN80Constant device code 2 uses SyncWearableDataService with a delayed
     * reconnect broadcast. It runs from onCreate, onResume and after a reported disconnect.
     */
    private void checkConnectionStatus() {
        if (SN88Constant.getConnectedDevice(mContext) == 3) {
            // A null static context in UniversalService is taken to mean the service is not
            // running; it is started only if the user has not force-disconnected.
            if (UniversalService.sContext == null) {
                if (!SN88Constant.isForceDisconnected(mContext)) {
                    try {
                        Intent serviceIntent = new Intent(mContext, UniversalService.class);
                        mContext.startService(serviceIntent);
                    } catch (Exception e) {
                        Log.d(TAG, "" + e);
                    }
                }
            }
            // When already connected, all watch data is requested again; otherwise the fragments
            // are told the current state and the reconnect countdown is stopped or marked as
            // running.
            if (isConnected) {
                Log.d(TAG, "device is connected");
                getSn88Data();
            } else {
                Log.d(TAG, "Device name" + SN88Constant.getConnectedDevice(mContext));
                if (SN88Constant.getConnectedDevice(MainActivity.this) != 0) {
                    timerIsRunning = true;
                } else {
                    updateStatus();
                    Log.d(TAG, "Stop count down for reconnect");
                    countDownTimer.cancel();
                    timerIsRunning = false;
                }
            }

        }
        // Registered once per activity instance; repeated calls from onResume see the flag and
        // skip it.
        if (!findDeviceRespRegistered) {
            registerReceiver(findDeviceRespReceiver, new IntentFilter("findDeviceResponse"));
            findDeviceRespRegistered = true;
        }
        // Second device family: the sync service is started when its static context is null, and
        // two seconds later a DEVICE_RECONNECT broadcast is sent unless the stored Bluetooth
        // status equals 222.
        if (SN80Constant.getDevice(mContext) == 2) {
            Log.d(TAG, "SN80Constant.getDevice(mContext) :");
            if (SyncWearableDataService.sContext == null) {
                Intent serviceIntent = new Intent(mContext, SyncWearableDataService.class);
                mContext.startService(serviceIntent);
            }

            try {
                // new Handler() binds to the calling thread's looper, the main thread here, so the
                // delayed runnable runs on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        if (SN80Constant.getbluetoothStatus(mContext) != 222) {
                            Intent intent = new Intent(SN80Constant.DEVICE_RECONNECT);
                            sendBroadcast(intent);
                            Log.d(TAG, "SN80Constant.getDevice(mContext)_sendBroadcast :");
                        }

                    }
                }, 2000);
            } catch (Exception e) {
                Log.d(TAG, "" + e);
            }
        }

    }
    /**
     * Sends the time to the watch through the K6 proxy; the 24-hour flag and measure unit are
     * narrowed to bytes, so only values from -128 to 127 pass unchanged (1 stays 1, 200 becomes
     * -56).
     */
    private void  syncTime(long currentTime,int gmtOff,int is24Hour,int mesureUnit){
        K6_CESyncTime time = new K6_CESyncTime(currentTime,
                gmtOff,
                (byte) is24Hour,
                (byte) mesureUnit);
        BleFactory.getInstance(mContext).getK6Proxy().getSendHelper().sendTime(time);

    }

    /**
     * Requests every data set from UniversalService, each call registering this activity as its
     * callback; it does nothing when UniversalService has no Bluetooth manager. Clearing the
     * force-disconnect flag first lets the reconnect logic above act again.
     */
    private void getSn88Data() {
        if (UniversalService.mBluetoothManager != null) {
            SN88Constant.forceDisconnect(mContext, false);
            UniversalService.getOxygendata(this);
            UniversalService.getReceiveRaisehand(this);
            UniversalService.getDevConnectStatus(this);
            UniversalService.getSleepdata(this);
            UniversalService.getDrinking(this);
            UniversalService.getSedentary(this);
            UniversalService.getHeartrate(this);
            UniversalService.getMixWorkoutdata(this);
            UniversalService.getBatteryStatus(this);
            UniversalService.getUserSavedSteps(this);
            UniversalService.getDndData(this);
            UniversalService.getActivitiesAction(this);
            UniversalService.getHeartRateDetails(this);
            UniversalService.getAlarmDetails(this);
        }
    }

    /**
     * Used when opening the watch tab: only a battery reading is requested, without clearing the
     * force-disconnect flag.
     */
    private void getSn88Data_limited() {
        if (UniversalService.mBluetoothManager != null) {

            UniversalService.getBatteryStatus(this);
        }
    }

    /**
     * Called to pause or resume the run session; handleRunFragment reads the flag on each step
     * reading.
     */
    public void setPause(boolean pause) {
        this.isPaused = pause;
    }

    private boolean sleepdata = false;
    private boolean findDeviceRespRegistered = false;
    /**
     * Sends a battery broadcast only when Bluetooth is enabled and a device is connected; the
     * reading comes back later through OnPercentageChange or batteryStatus broadcasts.
     */
    private void batteryStatus() {
        if (App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
            if (DeviceUtils.isDeviceConnected(this)) {

                Intent intent = new Intent("battery");
                sendBroadcast(intent);
                Log.d(TAG, "batteryStatus_BROADCAST :");
            }
        }
    }

    /**
     * Shows a simple dialog each time a findDeviceResponse broadcast arrives; the OK listener is
     * empty, so the button only closes it.
     */
    private BroadcastReceiver findDeviceRespReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            if (arg1.getAction().equalsIgnoreCase("findDeviceResponse")) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                builder1.setMessage("Device Finding");
                builder1.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }
    };
    /**
     * Shows the low-battery toast for any reported percentage of 15 or less, so 15 shows it and 16
     * does not; a broadcast without the percent extra reads as 0 and also counts as low.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context ctxt, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("batteryStatus")) {
                Log.d(TAG, "Battery_percentage :" + intent.getIntExtra("percent", 0));

                if (intent.getIntExtra("percent", 0) <= 15){
                ToastUtils.showBottomToast(MainActivity.this, 150, getString(R.string.toast_low_battery));
                }
            }
        }

    };
    /**
     * Reacts only to Bluetooth turning on: if no device is connected, it shows the connecting
     * toast and broadcasts connect, with a device name set only when the CONNECTED_DEVICE
     * preference equals 1 and null otherwise.
     */
    private BroadcastReceiver bState = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        if (App.getBleClient(getApplicationContext()).isBluetoothEnable() && !DeviceUtils.isDeviceConnected(MainActivity.this)) {
                            ToastUtils.showBottomToast(MainActivity.this, 150, getString(R.string.toast_connecting));
                            String name = null;
                            if (PrefUtils.getSharedPreference(MainActivity.this).getInt("CONNECTED_DEVICE",0) == 1){
                                name = "WANDERER";
                            }
                            Intent intent1=new Intent("connect");
                            intent1.putExtra("deviceName",name);
                            sendBroadcast(intent1);
                        }
                    break;
                }
            }
        }
    };
    /**
     * Finish counter for countDownTimer; only the value 0 allows the connect broadcast.
     */
    int count = 0;
    /**
     * Maps the status extra onto WatchHomeFragment: 2 means connected and also triggers a sync
     * broadcast, 0 means disconnected, and other codes are ignored; a missing extra reads as 0.
     */
    private BroadcastReceiver connectionStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("connectionStatus")) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                int state = intent.getIntExtra("status", 0);
                Log.d(TAG, "state :" + state);

                switch (state) {

                    case 2:
                        Log.d(TAG, "DELTA _Device Connected");
                        sendBroadcast(new Intent("sync"));
                        if (fragment != null && fragment instanceof WatchHomeFragment) {
                            ((WatchHomeFragment) fragment).updateUI(true);
                        }
                        break;
                    case 0:
                        Log.d(TAG, "DELTA _Device Dis-Connected");

                        if (fragment != null && fragment instanceof WatchHomeFragment) {
                            ((WatchHomeFragment) fragment).updateUI(false);
                        }
                        break;
                }
            }
        }
    };
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Clears the foreground flag before the base class pauses, so code checking
     * SN88Constant.isAlive treats the screen as gone from this point.
     */
    @Override
    protected void onPause() {
        SN88Constant.isAlive = false;
        super.onPause();
    }

    /**
     * Builds the index-ordered list used by selectNavMenu, routes every nav button and both
     * overlay confirm layouts to onClick, and highlights the home tab.
     */
    private void init(MainViewModel viewModel) {
        views = new ArrayList<>();
        // add values
        views.add(nav_home);
        views.add(nav_analysys);
        views.add(nav_activity);
        views.add(nav_watch);
        views.add(nav_profile);

        nav_home.setOnClickListener(this);
        okayLayout.setOnClickListener(this);
        topOkayLayout.setOnClickListener(this);
        nav_activity.setOnClickListener(this);
        nav_analysys.setOnClickListener(this);
        nav_profile.setOnClickListener(this);
        nav_watch.setOnClickListener(this);
        selectNavMenu(0);
    }


    /**
     * Replaces whatever is in the container without adding to the back stack, so back leaves the
     * activity rather than returning to the previous tab; commit() is asynchronous and throws
     * IllegalStateException if called after the activity's state has been saved.
     */
    public boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    /**
     * Tints the button at index with the active colour and the other four with the inactive
     * colour; the loop is fixed at 0 to 4, so views must hold five buttons, and an index outside
     * that range leaves all of them inactive.
     */
    void selectNavMenu(int index) {
        for (int i = 0; i <= 4; i++) {
            if (i == index) {
                ((ImageButton) views.get(i)).setColorFilter(getResources().getColor(R.color.nav_bar_active_icon_color),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                ((ImageButton) views.get(i)).setColorFilter(getResources().getColor(R.color.nav_bar_inactive_icon_color),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Each nav tab first asks the wearable sync service, if running, to refresh its data, then
     * refuses to switch while a run is active. Home, analysis and activity reload only when a
     * different tab was selected, while watch and profile always build a new fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_watch:
                if (SyncWearableDataService.sContext != null) {
                    SyncWearableDataService.refreshatchfaceData();
                }
                getSn88Data_limited();
                if (RunFragment.isActivityOn) {
                    ToastUtils.showBottomToast(MainActivity.this, 150, "Please finish the exercise before existing !!");
                } else {
                    selectNavMenu(3);
                    loadFragment(new WatchHomeFragment());

                    SelectedTab = 3;
                }
                break;
            case R.id.nav_home:
                if (SyncWearableDataService.sContext != null) {
                    SyncWearableDataService.refreshHomeData();
                }
                if (RunFragment.isActivityOn) {
                    ToastUtils.showBottomToast(MainActivity.this, 150, "Please finish the exercise before existing !!");
                } else {
                    // Leaving another tab for home also re-requests watch data; the layout refresh
                    // below runs even when home was already selected.
                    if (SelectedTab != 0) {
                        getSn88Data();
                        selectNavMenu(0);
                        loadFragment(new StepsFragment());
                    }
                    SelectedTab = 0;
                    // The cast is wrapped so that a container holding no fragment, or one that is
                    // not a StepsFragment, only logs.
                    try {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                        Objects.requireNonNull(fragment);
                        ((StepsFragment) fragment).handleUIlayout(1);
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                }
                break;
            case R.id.nav_analysys:
                if (SyncWearableDataService.sContext != null) {
                    SyncWearableDataService.refreshAnalysisData();
                }
                if (RunFragment.isActivityOn) {
                    ToastUtils.showBottomToast(MainActivity.this, 150, "Please finish the exercise before existing !!");
                } else {
                    if (SelectedTab != 1) {
                        selectNavMenu(1);
                        loadFragment(new StreaksHomeFragment());
                    }
                    SelectedTab = 1;
                }
                break;

            case R.id.nav_activity:
                if (SyncWearableDataService.sContext != null) {
                    SyncWearableDataService.refreshActivityData();
                }
                if (RunFragment.isActivityOn) {
                    ToastUtils.showBottomToast(MainActivity.this, 150, "Please finish the exercise before existing !!");

                } else {
                    if (SelectedTab != 2) {

                        selectNavMenu(2);
                        loadFragment(new ActivityHomeFragment());
                         }
                    SelectedTab = 2;

                }
                break;
            case R.id.nav_profile:
                if (RunFragment.isActivityOn) {
                    ToastUtils.showBottomToast(MainActivity.this, 150, "Please finish the exercise before existing !!");
                } else {
                    selectNavMenu(4);
                    loadFragment(new ProfileFragment());
                    SelectedTab = 4;
                }
                break;
            // Logs the app-nudge click and the help-nudge view under the watch type's names, then
            // hides the help overlay.
            case R.id.layout_okay:
                device_type = SN80Constant.getWatchType(getApplicationContext());

                if (device_type != null) {
                    if (device_type.contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_HomeScreen_AppNudge_ButtonClicked, BW_HomeScreen_AppNudge_ButtonClicked);
                    } else if (device_type.contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_HomeScreen_AppNudge_ButtonClicked, BWD_HomeScreen_AppNudge_ButtonClicked);
                    }
                }
                rlOverlay.setVisibility(View.GONE);
                device_type = SN80Constant.getWatchType(getApplicationContext());
                if (device_type.contains("Flash")) {

                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_HomeScreen_HelpNudgeSeen, BW_HomeScreen_HelpNudgeSeen);
                } else if (device_type.contains("Delta")) {

                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_HomeScreen_HelpNudgeSeen, BWD_HomeScreen_HelpNudgeSeen);

                }
                break;
            // Logs the help-nudge click and hides the first-run overlay shown in onCreate.
            case R.id.layout_top_okay:
                 device_type = SN80Constant.getWatchType(getApplicationContext());
                if (device_type.contains("Flash")) {

                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_HomeScreen_HelpNudge_ButtonClicked, BW_HomeScreen_HelpNudge_ButtonClicked);
                } else if (device_type.contains("Delta")) {

                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_HomeScreen_HelpNudge_ButtonClicked, BWD_HomeScreen_HelpNudge_ButtonClicked);

                }
                rlTopOverlay.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Each call adds an observer that passes the user details to the home-style fragment currently
     * in the container, but only while that fragment is attached.
     */
    public void getPersonalData() {
        mainViewModel.getPersonalData().observe(this, new Observer<UserDetails>() {
            @Override
            public void onChanged(UserDetails userDetails) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof StepsFragment && fragment.isAdded()) {
                    ((StepsFragment) fragment).updateUserName(userDetails);
                } else if (fragment instanceof HomeFragment && fragment.isAdded()) {
                    ((HomeFragment) fragment).updateUserName(userDetails);
                }
            }
        });
    }

    /**
     * Hands the record to the view model together with this activity.
     */
    public void saveSleepDetailsInDB(SleepDetails sleepDetails) {
        mainViewModel.saveSleepData(this, sleepDetails);


    }

    /**
     * The fragment is captured when the method is called, not when data arrives, so updates go to
     * that fragment even if the user has since switched tabs; empty lists are skipped.
     */
    public void getAllCaloriesdata_datewise(String starttime) {
        Log.d(TAG, "date :"+starttime);

        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        mainViewModel.getCalorieData_day_wise(starttime).observe(this, new Observer<List<CRPStepsInfo>>() {
            @Override
            public void onChanged(List<CRPStepsInfo> everyDayCaloriesRate) {
                Log.d(TAG, "everyDayCaloriesRate :"+everyDayCaloriesRate);

                if (currentFragment instanceof StepsFragment) {
                    if (everyDayCaloriesRate.size() > 0 && everyDayCaloriesRate.size() != -1) {

                        Log.d(TAG, "GOOGLE_FIT __:");

                        ((StepsFragment) currentFragment).updateCaloriesData(everyDayCaloriesRate);


                    }
                }
            }
        });
    }
    /**
     * Same pattern as the calorie query: the list reaches the captured StepsFragment only when
     * non-empty.
     */
    public void getAllSteps_date_wise(String starttime) {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);


        mainViewModel.getStepData_day_wise(starttime).observe(this, new Observer<List<CRPStepsInfo>>() {
            @Override
            public void onChanged(List<CRPStepsInfo> everyDayHeartRates) {

                if (currentFragment instanceof StepsFragment) {
                    if (everyDayHeartRates.size() > 0 && everyDayHeartRates.size() != -1) {
                        ((StepsFragment) currentFragment).updatestepData(everyDayHeartRates);
                        Log.d("Today time", "" + Calendar.getInstance().getTimeInMillis());
                    }
                }
            }
        });
    }


    /**
     * The view model's return value is discarded here; the observed form is used in
     * initSleepDataDBCall.
     */
    public void getCrpSleepInfoFromDB() {
        mainViewModel.getCrpSleepInfoFromDB();
    }

    public void initSleepDetailsLastDay(Date sdate, Date edate) {
        mainViewModel.getSleepDetails(sdate,edate);
    }

    /**
     * A non-empty list goes to the captured StepsFragment only if it is still attached, and an
     * empty list just resets its layout through handleUIlayout(1).
     */
    public void initDaywiseSleeDBCall() {
        Log.d(TAG, "sleep db call");
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        mainViewModel.getSleepDetails().observe(this, new Observer<List<SleepDetails>>() {
            @Override
            public void onChanged(List<SleepDetails> sleepDetails) {
                Log.d(TAG, "getting sleep data from DB second one" + sleepDetails.size());

                if (sleepDetails.size() >= 1) {

                    // LiveData observers already run on the main thread, so runOnUiThread executes
                    // this block immediately.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d(TAG, "all details Date"+ sleepDetails.size());

                            if (currentFragment instanceof StepsFragment) {
                                ((StepsFragment) currentFragment).handleUIlayout(1);
                                if (((StepsFragment) currentFragment).isAdded()) {
                                    ((StepsFragment) currentFragment).updateSleepData(sleepDetails);
                                    ((StepsFragment) currentFragment).handleUIlayout(1);
                                    Log.d(TAG, " sleepdata found");

                                }
                            }
                        }
                    });
                } else if (currentFragment instanceof StepsFragment)
                {
                    ((StepsFragment) currentFragment).handleUIlayout(1);
                }
            }
        });
    }

    /**
     * Only a HomeFragment captured at call time receives data: a converted record with positive
     * total time updates it, zero total time replaces it with StepsFragment, and a null conversion
     * or detached fragment leaves everything as is.
     */
    public void initSleepDataDBCall() {
        Log.d(TAG, "getting sleep data from DB");
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        mainViewModel.getCrpSleepInfoFromDB().observe(this, new Observer<SleepDetails>() {
            @Override
            public void onChanged(SleepDetails sleepDetails) {

                if (currentFragment instanceof HomeFragment) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            Log.d(TAG, "all details Date"+ sleepDetails.SleepDate);

                            CRPSleepInfo convertedCrpSleepInfoFromDB = mainViewModel.getConvertedCrpSleepInfoFromDB(sleepDetails);
                            if (convertedCrpSleepInfoFromDB != null && ((HomeFragment) currentFragment).isAdded()) {
                                if (convertedCrpSleepInfoFromDB.getTotalTime() > 0) {
                                    Log.d(TAG, " sleepdata found");

                                    ((HomeFragment) currentFragment).updateSleepData(convertedCrpSleepInfoFromDB);
                                } else {
                                    Log.d(TAG, " no sleepdata found");
                                loadFragment(new StepsFragment());
                                }
                            }
                        }});

                }
            }
        });
    }
    /**
     * Pushes the newest step entry to a showing StepsFragment and, on API 26 and above, mirrors it
     * through GoogleFitSync when the count differs from the last one saved: insert the first time,
     * delete and update afterwards.
     */
    public void initStepsDataDBCall() {

        Log.d(TAG, "initStepsDataDBCall :");
        try {
            mainViewModel.getCrpStepsInfoFromDB().observe(this, new Observer<List<CRPStepsInfo>>() {
                @Override
                public void onChanged(List<CRPStepsInfo> crpStepsInfo) {
                    // An empty list gives -1, and nothing is updated. Otherwise the newest entry,
                    // the last one of the latest day, drives both the UI and the sync (past days
                    // fetched later are stored after today's entries).
                    int newest = crpStepsInfo.size() - 1;
                    // Example: activity dates [d1, d3, d3, d2] start at index 3 (d2); index 1 (d3)
                    // takes over, index 2 (d3, equal) takes over again, so index 2, the last entry
                    // with the latest date, is used.
                    for (int i = 0; i < crpStepsInfo.size(); i++) {
                        if (crpStepsInfo.get(i).getActivityDate().compareTo(crpStepsInfo.get(newest).getActivityDate()) >= 0) newest = i;
                    }
                    final int last_index = newest;
                    if (last_index != -1) {
                        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StepsFragment) {
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                            Objects.requireNonNull(fragment);
                            ((StepsFragment) fragment).updateSteps(crpStepsInfo.get(last_index).getSteps(), crpStepsInfo.get(last_index).getCalories(), crpStepsInfo.get(last_index).getDuration(),crpStepsInfo.get(last_index).getStarttime());
                         // The sync only happens while StepsFragment is shown; LAST_STEPS_COUNT
                         // and LAST_BOLLEN_STEPS are read through PrefUtils and written by the two
                         // helpers below into the DEVICE_CONNECTION file.
                         if (PrefUtils.getSharedPreference(MainActivity.this).getInt("LAST_STEPS_COUNT",0) != crpStepsInfo.get(last_index).getSteps()) {
                             if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                             {
                                 if (!PrefUtils.getSharedPreference(MainActivity.this).getBoolean("LAST_BOLLEN_STEPS", false)) {

                                     GoogleFitSync.getInstance().insertStepData(crpStepsInfo.get(last_index).getSteps(), sContext);
                                     GoogleFitSync.getInstance().insertCaloriesData(crpStepsInfo.get(last_index).getCalories(), sContext);
                                     checkStepsUpdate =true;
                                     saveLastStepBollenInPref(checkStepsUpdate, sContext);
                                 } else {
                                     GoogleFitSync.getInstance().deleteStepData( sContext);
                                     GoogleFitSync.getInstance().updateStepData(crpStepsInfo.get(last_index).getSteps(),  sContext);
                                     GoogleFitSync.getInstance().deleteCalories(sContext);
                                     GoogleFitSync.getInstance().updateCaloriesData(crpStepsInfo.get(last_index).getCalories(), sContext);
                                 }
                                 // Saved only inside the API 26 branch, so on older versions
                                 // neither the count nor the sync flag is ever stored.
                                 saveLastStepsInPref(crpStepsInfo.get(last_index).getSteps(), mContext);
                             }
                            }
                        }
                    }
                }
            });
        }catch (SQLiteBlobTooBigException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * apply() writes asynchronously, so an immediate read may still see the old value in
     * memory-backed preferences.
     */
    public void saveLastStepBollenInPref(Boolean steps, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit();
        editor.putBoolean("LAST_BOLLEN_STEPS", steps);
        editor.apply();
    }
    public void saveLastStepsInPref(int stepsCount, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit();
        editor.putInt("LAST_STEPS_COUNT", stepsCount);
        editor.apply();
    }

    /**
     * When StepsFragment is showing and has a static listener, the last element of a non-empty
     * list is passed to it.
     */
    public void getBloodOxygenDBData() {
        mainViewModel.getbloodoxygen().observe(this, new Observer<List<BloodOxygendata>>() {
            @Override
            public void onChanged(List<BloodOxygendata> bloodOxygendata) {
                Log.d(TAG, "bloodOxygendata->" + bloodOxygendata.size());
                if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StepsFragment) {

                    if (bloodOxygendata != null && bloodOxygendata.size() > 0) {
                        if (StepsFragment.mListener != null) {
                            StepsFragment.mListener.updateBloodOxygen(bloodOxygendata.get(bloodOxygendata.size() - 1));
                        }
                    }
                }


            }
        });
    }


    /**
     * Same rule as blood oxygen: the last element of a non-empty list goes to StepsFragment's
     * static listener.
     */
    public void getBloodPressureDBData() {
        mainViewModel.getbloodpressure().observe(this, new Observer<List<BloodPressureData>>() {
            @Override
            public void onChanged(List<BloodPressureData> bloodPressureData) {
                Log.d(TAG, "bloodPressuredata->" + bloodPressureData.size());

                if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StepsFragment) {

                    if (bloodPressureData != null && bloodPressureData.size() > 0) {
                        if (StepsFragment.mListener != null) {
                            StepsFragment.mListener.updateBloodPressure(bloodPressureData.get(bloodPressureData.size() - 1));
                        }
                    }
                }
            }
        });
    }

    /**
     * The sports list goes to ActivityHomeFragment only while it is the attached fragment in the
     * container.
     */
    public void getSportsDetailsFromDB() {
        mainViewModel.getSportsDetailsFromDB().observe(this, new Observer<List<SportsDetails>>() {
            @Override
            public void onChanged(List<SportsDetails> sportsDetails) {
                Log.d(TAG, "sportsDetails :" + sportsDetails.size());
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
             if (fragment != null && fragment instanceof ActivityHomeFragment) {
                 if (fragment.isAdded()) {
                     ((ActivityHomeFragment) fragment).updateActivities(sportsDetails);
                 }
                }
            }
        });
    }
    /**
     * Exactly one of three actions follows from the Bluetooth and device state: Bluetooth off
     * gives the enable toast, on but not connected sends connect, and on and connected sends sync.
     */
    private void showToastMessages() {
        if (!App.getBleClient(getApplicationContext()).isBluetoothEnable()) {
            ToastUtils.showBottomToast(this, 120, getString(R.string.toast_enable_bluetooth));
        } if (App.getBleClient(getApplicationContext()).isBluetoothEnable() && !DeviceUtils.isDeviceConnected(this)) {
            ToastUtils.showBottomToast(this, 120, getString(R.string.toast_connecting));
            sendBroadcast(new Intent("connect"));
        }
        if (App.getBleClient(getApplicationContext()).isBluetoothEnable() && DeviceUtils.isDeviceConnected(this)) {
            ToastUtils.showBottomToast(this, 150, getString(R.string.toast_syncing_data));
            sendBroadcast(new Intent("sync"));
        }
    }


    /**
     * Helper for other classes to show a bottom toast at offset 150 on this activity.
     */
    public void showToastMessage(String msg) {
        ToastUtils.showBottomToast(this, 150, msg);
    }

    /**
     * Triggers the view-model query without observing it; a SQLiteBlobTooBigException from that
     * call is only printed.
     */
    public void getCrpStepsInfoFromDB() {
        try {
            mainViewModel.getCrpStepsInfoFromDB();
        } catch (SQLiteBlobTooBigException e) {
            e.printStackTrace();

        }
    }


    /**
     * Single-reading and in-progress measurements store the value in heartRate for the run screen,
     * and history, 24-hour and movement results are only logged.
     */
    private CRPHeartRateChangeListener mHeartRateChangListener = new CRPHeartRateChangeListener() {
        @Override
        public void onMeasuring(int hr) {
            heartRate = hr;
        }

        @Override
        public void onOnceMeasureComplete(int heartRate) {
            // The parameter shadows the field, so the qualified name is needed to store the value.
            MainActivity.this.heartRate = heartRate;
        }

        @Override
        public void onMeasureComplete(CRPHistoryDynamicRateType crpHistoryDynamicRateType, CRPHeartRateInfo crpHeartRateInfo) {
            if (crpHeartRateInfo != null && crpHeartRateInfo.getHeartRateList() != null) {
                for (Integer heartRate : crpHeartRateInfo.getHeartRateList()) {
                    Log.d("TAG", "onMeasureComplete: " + heartRate);
                }
            }
        }

        @Override
        public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {
            Log.d("TAG", "on24HourMeasureResult: " + crpHeartRateInfo.getHeartRateList().size());
        }

        @Override
        public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {
            for (CRPMovementHeartRateInfo crpMovementHeartRateInfo : list) {
                if (crpMovementHeartRateInfo != null)
                    Log.d("TAG", "onMovementMeasureResult: " + crpMovementHeartRateInfo.getStartTime());
            }
        }
    };

    /**
     * Needs the container to hold a RunFragment, or the casts throw. The first reading sets the
     * baselines; every 50 steps past initialSteps one heart-rate measurement and location fetch
     * fire, so with a baseline of 1000 the first fires above 1050. Example: start 1000, pause at
     * 1300 (pause start 300), last paused reading 1380 (pause 80), then 1400 displays 1400-80-1000
     * = 320.
     */
    private void handleRunFragment(CRPStepsInfo crpStepsInfo) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (initialSteps == 0) {
            initialSteps = crpStepsInfo.getSteps();
            startSteps = crpStepsInfo.getSteps();
            startDistance = crpStepsInfo.getDistance();
            startCalorie = crpStepsInfo.getCalories();
        }

        if (isPaused == false) {
            // initialSteps moves by 50 per reading, so a single jump of 200 steps advances it only
            // once and the next readings catch up.
            if (initialSteps != 0 && crpStepsInfo.getSteps() > (initialSteps + 50)) {
                if (SyncWearableDataService.crpBleConnection != null)
                    SyncWearableDataService.crpBleConnection.startMeasureOnceHeartRate();

                initialSteps += 50;
                ((RunFragment) fragment).getLocation();
            }
            if (startDistance > 0) {
                ((RunFragment) fragment).setstepsData(crpStepsInfo.getDistance() - (totalPauseDistance + prevPauseDistrance) - startDistance, 0, heartRate, 0, crpStepsInfo.getCalories() - startCalorie);

            }
            startpauseDistance = 0;
            Log.d("Paused... Distance", "" + (totalPauseDistance + prevPauseDistrance));
        }
        // The first paused reading folds the previous pause total into prevPauseDistrance and
        // records where this pause began; later paused readings skip this because
        // startpauseDistance is no longer 0.
        if (isPaused && startpauseDistance == 0) {
            prevPauseDistrance += totalPauseDistance;
            startpauseDistance = crpStepsInfo.getDistance() - startDistance;
        }
        if (isPaused) {
            totalPauseDistance = crpStepsInfo.getDistance() - startDistance - startpauseDistance;
            Log.d("Pause Distance", "" + totalPauseDistance);
        }


    }

    /**
     * Starts the Bluetooth instruction screen in a fresh task, clearing this one, and finishes
     * this activity so back cannot return to it.
     */
    public void navigateToOnBoarding() {
        Intent intent = new Intent(this, BluetoothInstructionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Each call adds an observer that sends the user details to ProfileFragment when it is the
     * fragment in the container.
     */
    public void getProfileDataFromDB() {
        mainViewModel.getPersonalData().observe(this, new Observer<UserDetails>() {
            @Override
            public void onChanged(UserDetails userDetails) {

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

                if (fragment instanceof ProfileFragment) {
                    ((ProfileFragment) fragment).updateUI(userDetails);
                }
            }
        });
    }

    /**
     * The day's heart rate goes to the container's current fragment if, at delivery time, it is a
     * StepsFragment.
     */
    public void getDailyHR() {
        mainViewModel.getHeartRateForDay().observe(this, new Observer<EveryDayHeartRate>() {
            @Override
            public void onChanged(EveryDayHeartRate everyDayHeartRates) {
                final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof StepsFragment) {
                    ((StepsFragment) currentFragment).updateHR(everyDayHeartRates);
                }


            }
        });
    }

    /**
     * The full list goes to a showing StepsFragment and, when non-empty, is also written through
     * GoogleFitSync using the last element's start time.
     */
    public void getAllHeartRate() {
        mainViewModel.getAllHeartrate().observe(this, new Observer<List<EveryDayHeartRate>>() {
            @Override
            public void onChanged(List<EveryDayHeartRate> everyDayHeartRates) {
                Log.d(TAG, "everyDayHeartRates_size :"+everyDayHeartRates.size());

                final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof StepsFragment) {
                    ((StepsFragment) currentFragment).getAllHR(everyDayHeartRates);
                    Log.d(TAG, "GOOGLE_FIT __:");
                    if (everyDayHeartRates.size() > 0 && everyDayHeartRates.size() != -1) {
                        int last_index = everyDayHeartRates.size() - 1;
                        Log.d(TAG, "GOOGLE_FIT __:insertHeartRateData");
                        GoogleFitSync.getInstance().insertHeartRateData(everyDayHeartRates,everyDayHeartRates.get(last_index).startMeasureTime, sContext);

                    }
                }
            }
        });
    }

    /**
     * Request types 0 and 1 both open CamActivity unless its static activityStatus flag reports it
     * already open; any other value does nothing.
     */
    BroadcastReceiver syncCamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("Camera")) {
                Log.d(TAG, "came intent::::" + intent.getIntExtra("CAMERA_REQUEST_TYPE", -1));

                if (intent.getIntExtra("CAMERA_REQUEST_TYPE", -1) == 0) {
                    if (!CamActivity.activityStatus)
                        startActivity(new Intent(getApplication(), CamActivity.class));
                } else if (intent.getIntExtra("CAMERA_REQUEST_TYPE", -1) == 1) {
                    if (!CamActivity.activityStatus)
                        startActivity(new Intent(getApplication(), CamActivity.class));
                } else {
                    intent.getIntExtra("CAMERA_REQUEST_TYPE", -1);
                }


            }
        }
    };

    /**
     * Checks the K6 proxy three seconds after the connection callback: when connected, it shows a
     * toast, sets isConnected, stops the countdown, requests all data and notifies the fragments;
     * otherwise it only notifies them with the unchanged isConnected.
     */
    @Override
    public void onConnection() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                boolean connectOK = BleFactory.getInstance(MainActivity.this.mContext).getK6Proxy().isConnectOK();
                Log.d(TAG, "connection status :" + connectOK);
                if (connectOK) {

                    Log.d(TAG, "connection status :" + connectOK);
                    ToastUtils.showBottomToast(MainActivity.this, 150, getString(R.string.connected_text));
                    isConnected = true;
                    countDownTimer.cancel();
                    timerIsRunning = false;
                    getSn88Data();
                    updateStatus();
                } else if (!connectOK) {
                    Log.d(TAG, "connection status :" + connectOK);
                    updateStatus();
                    if (timerIsRunning) {
                    }
                } else {
                    Log.d(TAG, "connection status :" + connectOK);
                    isConnected = false;
                    checkConnectionStatus();
                    updateStatus();
                }
            }
        }, 3000);

    }

    /**
     * Sends isConnected to each of the three fragments' static listeners that is currently set;
     * unset listeners are skipped.
     */
    public void updateStatus() {
        Log.d(TAG, "Connection status at home" + isConnected);
        if (WatchHomeFragment.mListener != null) {
            WatchHomeFragment.mListener.onConnectionChanged(isConnected);
        }
        if (ProfileFragment.mListener != null) {
            ProfileFragment.mListener.onConnectionChanged(isConnected);


        }
        if (StepsFragment.mListener != null) {
            StepsFragment.mListener.onConnectionChanged(isConnected);


        }
    }

    /**
     * Broadcasts connect_device with the stored name and MAC address, then stops the countdown so
     * it cannot fire again.
     */
    private void sendConnectionBroadcast(String device_name, String macAddress) {
        Intent intent = new Intent("connect_device");
        intent.putExtra(SN88Constant.DEVICE_NAME, device_name);
        intent.putExtra(SN88Constant.MAC_ADDRESS, macAddress);
        mContext.sendBroadcast(intent);
        countDownTimer.cancel();
        timerIsRunning = false;
    }

    /**
     * For device family 3 a battery reading is taken as proof of a link, so isConnected is set and
     * fragments notified. The value is stored statically, sent to the watch fragment, saved as a
     * string and re-broadcast as batteryStatus, which batteryReceiver also handles with the same
     * threshold of 15.
     */
    @Override
    public void OnPercentageChange(int batterypercentage) {
        if (SN88Constant.getConnectedDevice(mContext) == 3) {
            isConnected = true;
            updateStatus();
        }
        Log.d(TAG, "batterypercentage:" + batterypercentage);
        batteryValue = batterypercentage;
        sendValueToWatchFragment();

        SN88Constant.setgetbatterypercent(this, String.valueOf(batteryValue));


        Intent batteryIntent = new Intent("batteryStatus");
        batteryIntent.putExtra("percent", batteryValue);
        mContext.sendBroadcast(batteryIntent);
        if (batterypercentage <= 15){

            Constants.ISBATTERY_LOW = false;

            if (!Constants.ISBATTERY_LOW ) {
                ToastUtils.showBottomToast(MainActivity.this,150, getString(R.string.toast_low_battery));
                Constants.ISBATTERY_LOW = true;
            }

        } else if (batterypercentage > 15) {

            Constants.ISBATTERY_LOW = true;

        }


    }

    /**
     * Forwards batteryValue to the watch fragment only while its static listener is set.
     */
    public void sendValueToWatchFragment() {
        if (WatchHomeFragment.mListener != null) {
            WatchHomeFragment.mListener.onPercentageChange(batteryValue);
        }
    }

    /**
     * Code 0 shows the disconnected toast only if a link existed, marks it lost and re-runs
     * checkConnectionStatus; 1 marks the link up and stops the countdown; 4 asks the user to
     * connect the watch; other codes are only logged.
     */
    @Override
    public void getConnectionStatus(int status) {
        Log.d(TAG, "getConnectionStatus" + status);
        switch (status) {
            case 0:
                //disconnected
                if (isConnected) {
                    ToastUtils.showBottomToast(this,150, getString(R.string.state_disconnected));
                }
                Log.e(TAG, "--->" + getString(R.string.state_disconnected));
                isConnected = false;
                checkConnectionStatus();
                break;
            case 1:
                //connected
                ToastUtils.showBottomToast(this,150, getString(R.string.connected_text));
                countDownTimer.cancel();
                timerIsRunning = false;
                isConnected = true;
                break;
            case 4:
                ToastUtils.showBottomToast(this,150, getString(R.string.pleaseconnectwatch));


                break;
        }
    }

    /**
     * Back is blocked only when RunFragment is the current fragment and a run is active; the nav
     * buttons instead check the run flag whatever fragment is showing.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof RunFragment) {
            if (RunFragment.isActivityOn) {
                ToastUtils.showBottomToast(MainActivity.this, 150, "Please finish the exercise before existing !!");

            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }


    }

    /**
     * The switch state is stored and, for 0, a disconnected toast shown; fragments are then
     * re-notified with the current isConnected, which this method does not change.
     */
    @Override
    public void onBTStatusChange(int btstatus) {
        this.btSwitch = btstatus;
        if (btstatus == 0){
            ToastUtils.showBottomToast(MainActivity.this, 150, getString(R.string.toast_disconnected));
        }
        if (WatchHomeFragment.mListener != null) {
            WatchHomeFragment.mListener.onConnectionChanged(isConnected);
        }
        if (ProfileFragment.mListener != null) {
            ProfileFragment.mListener.onConnectionChanged(isConnected);
        }
        if (StepsFragment.mListener != null) {
            StepsFragment.mListener.onConnectionChanged(isConnected);
        }
    }

    /**
     * New sleep data clears SN88Constant.isScreenVal and reloads a fresh StepsFragment, whatever
     * tab was showing.
     */
    @Override
    public void onNewsleepData() {
        SN88Constant.isScreenVal = false;
        loadFragment(new StepsFragment());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Re-runs the connection check, logs the screen-view event for the watch type, queries the
     * force-update endpoint and records whether fine location and camera are granted, all on every
     * resume; the type is read with no null check here.
     */
    @Override
    protected void onResume() {
        SN88Constant.isAlive = true;
        super.onResume();
        checkConnectionStatus();
         device_type = SN80Constant.getWatchType(getApplicationContext());
         if (device_type.contains("Flash")) {
             EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG1, TAG1);
         } else if (device_type.contains("Delta")) {
             EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_HomeActivity, BWD_HomeActivity);
         }
        Log.d(TAG, "Application is in foreground");
        checkForceUpdatestatus();
        hasPermssion(PERMSSIONS);
    }

    /**
     * An instance field, so it is set when the activity object is constructed and is ready before
     * onResume first passes it to hasPermssion.
     */
    private final String[] PERMSSIONS = { Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
    };
}

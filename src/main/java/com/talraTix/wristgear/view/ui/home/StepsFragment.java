/*
 * Drives the home dashboard fragment, which shows today's steps, calories, heart rate, sleep,
 * blood oxygen and blood pressure for a paired watch and sends a weather forecast to that watch.
 * The host MainActivity is asked to load data through calls such as getAllSteps_date_wise,
 * initStepsDataDBCall and getAllHeartRate. The results come back into this fragment's public
 * update methods, such as updatestepData, updateCaloriesData, getAllHR and updateSleepData, or
 * reach it through the static mListener handle. Device code 3 from SN88Constant.getConnectedDevice
 * sets isSn88Watch, and a CONNECTED_DEVICE preference of 2 sets isSn80Watch; these flags pick the
 * label views, chart colors and unit conversions used throughout. Permission grants are mirrored
 * into preference flags, and a settings dialog is offered at most once per calendar day. Weather
 * is fetched over Retrofit using the last GPS fix and sent over BLE in one of two watch formats.
 */
package com.talraTix.wristgear.view.ui.home;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ANSWER_PHONE_CALLS;
import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.uitl.TimeUtil;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.SN88Universal.interfaces.GetUserDetails;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.data.HeartRateIntegers;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.model.webService.ApiUrl;
import com.talraTix.wristgear.model.webService.RetroClient;
import com.talraTix.wristgear.model.webService.RetroService;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.TimeUtils;
import com.talraTix.wristgear.utils.ToastUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.custom.CircleImageView;
import com.talraTix.wristgear.view.ui.profile.GoogleFitSync;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.talraTix.wristgear.view.ui.watch.FaqActivity;
import com.talraTix.wristgear.webService.GPSTracker;
import com.talraTix.wristgear.webService.NetworkAPI;
import com.talraTix.wristgear.webService.NetworkService;
import com.talraTix.wristgear.webService.ResponDailyWeatherData;
import com.talraTix.wristgear.webService.ResponseWeather;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatterHrHome;
import com.github.mikephil.charting.formatter.IndexFormaterStepsCal;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.triggertrap.seekarc.SeekArc;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the callbacks this fragment receives. GetUserDetails delivers the step goal,
 * AllInterface.bloodOxygen delivers SpO2 readings and ConnectionStatus reports link changes. Click
 * handling covers the FAQ and blood-pressure buttons. The SeekArc listener methods are empty, so
 * the arc only displays progress here.
 */
public class StepsFragment extends Fragment implements SeekArc.OnSeekArcChangeListener, GetUserDetails, AllInterface.bloodOxygen, View.OnClickListener, AllInterface.ConnectionStatus {
    private static final String TAG = "stepsfragment";
    /**
     * Watch type string from SN80Constant.getWatchType, refreshed in onClick and onResume. onClick
     * picks the analytics event by a substring of it, and onResume passes it to the paired-device
     * check.
     */
    public String device_type;
    ResponDailyWeatherData.Hourly temp;
    private BarChart heartRateChart;
    private BarChart steps_graph_day;
    private BarChart calorie_rate_graph_day;
    private TextView welComeTV;
    private CircleImageView img_home;
    private SeekArc circleSeekBar;
    private TextView targetGoalStepsTV;
    private ImageView faqs;
    private TextView currentSteps;
    /**
     * Calorie total labels. The update methods write average_calorie on an SN88 watch and
     * average_calories_new on an SN80 watch.
     */
    private TextView currentCalBurned, average_calories_new;
    private TextView averageStepsHRTV, average_calorie;
    private TextView tv_steps_count, tv_calories;
    private TextView activeMinsTV;
    /**
     * Blood-pressure and SpO2 views. measure_bp_tv is also the caption of the measure button and
     * switches between 'Measuring...' and 'Measure Now'.
     */
    private TextView bloodOxyTV, bp_value_tv, measure_bp_tv, tv_blood_pressure_starttime;
    LinearLayout linear_bp_btn;
    /**
     * Heart-rate values for today and their time labels, rebuilt by getAllHR and reversed there as
     * a pair. setGraphData can reverse valueList and pad it with zeros in place.
     */
    private List<Integer> valueList;
    private List<String> timeList;
    private ImageView goal_complete;
    private PieChart pieChart;
    private TextView restFullTimeTV;
    private TextView lightTimeTV;
    private TextView awakeTimeTV;
    private TextView sleepHrsTV;
    private TextView sleepMinsTV;
    private TextView wendToBedAtTV, fellAsleepAtTV, awakeAtTV, outOfBedAtTV;
    /**
     * Goal data last delivered through onUserDetails. It belongs to the fragment rather than the
     * view, so onCreateView can redraw the goal arc when the view is recreated.
     */
    private UserDetails userDetails;
    /**
     * Daily step goal read from the GOAL_STEPS preference. 9999 is the default when the key is
     * missing, and syncStepsDataFromDB treats exactly that value as 'no goal stored'.
     */
    private int goalSteps;
    /**
     * Average heart rate shown in averageStepsHRTV. getAllHR, calculateAvg and calculateAvgAll
     * write it, and updateUI() renders it.
     */
    private int avgHeartRate;
    private RetroService retroService;
    /**
     * Separate preference file holding only LAST_LAUNCH_DATE, which limits the permission dialog
     * to the first open of each day.
     */
    public static final String PREFS_NAME1 = "LaunchPerfSharedPrefs";
    private ImageView img_connect_status;
    private TextView average_steps;
    private TextView average_steps_new;
    private TextView breakDownTotalSleepPercentage;
    private String goalCalories;
    /**
     * Dialog switches and rows. They are bound again every time info_ShowDialog builds a new
     * dialog, so they point at the most recent dialog only.
     */
    private SwitchCompat callogswitch, storageswitch, contactsswitch, cameraswitch, telephoneswitch, bluetoothswitch,locationswitch;
    LinearLayout contacts, calllogs, storage1, camera1, telephone,bluetooth,location;
    /**
     * Permissions scanned by hasPermssion and info_ShowDialog. READ_CALL_LOG appears twice, so its
     * flag is written twice with the same result. WRITE_CALL_LOG and WRITE_CONTACTS match no
     * branch in either scan; the dialog switches request them as part of their groups.
     */
    private String[] PERMSSIONS = {
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            CAMERA,
            READ_CALL_LOG,
            WRITE_CALL_LOG,
            CALL_PHONE,
            READ_CALL_LOG,
            READ_CONTACTS,
            WRITE_CONTACTS,
            BLUETOOTH,
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
    };
    private TextView sleep_text, info_text;
    /**
     * Bar entries for the heart-rate, steps and calorie charts. Each draw replaces or clears its
     * list before adding new entries.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList();
    ArrayList<BarEntry> yValsStepsCandleStick = new ArrayList();
    ArrayList<BarEntry> yValsCaloriesCandleStick = new ArrayList();
    /**
     * Analytics event keys for FAQ taps. onClick chooses one of them by a substring of the watch
     * type.
     */
    private static final String BW_Homepage_Faq = "BW_Homepage_Faq";
    private static final String BWD_Homepage_Faq = "BWD_Homepage_Faq";
    /**
     * Progress bars for the deep and light shares of the selected night's total sleep.
     */
    private AnimateHorizontalProgressBar animate_progress_bar_light, animate_progress_bar_deep;
    private TextView tv_score;
    private View mView;
    LinearLayout sleep_breakdown;
    /**
     * Device flags set in onViewCreated. They choose the SN88 or SN80 label views, bar colors and
     * conversions. When neither flag is set, the graph methods configure the charts but add no
     * bars.
     */
    private boolean isSn88Watch;
    private boolean isSn80Watch;
    LinearLayout linear_steps_hr, linear_bp;
    RelativeLayout relative_steps_data;
    private ImageView iv_calories, iv_graphbg;
    FrameLayout frame_stesps_circle;
    /**
     * Fallback coordinates for the weather request. get_weatherDaily overwrites them with a
     * non-zero GPS fix, and later requests keep using those values.
     */
    double initialLat = 12.9716;
    double initialLang = 77.5946;

    public static StepsFragment mListener;

    /**
     * Returns a new fragment. Both parameters are ignored and no arguments bundle is attached.
     */
    public static StepsFragment newInstance(String param1, String param2) {
        return new StepsFragment();
    }

    public StepsFragment() {
        // Required empty public constructor

    }

    /**
     * Runs before any view exists. It asks MainActivity to refresh its status and passes this
     * fragment as the GetUserDetails callback through which onUserDetails delivers the goal. It
     * triggers SyncWearableDataService.All_Past_Api only when that service holds a context. The
     * cast assumes the host is MainActivity; any other host throws ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).updateStatus();
        UniversalService.getUserSavedSteps(this);
        if (SyncWearableDataService.sContext != null) {
            SyncWearableDataService.All_Past_Api();
        }
    }

    /**
     * Builds a non-cancelable dialog with one row per permission group. Rows whose permission is
     * already granted are hidden first. When a switch is turned on, it stores its preference flag
     * as true and asks for that group's permissions; turning a switch off changes nothing.
     * hasPermssion re-syncs these flags with the real grants on the next onViewCreated.
     */
    public void info_ShowDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_permission_setting);

        contacts = dialog.findViewById(R.id.contacts);
        calllogs = dialog.findViewById(R.id.call_logs);
        storage1 = dialog.findViewById(R.id.storage1);
        camera1 = dialog.findViewById(R.id.camera1);
        callogswitch = dialog.findViewById(R.id.cal_switch);
        storageswitch = dialog.findViewById(R.id.storage_switch);
        contactsswitch = dialog.findViewById(R.id.contacts_switch);
        cameraswitch = dialog.findViewById(R.id.cam_switch);
        telephoneswitch = dialog.findViewById(R.id.tele_switch);
        telephone = dialog.findViewById(R.id.telephone);
        bluetoothswitch=dialog.findViewById(R.id.blueper_switch);
        bluetooth=dialog.findViewById(R.id.bluetooth);
        location=dialog.findViewById(R.id.location);
        locationswitch=dialog.findViewById(R.id.location_switch);

        // Each PERMSSIONS entry is compared with the permission that owns a row. The storage row
        // follows WRITE_EXTERNAL_STORAGE, the telephone row CALL_PHONE and the call-log row
        // READ_CALL_LOG, so entries without a row, such as WRITE_CONTACTS, have no effect here.
        for (String permission : PERMSSIONS) {
            if (permission.contentEquals(CAMERA)) {
                if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permission granted");
                    camera1.setVisibility(View.GONE);
                }
            }
            if (permission.contentEquals(android.Manifest.permission.BLUETOOTH)) {
                if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permission granted");
                    bluetooth.setVisibility(View.GONE);
                }
            }
            if (permission.contentEquals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permission granted");
                    location.setVisibility(View.GONE);
                }
            }
            if (permission.contentEquals(READ_CONTACTS)) {
                if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permission granted");
                    contacts.setVisibility(View.GONE);
                }
            }
            if (permission.contentEquals(WRITE_EXTERNAL_STORAGE)) {
                if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permission granted");
                    storage1.setVisibility(View.GONE);
                }
            }
            if (permission.contentEquals(CALL_PHONE)) {
                if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    telephone.setVisibility(View.GONE);
                }
            }
            if (permission.contentEquals(READ_CALL_LOG)) {
                if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permission granted");
                    calllogs.setVisibility(View.GONE);
                }
            }
        }


        TextView view = dialog.findViewById(R.id.txt_ok);
        // Each switch listener loops over PERMSSIONS, but when the switch is checked it breaks on
        // the first pass. Its body therefore runs once per check, with permission holding the
        // first array entry.
        bluetoothswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (String permission : PERMSSIONS) {
                    if (isChecked) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        // The flag is written before the user answers, so it reads true even if
                        // the request is then refused, until hasPermssion checks it again.
                        editor.putBoolean(Constants.Bluetooth, true);
                        editor.commit();
                        // Bluetooth goes through the system enable-Bluetooth screen rather than a
                        // runtime permission prompt. Request code 1000 identifies that result.
                        Intent intent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent,
                                1000);
                        if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "Permission granted");
                        }
                        break;
                    }
                }
            }
        });
        locationswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   for (String permission : PERMSSIONS) {
                       if (isChecked) {
                           SharedPreferences.Editor editor =
                                   PrefUtils.getSharedPreference(getActivity()).edit();
                           editor.putBoolean(Constants.Location, true);
                           editor.commit();
                           String[] PERMISSIONS_CONTACT = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
                           // Requests go through the host activity with request code 1005, which
                           // every switch shares. The answer therefore arrives at the activity's
                           // onRequestPermissionsResult, not at this fragment.
                           ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CONTACT, 1005);
                           ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);

                           ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
                           if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                               Log.d(TAG, "Permission granted");
                           }
                           break;
                       }
                   }
            }
        });
        contactsswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        for (String permission : PERMSSIONS) {
                            if (isChecked) {
                                SharedPreferences.Editor editor =
                                        PrefUtils.getSharedPreference(getActivity()).edit();
                                editor.putBoolean(Constants.Contacts, true);
                                editor.commit();
                                String[] PERMISSIONS_CONTACT = {READ_CONTACTS, WRITE_CONTACTS};
                                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CONTACT, 1005);
                                ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_CONTACTS);

                                ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_CONTACTS);
                                if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                                    Log.d(TAG, "Permission granted");
                                }
                                break;
                            }
                        }
                    }
                }

        );


        callogswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (String permission : PERMSSIONS) {
                    if (isChecked) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Call_logs, true);
                        editor.commit();
                        Log.d(TAG, "Permission checking");
                        String[] PERMISSIONS_CONTACT = {READ_CALL_LOG, WRITE_CALL_LOG};
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CONTACT, 1005);
                        ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_CALL_LOG);

                        ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_CALL_LOG);
                        if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "Permission granted");
                        }
                        break;
                    }
                }

            }
        });
        storageswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                     @Override
                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                         for (String permission : PERMSSIONS) {
                             if (isChecked) {
                                 SharedPreferences.Editor editor =
                                         PrefUtils.getSharedPreference(getActivity()).edit();
                                 editor.putBoolean(Constants.Storage, true);
                                 editor.commit();
                                 String[] PERMISSIONS_CONTACT = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
                                 ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CONTACT, 1005);
                                 ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);

                                 ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                 if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                                     Log.d(TAG, "Permission granted");
                                 }
                                 break;
                             }
                         }

                     }
                 }

        );
        telephoneswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                   @Override
                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                       for (String permission : PERMSSIONS) {
                           if (isChecked) {
                               SharedPreferences.Editor editor =
                                       PrefUtils.getSharedPreference(getActivity()).edit();
                               editor.putBoolean(Constants.Telephone, true);
                               editor.commit();
                               // The telephone switch also asks for READ_PHONE_STATE and
                               // ANSWER_PHONE_CALLS. The row's visibility and its preference flag
                               // follow only CALL_PHONE.
                               String[] PERMISSIONS_CONTACT = {android.Manifest.permission.READ_PHONE_STATE, ANSWER_PHONE_CALLS, CALL_PHONE};
                               ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CONTACT, 1005);
                               ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_PHONE_STATE);

                               ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ANSWER_PHONE_CALLS);
                               ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE);
                               if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                                   Log.d(TAG, "Permission granted");
                               }
                               break;
                           }
                       }
                   }
               }

        );


        cameraswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (String permission : PERMSSIONS) {
                    if (isChecked) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Permission_Camera, true);
                        editor.commit();
                        String[] PERMISSIONS_CONTACT = {CAMERA};
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CONTACT, 1005);

                        if (permission.contentEquals(CAMERA)) {
                            if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                                Log.d(TAG, "Permission granted");
                            }
                        }
                        break;
                    }
                }

            }
        });
        // OK is the only way to close the dialog, because setCancelable(false) blocks back presses
        // and outside taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs after onCreateView, so every view field is bound by now. It syncs the permission flags,
     * shows the permission dialog at most once per calendar day and sets the device flags. It then
     * asks MainActivity for goal, sleep, steps, calories, heart-rate, blood-oxygen and
     * blood-pressure data. The device flags must be set before syncSleeepDataFromDB and before any
     * results arrive, because the update methods branch on them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasPermssion(PERMSSIONS);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                PREFS_NAME1, 0);
        // Day key in yyyyMMdd form. LAST_LAUNCH_DATE is rewritten only on a new day, so a second
        // open on the same day skips the dialog even if the first one was closed with permissions
        // still off.
        String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String spLaunchDateInfo = sharedPreferences.getString("LAST_LAUNCH_DATE", "nodate");
        if (spLaunchDateInfo.contains(currentDate)) {
            Log.d(TAG, "app opens multiple times in a day");
        } else {
            Log.d(TAG, "app opens first time in a day");
            hasPermssion(PERMSSIONS);
            // Each flag defaults to true when missing, so a flag that was never written counts as
            // enabled. The dialog opens if any single flag is false, for example Storage after
            // hasPermssion found READ_EXTERNAL_STORAGE denied.
            if (PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Call_logs, true) && PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Permission_Camera, true) &&
                    PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Storage, true) && PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Contacts, true) && PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Telephone, true) && PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Bluetooth, true) && PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Location, true)) {
                Log.d(TAG, "All permissions enabled");
            } else {
                info_ShowDialog();
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("LAST_LAUNCH_DATE", currentDate);
            editor.commit();
        }

        goalSteps = PrefUtils.getSharedPreference(getActivity()).getInt("GOAL_STEPS", 9999);
        // Code 3 from SN88Constant.getConnectedDevice takes precedence; the CONNECTED_DEVICE
        // preference is read only when the code is not 3. For an SN88 watch, the Bluetooth icon is
        // refreshed right away from the stored connection state.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            isSn88Watch = true;
            SN80Constant.watchFace_delta_updating = true;
            Log.d(TAG, "Watch is sn88 at home");
            updateUI(SN88Constant.getConnectionStatus(MainActivity.sContext));
        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            isSn80Watch = true;
        } else {
            isSn88Watch = false;
            isSn80Watch = false;
        }
        syncStepsDataFromDB();
        syncSleeepDataFromDB();
        getDataForStepsGraph();
        getDataForCaloriesGraph();
        ((MainActivity) getActivity()).getPersonalData();
        ((MainActivity) getActivity()).getAllHeartRate();
        ((MainActivity) getActivity()).initStepsDataDBCall();
        ((MainActivity) getActivity()).getCrpStepsInfoFromDB();
        ((MainActivity) getActivity()).getBloodOxygenDBData();
        ((MainActivity) getActivity()).getBloodPressureDBData();


    }

    /**
     * Asks the host for today's calorie records, dated in yyyy/MM/dd form. Objects.requireNonNull
     * throws if the fragment is no longer attached.
     */
    private void getDataForCaloriesGraph() {
        String dateSelected = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        ((MainActivity) Objects.requireNonNull(getActivity())).getAllCaloriesdata_datewise(dateSelected);
    }

    private void getDataForStepsGraph() {
        String dateSelected = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        ((MainActivity) Objects.requireNonNull(getActivity())).getAllSteps_date_wise(dateSelected);
    }

    /**
     * Entry point for today's calorie records. The last record's calories are shown as the running
     * total in the label for the connected watch type, and setCaloriesData then turns the records
     * into per-interval bars. An empty list hides the background image and draws the empty state
     * with '--'. A null list throws at the size log.
     */
    public void updateCaloriesData(List<CRPStepsInfo> everyDayCaloriesRate) {
        Log.d(TAG, "calorie details size : " + everyDayCaloriesRate.size());
        if (everyDayCaloriesRate.size() > 0) {
            if (isSn88Watch) {
                average_calorie.setText(SN88Constant.converCalory((everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories())));
            } else if (isSn80Watch) {
                Log.d(TAG, " :" + everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories());
                average_calories_new.setText(SN88Constant.converCalory(everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories()));
            }
            setCaloriesData(everyDayCaloriesRate);
        } else {

            iv_calories.setVisibility(View.GONE);
            showCalorieRateGraph(new ArrayList<>(), new ArrayList<>());
        }

    }

    /**
     * Turns cumulative readings into per-interval amounts by subtracting the record directly
     * before. Records with starttime 0 are skipped, but the subtraction still uses the record at i
     * - 1. For example, on a non-SN88 device, calories of 10, 25 and 40 give bars of 10, 15 and
     * 15. For device code 3, each reading first goes through SN88Constant.convertCalorie. Labels
     * come from getISTFromUnix24_12 of each start time.
     */
    private void setCaloriesData(List<CRPStepsInfo> everyDayCaloriesRate) {
        try {
            List<Integer> values1 = new ArrayList<>();
            List<String> times1 = new ArrayList<>();
            for (int i = 0; i < everyDayCaloriesRate.size(); i++) {
                if (everyDayCaloriesRate.get(i).getStarttime() != 0) {
                    Log.e("timess", "->" + SN88Constant.getISTFromUnix24(everyDayCaloriesRate.get(i).getStarttime()) + "->" + (everyDayCaloriesRate.get(i).getStarttime()) + "->" + everyDayCaloriesRate.get(i).getCalories());
                    if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
                        if (i == 0) {
                            values1.add(SN88Constant.convertCalorie(everyDayCaloriesRate.get(i).getCalories()));
                        } else {
                            values1.add(SN88Constant.convertCalorie(everyDayCaloriesRate.get(i).getCalories()) - SN88Constant.convertCalorie(everyDayCaloriesRate.get(i - 1).getCalories()));
                        }

                        times1.add(SN88Constant.getISTFromUnix24_12((everyDayCaloriesRate.get(i).getStarttime())));
                    } else {
                        if (i == 0) {
                            values1.add(everyDayCaloriesRate.get(i).getCalories());
                        } else {
                            values1.add(everyDayCaloriesRate.get(i).getCalories() - everyDayCaloriesRate.get(i - 1).getCalories());
                        }
                        times1.add(SN88Constant.getISTFromUnix24_12((everyDayCaloriesRate.get(i).getStarttime())));
                    }
                }
            }

            for (int i = 0; i < values1.size(); i++) {
                Log.e("bar_data", "->" + values1.get(i).toString() + "->" + times1.get(i));
            }
            showCalorieRateGraph(values1, times1);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops zero intervals and reverses both lists so the last record comes first, then configures
     * the calorie chart. The SN88 path draws one bar per interval. The SN80 path hides the x axis
     * and draws one transparent bar sized to the total over a background image. The label is then
     * overwritten with the total in KCal, or set to '--' when nothing is left after filtering.
     */
    void showCalorieRateGraph(List<Integer> values1, List<String> times1) {
        Log.d(TAG, "values1 :" + values1 + "times1 :" + times1);
        try {
            List<Integer> values = new ArrayList<>();
            List<String> times = new ArrayList<>();
            for (int i = 0; i < values1.size(); i++) {
                // A zero value and its label are removed together so that the indices stay
                // aligned. A times1 list shorter than values1 would throw, and the exception is
                // caught below.
                if (values1.get(i) != 0) {
                    values.add(values1.get(i));
                    times.add(times1.get(i));
                }
            }

            Collections.reverse(values);
            Collections.reverse(times);
            Description description = new Description();
            description.setText("");
            calorie_rate_graph_day.setDescription(description);
            calorie_rate_graph_day.getLegend().setEnabled(false);

            calorie_rate_graph_day.setPinchZoom(false);
            calorie_rate_graph_day.setDoubleTapToZoomEnabled(false);
            calorie_rate_graph_day.setScaleEnabled(false);
            XAxis xAxis = calorie_rate_graph_day.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);
            if (getActivity() != null) {
                xAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
            }
            YAxis leftAxis = calorie_rate_graph_day.getAxisLeft();
            leftAxis.setEnabled(true);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setAxisMinimum(0);
            leftAxis.setGranularity(1f);
            leftAxis.setGranularityEnabled(true);
            if (getActivity() != null) {
                leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
            }
            leftAxis.setDrawAxisLine(false);

            xAxis.setAxisLineWidth(0.2f);
            xAxis.setLabelCount(6);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return getFormattedValue(value, axis);
                }

            });

            // Axis labels are looked up by bar index in the reversed times list.
            xAxis.setValueFormatter(new IndexFormaterStepsCal(times));
            YAxis rightAxis = calorie_rate_graph_day.getAxisRight();
            rightAxis.setDrawAxisLine(true);
            rightAxis.setDrawGridLines(true);
            rightAxis.setEnabled(false);
            rightAxis.setGranularity(1f);
            rightAxis.setGranularityEnabled(true);
            calorie_rate_graph_day.getAxisLeft().setDrawGridLines(true);
            calorie_rate_graph_day.getAxisLeft().setAxisLineColor(Color.GRAY);

            calorie_rate_graph_day.enableScroll();


            // For SN80, the y maximum equals the total, so the single bar fills the chart height.
            // With a total above 3, the axis shows exactly four evenly spaced labels; a total of
            // 120 gives 0, 40, 80 and 120.
            if (values.size() > 0) {
                if (isSn88Watch) {
                    setCaloriesGraphData(values);
                } else if (isSn80Watch) {
                    xAxis.setEnabled(false);
                    iv_calories.setVisibility(View.VISIBLE);
                    List<Integer> stepsCount = new ArrayList<>();
                    int total_calorie = (int) SN88Constant.calCulateTotal(values);
                    leftAxis.setAxisMaximum(total_calorie);
                    if (total_calorie > 3) {
                        leftAxis.setLabelCount(4, true);
                    }
                    stepsCount.add((int) total_calorie);
                    setCaloriesGraphData(stepsCount);
                }
                int total_calorie = (int) SN88Constant.calculateTotal(values);

                if (isSn88Watch) {
                    average_calorie.setText(total_calorie + " KCal");
                } else if (isSn80Watch) {
                    average_calories_new.setText(total_calorie + " KCal");
                }

            } else {
                iv_calories.setVisibility(View.GONE);
                yValsCandleStick.clear();
                calorie_rate_graph_day.notifyDataSetChanged();
                calorie_rate_graph_day.invalidate();
                if (isSn88Watch) {
                    average_calorie.setText("--");
                } else if (isSn80Watch) {
                    average_calories_new.setText("--");
                }
            }
            // Setting both limits to 6 fixes the window at six bar slots; any further entries
            // scroll.
            calorie_rate_graph_day.setVisibleXRangeMaximum(6);
            calorie_rate_graph_day.setVisibleXRangeMinimum(6);
            calorie_rate_graph_day.animateY(200);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one bar per non-zero value at its list index, sorts the bars by x and pads with zero
     * bars up to x = 5 so that at least six slots exist. For example, four values give bars at x 0
     * to 3 and zero bars at 4 and 5. On an empty list, Collections.max throws
     * NoSuchElementException, which is caught below, so nothing is drawn.
     */
    private void setCaloriesGraphData(List<Integer> values) {
        try {
            int maxVal = values.indexOf(Collections.max(values));


            yValsCaloriesCandleStick = new ArrayList<>();
            if (values.size() > 0) {
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i) != 0) {
                        yValsCaloriesCandleStick.add(new BarEntry(i, values.get(i)));
                    }
                }
            }
            // The chart expects entries ordered by x; EntryXComparator sorts them that way.
            Collections.sort(yValsCaloriesCandleStick, new EntryXComparator());
            if (yValsCaloriesCandleStick.size() < 6) {
                for (int i = yValsCaloriesCandleStick.size(); i < 6; i++) {
                    yValsCaloriesCandleStick.add(new BarEntry(i, 0));

                }
            }

            setCaloriesNewData();

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the calorie chart's data with yValsCaloriesCandleStick. SN88 bars are drawn in a
     * solid color, while SN80 bars are transparent so that only the background image and the axis
     * show. Highlighting is off, so taps do not mark bars.
     */
    private void setCaloriesNewData() {

        calorie_rate_graph_day.clear();
        BarDataSet set1;

        set1 = new BarDataSet(yValsCaloriesCandleStick, "DataSet 1");
        if (isSn88Watch) {
            set1.setColor(Color.parseColor("#f08765"));
        } else if (isSn80Watch) {
            set1.setColor(Color.TRANSPARENT);
        }
        set1.setDrawValues(false);
        BarData data = new BarData(set1);
        data.setBarWidth(.2f);
        calorie_rate_graph_day.setData(data);
        ((BarData) calorie_rate_graph_day.getData()).setHighlightEnabled(false);
        calorie_rate_graph_day.invalidate();

    }

    /**
     * Entry point for today's step records, which are treated as cumulative, so the last record
     * holds the day's total. With the fragment attached, that total and its start time are saved
     * through SN88Constant.saveTotalSteps before upDatePercentage reads them back for the goal
     * arc. Active minutes are steps * 0.008, truncated, so 5000 steps show 40 MINS. A null list
     * throws at the size log before the null check.
     */
    public void updatestepData(List<CRPStepsInfo> everyDaystepRates) {
        Log.d(TAG, "step details size : " + everyDaystepRates.size());
        if (everyDaystepRates != null && everyDaystepRates.size() > 0) {
            if (getActivity() != null) {
                SN88Constant.saveTotalSteps(getContext(), everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps(), everyDaystepRates.get(everyDaystepRates.size() - 1).getStarttime());
                upDatePercentage(userDetails);
            }
            if (isSn88Watch) {
                average_steps_new.setVisibility(View.GONE);
                tv_steps_count.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    average_steps.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.color_white));
                }
                average_steps.setText(String.valueOf(everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps()) + " steps");
                currentSteps.setText(String.valueOf(everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps()));
                SetCaloriesTYPE(everyDaystepRates.get(everyDaystepRates.size() - 1).getCalories());
                activeMinsTV.setText((int) (everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps() * .008) + " MINS");
            } else if (isSn80Watch) {
                tv_steps_count.setVisibility(View.GONE);
                average_steps_new.setText(String.valueOf(everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps()) + " steps");
                currentSteps.setText(String.valueOf(everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps()));
                SetCaloriesTYPE(everyDaystepRates.get(everyDaystepRates.size() - 1).getCalories());
                activeMinsTV.setText((int) (everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps() * .008) + " MINS");
            }


            setStepData(everyDaystepRates);
        } else {
            iv_graphbg.setVisibility(View.GONE);
            showStepsGraph(new ArrayList<>(), new ArrayList<>());
        }

    }

    /**
     * Uses the same cumulative-to-interval conversion as setCaloriesData, but skips records with
     * zero steps. Steps of 120, 450 and 900 give bars of 120, 330 and 450. Steps of 0 and 300 give
     * a single bar of 300, because the zero record is skipped yet still serves as the previous
     * reading.
     */
    private void setStepData(List<CRPStepsInfo> everyDaystepRates) {
        List<Integer> values1 = new ArrayList<>();
        List<String> times1 = new ArrayList<>();
        for (int i = 0; i < everyDaystepRates.size(); i++) {
            if (everyDaystepRates.get(i).getSteps() != 0) {
                Log.e("timess", "->" + SN88Constant.getISTFromUnix24(everyDaystepRates.get(i).getStarttime()) + "->" + everyDaystepRates.get(i).getStarttime() + "->" + everyDaystepRates.get(i).getSteps());
                if (i == 0) {
                    values1.add(everyDaystepRates.get(i).getSteps());
                } else {
                    values1.add(everyDaystepRates.get(i).getSteps() - everyDaystepRates.get(i - 1).getSteps());
                }
                times1.add(SN88Constant.getISTFromUnix24_12(everyDaystepRates.get(i).getStarttime()));
            }
        }


        for (int i = 0; i < values1.size(); i++) {
            Log.e("bar_data", "->" + values1.get(i).toString() + "->" + times1.get(i));
        }
        showStepsGraph(values1, times1);
    }

    /**
     * Does for the steps chart what showCalorieRateGraph does for calories. Zero intervals are
     * dropped and both lists are reversed; SN88 draws each interval, and SN80 draws one
     * transparent bar sized to the total. average_steps_new receives the total on any device, but
     * updatestepData hides that view for SN88.
     */
    void showStepsGraph(List<Integer> values1, List<String> times1) {
        List<Integer> values = new ArrayList<>();
        List<String> times = new ArrayList<>();
        for (int i = 0; i < values1.size(); i++) {
            if (values1.get(i) != 0) {
                values.add(values1.get(i));
                times.add(times1.get(i));
            }
        }

        Collections.reverse(values);
        Collections.reverse(times);
        Description description = new Description();
        description.setText("");
        steps_graph_day.setDescription(description);
        steps_graph_day.getLegend().setEnabled(false);
        steps_graph_day.setPinchZoom(false);
        steps_graph_day.setDoubleTapToZoomEnabled(false);
        steps_graph_day.setScaleEnabled(false);
        steps_graph_day.setFitBars(true);
        XAxis xAxis = steps_graph_day.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        if (getActivity() != null) {
            xAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        }
        YAxis leftAxis = steps_graph_day.getAxisLeft();

        leftAxis.setAxisMinimum(0);
        leftAxis.setEnabled(true);
        if (getActivity() != null) {
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        }
        leftAxis.setDrawAxisLine(false);

        xAxis.setAxisLineWidth(0.2f);

        xAxis.setLabelCount(6);
        xAxis.setValueFormatter(new IndexFormaterStepsCal(times));
        YAxis rightAxis = steps_graph_day.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);
        steps_graph_day.getAxisLeft().setDrawGridLines(true);
        steps_graph_day.getAxisLeft().setAxisLineColor(Color.GRAY);

        steps_graph_day.enableScroll();

        if (values.size() > 0) {
            if (isSn88Watch) {
                setStepsGraphData(values);
            } else if (isSn80Watch) {
                xAxis.setEnabled(false);
                iv_graphbg.setVisibility(View.VISIBLE);
                List<Integer> stepsCount = new ArrayList<>();
                int total_steps = (int) SN88Constant.calCulateTotal(values);
                if (total_steps > 3) {
                    leftAxis.setLabelCount(4, true);
                }
                leftAxis.setAxisMaximum(total_steps);
                stepsCount.add(total_steps);

                setStepsGraphData(stepsCount);
            }
            float max = Collections.max(values);
            float min = Collections.min(values);
            int total_steps = (int) SN88Constant.calCulateTotal(values);
            int average_steps_count_steps = (int) SN88Constant.calCulateAverage(values);
            average_steps_new.setText(total_steps + " steps");

        } else {
            iv_graphbg.setVisibility(View.GONE);
            yValsStepsCandleStick.clear();
            steps_graph_day.notifyDataSetChanged();
            steps_graph_day.invalidate();
            average_steps_new.setText("--");
        }
        steps_graph_day.setVisibleXRangeMaximum(6);
        steps_graph_day.setVisibleXRangeMinimum(6);
        steps_graph_day.animateY(200);

    }

    /**
     * Fills yValsStepsCandleStick from at most six values. With six or more, it walks backwards
     * from the last value, so x 0 gets the last one. Since showStepsGraph reversed the list, eight
     * intervals o0 to o7, in the order setStepData built them, appear as o0 to o5. With fewer than
     * six, zeros are appended up to six and each value keeps its index as x, so the reversed
     * values a, b and c give bars a, b, c and then three zeros. The padding changes the list
     * passed in.
     */
    private void setStepsGraphData(List<Integer> values) {
        yValsStepsCandleStick.clear();

        if (values.size()-6 >= 0) {
            List<Integer> stepsss = new ArrayList<>();
            int height =0;
            for (int i = values.size() - 6; i < values.size(); i++) {
                stepsss.add(values.get(i));
                height = Collections.max(stepsss)+10;
                CandleEntry candleEntry= new CandleEntry();
                candleEntry.setHigh(height);
            }

            int val1 = 0;
            for (int i = values.size() - 1; i >= values.size() - 6; i--) {
                Log.d(TAG, "height val"+height);
                Log.e(TAG, "val->" + val1 + "==>" + String.valueOf(values.get(i)));
                yValsStepsCandleStick.add(new BarEntry(val1, values.get(i)));
                val1++;

            }

        } else {
            List<Integer> stepsss = new ArrayList<>();
            for (int i = values.size(); i < 6; i++) {
                values.add(i, 0);
            }
            for (int i = values.size() - 6; i < values.size(); i++) {
                stepsss.add(values.get(i));
                int height = Collections.max(stepsss)+10;
                CandleEntry candleEntry= new CandleEntry();
                candleEntry.setHigh(height);

            }

            for (int i = values.size() - 6; i < values.size(); i++) {
                stepsss.add(values.get(i));
                yValsStepsCandleStick.add(new BarEntry(i, values.get(i)));


            }

        }
        // The chart expects entries ordered by x.
        Collections.sort(yValsStepsCandleStick, new EntryXComparator());


        // SN88 bars get a solid color; SN80 bars are transparent over the background image.
        BarDataSet set1;
        set1 = new BarDataSet(yValsStepsCandleStick, "DataSet 1");
        if (isSn88Watch) {
            set1.setColor(Color.parseColor("#3841FF"));
        } else if (isSn80Watch) {
            set1.setColor(Color.TRANSPARENT);
        }
        set1.setDrawValues(false);
        set1.setFormSize(2f);
        BarData data = new BarData(set1);
        data.setBarWidth(.2f);
        steps_graph_day.setData(data);
        ((BarData) steps_graph_day.getData()).setHighlightEnabled(false);
        steps_graph_day.invalidate();
    }

    /**
     * Asks the host for CRP sleep records and for one day of day-wise sleep details. Both device
     * branches make the same calls, with start and end both set to yesterday at midnight. If the
     * date parse fails, both dates stay null and are passed on as null.
     */
    public void syncSleeepDataFromDB() {
        Log.d(TAG, "step sleepdata from DB");
        ((MainActivity) getActivity()).getCrpSleepInfoFromDB();
        if (isSn88Watch) {
            Log.d(TAG, "sleepdata from DB");
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            Date todayDateDD = null;
            Date startDate = null;
            try {
                startDate = format.parse(SN88Constant.getYesterdayDateString("yyyy/MM/dd"));
                todayDateDD = format.parse(SN88Constant.getYesterdayDateString("yyyy/MM/dd"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "dates" + startDate + "," + todayDateDD);
            ((MainActivity) getActivity()).initDaywiseSleeDBCall();
            ((MainActivity) getActivity()).initSleepDetailsLastDay(startDate, todayDateDD);
        } else {
            Log.d(TAG, "SN80 sleepdata from DB");
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            Date todayDateDD = null;
            Date startDate = null;
            try {
                startDate = format.parse(SN88Constant.getYesterdayDateString("yyyy/MM/dd"));
                todayDateDD = format.parse(SN88Constant.getYesterdayDateString("yyyy/MM/dd"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "dates" + startDate + "," + todayDateDD);
            ((MainActivity) getActivity()).initDaywiseSleeDBCall();
            ((MainActivity) getActivity()).initSleepDetailsLastDay(startDate, todayDateDD);
        }
    }

    /**
     * Only updates the goal label. The 9999 default means no stored goal, so the label keeps its
     * layout text; a real goal of exactly 9999 is treated the same way.
     */
    private void syncStepsDataFromDB() {
        goalSteps = PrefUtils.getSharedPreference(getActivity()).getInt("GOAL_STEPS", 9999);
        if (goalSteps != 9999) {
            targetGoalStepsTV.setText("Goal :" + goalSteps);
        }
        Log.d("Steps", "Goal_steps :" + goalSteps);
    }

    /**
     * Inflates the layout and binds every view field, which must happen before any update method
     * touches a view. It also publishes mListener and shows or hides the blood-pressure controls
     * according to the device. It redraws the goal arc if userDetails survived a view recreation.
     * It then decides whether to fetch weather based on the time-of-day stamp left by the last
     * request that had a GPS fix.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_steps, container, false);
        welComeTV = view.findViewById(R.id.welcome_tv);
        info_text = view.findViewById(R.id.info_text);
        sleep_text = view.findViewById(R.id.sleep_text);
        heartRateChart = view.findViewById(R.id.heart_rate_graph);
        steps_graph_day = view.findViewById(R.id.steps_graph_day);

        calorie_rate_graph_day = view.findViewById(R.id.calorie_rate_graph_day);
        circleSeekBar = (SeekArc) view.findViewById(R.id.circular);
        targetGoalStepsTV = view.findViewById(R.id.target_goal_steps);
        currentSteps = view.findViewById(R.id.current_steps);
        currentCalBurned = view.findViewById(R.id.current_cal_burned);
        averageStepsHRTV = view.findViewById(R.id.avg_steps_hr);
        tv_steps_count = view.findViewById(R.id.tv_steps_count);
        activeMinsTV = view.findViewById(R.id.active_mins);
        bloodOxyTV = view.findViewById(R.id.tv_blood_oxygen);
        bp_value_tv = view.findViewById(R.id.bp_value_tv);
        measure_bp_tv = view.findViewById(R.id.measure_bp_tv);
        tv_blood_pressure_starttime = view.findViewById(R.id.tv_blood_pressure_starttime);
        linear_bp_btn = view.findViewById(R.id.linear_bp_btn);
        goal_complete = view.findViewById(R.id.goal_complete);
        pieChart = view.findViewById(R.id.pie);
        restFullTimeTV = view.findViewById(R.id.deep_sleep);
        lightTimeTV = view.findViewById(R.id.light_sleep);
        awakeTimeTV = view.findViewById(R.id.awake_time);
        sleepHrsTV = view.findViewById(R.id.sleep_hrs);
        sleepMinsTV = view.findViewById(R.id.sleep_mins);
        wendToBedAtTV = view.findViewById(R.id.wentToBedTime);
        fellAsleepAtTV = view.findViewById(R.id.fell_asleep_time);
        awakeAtTV = view.findViewById(R.id.awake_at);
        outOfBedAtTV = view.findViewById(R.id.out_of_bed_at);
        welComeTV = view.findViewById(R.id.welcome_tv);
        average_steps = view.findViewById(R.id.average_steps);
        average_steps_new = view.findViewById(R.id.average_steps_new);
        average_calories_new = view.findViewById(R.id.average_calories_new);
        tv_calories = view.findViewById(R.id.tv_calories);
        iv_graphbg = view.findViewById(R.id.iv_graphbg);
        iv_calories = view.findViewById(R.id.iv_calories);
        average_calorie = (TextView) view.findViewById(R.id.average_calorie);
        this.breakDownTotalSleepPercentage = (TextView) view.findViewById(R.id.breakdown_total_sleep_percentage);
        tv_score = view.findViewById(R.id.tv_score);
        img_home = view.findViewById(R.id.img_home);
        sleep_breakdown = view.findViewById(R.id.sleep_breakdown);
        linear_steps_hr = view.findViewById(R.id.linear_steps_hr);
        linear_bp = view.findViewById(R.id.linear_bp);
        relative_steps_data = view.findViewById(R.id.relative_steps_data);
        frame_stesps_circle = view.findViewById(R.id.frame_stesps_circle);
        // The arc starts at 210 degrees and sweeps 300, which leaves a 60-degree gap.
        circleSeekBar.setStartAngle(210);
        circleSeekBar.setSweepAngle(300);

        animate_progress_bar_deep = (AnimateHorizontalProgressBar) view.findViewById(R.id.animate_progress_bar_deep);
        animate_progress_bar_light = (AnimateHorizontalProgressBar) view.findViewById(R.id.animate_progress_bar_light);

        // Static handle to the most recently created view, so other components can push data in,
        // until that view is destroyed.
        mListener = this;

        faqs = view.findViewById(R.id.faqs);
        img_connect_status = view.findViewById(R.id.img_connect_status);


        faqs.setOnClickListener(this);


        linear_bp_btn.setOnClickListener(this);

        RetroClient retroClient = new RetroClient(getActivity());
        retroService = ApiUrl.getRetroServiceWeather();
        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // userDetails is null the first time the view is created; it is set only once
        // onUserDetails has run for this instance. Exceptions thrown by the redraw are swallowed.
        if (userDetails != null) {
            try {
                upDatePercentage(userDetails);
            } catch (Exception e) {
            }

        }

        // The measure button follows the live SN80 connection; updateUI repeats this check
        // whenever the link changes.
        if (SN80Constant.isConnectedDelta()) {
            linear_bp_btn.setVisibility(View.VISIBLE);
        } else {
            linear_bp_btn.setVisibility(View.GONE);
        }
        // Device 2 shows the blood-pressure card and uses average_calories_new for calories. Other
        // devices use tv_calories together with a white average_calorie label.
        if (SN80Constant.getDevice(getContext()) == 2) {
            linear_bp.setVisibility(View.VISIBLE);
            updateUI(SN80Constant.isConnectedDelta());
            tv_calories.setVisibility(View.GONE);
            average_calories_new.setVisibility(View.VISIBLE);
        } else {
            tv_calories.setVisibility(View.VISIBLE);
            average_calories_new.setVisibility(View.GONE);
            average_calorie.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.color_white));
        }

        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDateandTime = df.format(new Date());
        System.out.println("Current time => " + SN80Constant.getswitchDate(getActivity()));
        // NOTIF_Time holds only a time of day, written by get_weatherDaily after a GPS fix. When
        // it is absent, weather is fetched right away.
        String spnotif_time = PrefUtils.getSharedPreference(getActivity()).getString(Constants.NOTIF_Time, null);
        if (spnotif_time == null) {
            try {
                get_weatherDaily();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Both times are parsed with the same time-only pattern, so they land on the same
                // day and the difference ignores dates. Math.abs makes the order irrelevant, so
                // 11:59:00 PM against 12:01:00 AM yields about 23:58.
                SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss aa");
                Date date1 = format.parse(format.format(Calendar.getInstance().getTime()));
                Date date2 = format.parse(spnotif_time);

                long difference = Math.abs(date1.getTime() - date2.getTime());
                // Suppose the stored time is 10:00:00 AM and it is now 10:01:30 AM. The difference
                // is 90000 ms, giving hours 0, min 1 and sec 30. One whole minute does not pass
                // the test below, so there is no refetch.
                int hours = (int) (difference / (60 * 60 * 1000));
                int min = (int) (difference / (60 * 1000) % 60);
                long sec = (difference / 1000) % 60;
                String diff = hours + ":" + min + ":" + sec;
                Log.e("diff", "->" + diff);

                // The whole elapsed minutes are tested. A gap of 0:05:00 gives 5 and refetches,
                // as does a gap of 2:00:30.
                if (difference / (60 * 1000) > 1) {
                    try {
                        get_weatherDaily();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * A show value of 0 selects the sleep-focused layout, which hides the step ring and the step
     * and heart-rate rows and sets the shared SN88Constant.isScreenVal flag. Any other value
     * restores the full layout but leaves isScreenVal as it was.
     */
    public void handleUIlayout(int show) {
        if (show == 0) {
            sleep_text.setVisibility(View.VISIBLE);
            info_text.setVisibility(View.GONE);
            sleep_text.setText("You seems to have a good nights sleep");
            sleep_breakdown.setVisibility(View.VISIBLE);
            frame_stesps_circle.setVisibility(View.GONE);
            linear_steps_hr.setVisibility(View.GONE);
            relative_steps_data.setVisibility(View.GONE);
            SN88Constant.isScreenVal = true;
            Log.d(TAG, "screen val:" + SN88Constant.isScreenVal);
        } else {
            sleep_text.setVisibility(View.GONE);
            info_text.setVisibility(View.VISIBLE);
            sleep_breakdown.setVisibility(View.VISIBLE);
            frame_stesps_circle.setVisibility(View.VISIBLE);
            linear_steps_hr.setVisibility(View.VISIBLE);
            relative_steps_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Greets the user by name, or with a fixed greeting when the name is null or empty. A null
     * userDetails leaves the greeting unchanged. The profile picture loads only when a path is
     * present.
     */
    public void updateUserName(UserDetails userDetails) {
        if (userDetails != null) {
            if (userDetails.name != null && !userDetails.name.equalsIgnoreCase(""))
                welComeTV.setText("Hello " + userDetails.name);
            else welComeTV.setText("Hello boAtHead");
        }
        if (userDetails != null && userDetails.profilePic != null) {
            setProfilePic(userDetails.profilePic);
        }

    }

    /**
     * Decodes the image at full size on the calling thread. A missing file leaves the current
     * image in place.
     */
    private void setProfilePic(String imgPath) {
        File imgFile = new File(imgPath);
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            img_home.setImageBitmap(myBitmap);
        }

    }

    /**
     * Keeps only the records whose SleepDate equals SN88Constant.getYesterdayDate. It sums their
     * total, deep, light and awake times to set the labels, the score and the progress bars. The
     * layout switches to sleep-only when TimeUtils.isGoalStepsNotificationMessageTime(17, true, 0)
     * returns true, and to the full layout otherwise. Nothing is drawn when no record matches, and
     * devices other than 3 and 2 skip the totals.
     */
    private void setSleepData(List<SleepDetails> allList) {
        List<SleepDetails> list = new ArrayList<>();
        if (allList.size() > 0) {
            if (TimeUtils.isGoalStepsNotificationMessageTime(17, true, 0)) {
                sleep_breakdown.setVisibility(View.VISIBLE);
                frame_stesps_circle.setVisibility(View.GONE);
                linear_steps_hr.setVisibility(View.GONE);
                relative_steps_data.setVisibility(View.GONE);
            } else {
                sleep_breakdown.setVisibility(View.VISIBLE);
                frame_stesps_circle.setVisibility(View.VISIBLE);
                linear_steps_hr.setVisibility(View.VISIBLE);
                relative_steps_data.setVisibility(View.VISIBLE);
            }

            if (allList.size() > 0) {
                Date date = SN88Constant.getYesterdayDate(getContext());
                Log.d(TAG, "sleep last date : " + date);
                Log.d(TAG, "sleep data size : " + allList.size());
                for (SleepDetails sleepDetails : allList) {
                    // Date.equals compares exact instants, so a SleepDate whose time part differs
                    // from the one returned by getYesterdayDate is dropped.
                    if (date.equals(sleepDetails.SleepDate)) {
                        list.add(sleepDetails);
                    }
                }

                if (list.size() > 0) {
                    if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
                        int totalSleep88 = 0, deepTime = 0, lightTime = 0, awakeTime = 0;
                        for (SleepDetails sleepDetails : list) {
                            totalSleep88 += sleepDetails.totalTime;
                            deepTime += sleepDetails.restfulTime;
                            lightTime += sleepDetails.lightTime;
                            awakeTime += sleepDetails.soberTime;
                        }

                        setSleepDetailsinView(list);
                        restFullTimeTV.setText(SN88Constant.getActualTime(deepTime));
                        lightTimeTV.setText(SN88Constant.getActualTime(lightTime));
                        awakeTimeTV.setText(SN88Constant.getActualTime(awakeTime));
                        // The score starts at 100 and is calculated only for totals below 28800. A
                        // per of 100 or more is displayed as 100.
                        int per = 100;
                        if (totalSleep88 < 28800) {
                            per = SN88Constant.calculatePercentage2(totalSleep88, 28800);
                        }
                        Log.d(TAG, "per" + per);
                        if (per < 100) {
                            tv_score.setText(String.valueOf(per));
                        } else {
                            tv_score.setText(String.valueOf(100));
                        }
                        // Assumes getActualTime puts the hours in its first two characters and the
                        // minutes in characters 3 and 4. A shorter string throws
                        // StringIndexOutOfBoundsException.
                        sleepHrsTV.setText(SN88Constant.getActualTime(totalSleep88).substring(0, 2) + "h " + SN88Constant.getActualTime(totalSleep88).substring(3, 5) + "m");

                        // Each progress bar gets that stage's share of the total. A total of zero
                        // is passed straight to calculatePercentage2.
                        int deepper = SN88Constant.calculatePercentage2(deepTime, totalSleep88);
                        int lighter = SN88Constant.calculatePercentage2(lightTime, totalSleep88);
                        animate_progress_bar_deep.setProgress(deepper);
                        animate_progress_bar_light.setProgress(lighter);


                    } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
                        // sn80
                        int totalSleep80 = 0, deepTime = 0, lightTime = 0, soberTime = 0;
                        for (SleepDetails sleepDetails : list) {
                            totalSleep80 += sleepDetails.totalTime;
                            deepTime += sleepDetails.restfulTime;
                            lightTime += sleepDetails.lightTime;
                            soberTime += sleepDetails.soberTime;
                        }
                        Log.d(TAG, "tottalSleep : " + totalSleep80);

                        setSleepDetailsinView(list);
                        restFullTimeTV.setText(Utils.getMinutesToHoursMinutes(deepTime));
                        lightTimeTV.setText(Utils.getMinutesToHoursMinutes(lightTime));
                        awakeTimeTV.setText(Utils.getMinutesToHoursMinutes(soberTime));
                        // SN80 totals are in minutes, so 452 is shown as 7h 32m.
                        sleepHrsTV.setText(totalSleep80 / 60 + "h " + totalSleep80 % 60 + "m");
                        Log.d(TAG, "tottalSleep : " + totalSleep80 / 60 + " hr :" + totalSleep80 % 60 + " min");
                        int per;

                        per = 100;
                        // For SN80 totals below 28800, the score is calculatePercentage2(total,
                        // 480). Results of 100 or more are shown as 100.
                        if (totalSleep80 < 28800) {
                            per = SN88Constant.calculatePercentage2(totalSleep80, 480);
                        }
                        Log.d(TAG, "per" + per);
                        if (per < 100) {
                            tv_score.setText(String.valueOf(per));
                        } else {
                            tv_score.setText(String.valueOf(100));

                        }
                        int deepper = SN88Constant.calculatePercentage2(deepTime, totalSleep80);
                        int lighter = SN88Constant.calculatePercentage2(lightTime, totalSleep80);
                        animate_progress_bar_deep.setProgress(deepper);
                        animate_progress_bar_light.setProgress(lighter);

                    }

                }
            }
        }
    }

    /**
     * Fills the four time labels and, on API 26 and up, writes a sleep session through
     * GoogleFitSync. Callers pass a non-empty list. For device 3, times are Unix seconds: bed and
     * sleep times come from the first record and the wake time from the last. For CONNECTED_DEVICE
     * 2, only the first record is used, and its times are minute offsets added to SleepDate.
     */
    private void setSleepDetailsinView(List<SleepDetails> sleepDetailsOnDate) {
        if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
            // Timestamp need to be multiplied to get milliseconds
            String wendToBedTime = SN88Constant.getISTFromUnix(sleepDetailsOnDate.get(0).actualBedTime);
            wendToBedAtTV.setText(wendToBedTime);
            // fellAsleepTime holds the last record's wake time and fills both the out-of-bed and
            // awake labels. The variable awakeAt below holds the first record's sleep time and
            // goes to fellAsleepAtTV.
            String fellAsleepTime = SN88Constant.getISTFromUnix(sleepDetailsOnDate.get(sleepDetailsOnDate.size() - 1).actualWakeupTime);
            outOfBedAtTV.setText(fellAsleepTime);
            awakeAtTV.setText(fellAsleepTime);
            String awakeAt = SN88Constant.getISTFromUnix(sleepDetailsOnDate.get(0).actualSleepTime);
            fellAsleepAtTV.setText(awakeAt);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (sleepDetailsOnDate.size() > 0) {
                    if (sleepDetailsOnDate.size() != -1) {
                        int duration = sleepDetailsOnDate.get(0).totalTime;
                        // The session's bounds come from the last record, while its duration comes
                        // from the first record's totalTime. Seconds become milliseconds by
                        // multiplying by 1000L.
                        long startTime = (long) (sleepDetailsOnDate.get(sleepDetailsOnDate.size() - 1).actualBedTime * 1000L);
                        long endTime = (long) (sleepDetailsOnDate.get(sleepDetailsOnDate.size() - 1).actualWakeupTime * 1000L);
                        GoogleFitSync.getInstance().insertSleepSession(startTime, endTime, duration, getContext());
                    }
                }


            }


        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            // For device 2, the went-to-bed label shows actualSleepTime and the fell-asleep label
            // shows actualBedTime. Each minute count is split into hours and minutes, joined as
            // hh:mm and reformatted as hh:mm aa.
            String wendToBedTime = Utils.getFormatedDateTime(Utils.getMinutesToHours(sleepDetailsOnDate.get(0).actualSleepTime) + ":" + Utils.getMinutesToMins(sleepDetailsOnDate.get(0).actualSleepTime), "hh:mm", "hh:mm aa");
            String fellAsleepTime = Utils.getFormatedDateTime(Utils.getMinutesToHours(sleepDetailsOnDate.get(0).actualBedTime) + ":" + Utils.getMinutesToMins(sleepDetailsOnDate.get(0).actualBedTime), "hh:mm", "hh:mm aa");
            String awakeAt = Utils.getFormatedDateTime(Utils.getMinutesToHours(sleepDetailsOnDate.get(0).actualWakeupTime) + ":" + Utils.getMinutesToMins(sleepDetailsOnDate.get(0).actualWakeupTime), "hh:mm", "hh:mm aa");
            wendToBedAtTV.setText(wendToBedTime);
            fellAsleepAtTV.setText(fellAsleepTime);
            awakeAtTV.setText(awakeAt);
            outOfBedAtTV.setText(awakeAt);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int duration = sleepDetailsOnDate.get(0).totalTime;
                // Minute offsets become milliseconds and are added to SleepDate, so an
                // actualSleepTime of 1380 starts the session 23 hours after SleepDate.
                long startTime = (long) (sleepDetailsOnDate.get(0).SleepDate.getTime() + sleepDetailsOnDate.get(0).actualSleepTime * 60000L);
                long endTime = (long) (sleepDetailsOnDate.get(0).SleepDate.getTime() + sleepDetailsOnDate.get(0).actualWakeupTime * 60000L);
                GoogleFitSync.getInstance().insertSleepSession(startTime, endTime, duration, getContext());

            }

        }
    }

    /**
     * Flattens every HeartRateIntegers sample from all records and keeps those whose calendar day
     * is today. It then builds the value and label lists for the chart and the average. Device 3
     * timestamps are read as milliseconds; for other devices they are divided by 1000 first. A
     * sample whose date fails to parse keeps actualDate as the current instant, which matches
     * today's midnight only at that exact millisecond, so it is dropped. A null or empty list
     * leaves the chart and the average unchanged.
     */
    public void getAllHR(List<EveryDayHeartRate> allList) {
        //get curent date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String currentDate = sdf.format(new Date());
        Date hrDates = null;
        try {
            // Formatting and parsing back through the pattern gives today at midnight, the same
            // form that every sample date is parsed into for the equals test below.
            hrDates = sdf.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        List<HeartRateIntegers> old_allLists = new ArrayList<>();
        List<HeartRateIntegers> allLists = new ArrayList<>();
        if (allList != null) {
            if (allList.size() > 0) {
                for (int a = 0; a < allList.size(); a++) {
                    Log.d(TAG, "date match");
                    Log.d(TAG, "hr time " + allList.get(a).startMeasureTime);
                    for (int b = 0; b < allList.get(a).heartRateIntegers.size(); b++) {
                        old_allLists.add(allList.get(a).heartRateIntegers.get(b));
                    }
                }

                Log.d(TAG, "old_allLists :" + old_allLists);

                for (int a = 0; a < old_allLists.size(); a++) {
                    Date actualDate = new Date();
                    Log.d(TAG, "old_allLists_actualDate :" + old_allLists.get(a).getTimeInMillis());
                    if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
                        try {
                            String startDate_after = SN88Constant.getDate(old_allLists.get(a).getTimeInMillis(), "yyyy/MM/dd");
                            actualDate = sdf.parse(startDate_after);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            String startDate_after = SN88Constant.getISTFromUnixwithDate(old_allLists.get(a).getTimeInMillis() / 1000);
                            Log.d(TAG, "actual date : " + startDate_after);
                            actualDate = sdf.parse(startDate_after);
                            Log.d(TAG, "actualDate :" + actualDate + "hrDate :" + hrDates);
                        } catch (Exception e) {
                            Log.d(TAG, "" + e);
                        }
                    }


                    if (hrDates.equals(actualDate)) {
                        allLists.add(old_allLists.get(a));
                    }
                }

                Log.d(TAG, "allLists :" + allLists);


                valueList = new ArrayList<>();
                timeList = new ArrayList<>();
                // A sample from a device that is neither 3 nor 2 adds no point, so the lists can
                // end up empty. showHeartRateGraph then stops after clearing the chart.
                for (int p = 0; p < allLists.size(); p++) {
                    if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
                        valueList.add(allLists.get(p).getHeartRate());
                        timeList.add(SN88Constant.getDate(allLists.get(p).getTimeInMillis(), "hh:mm a"));
                        Log.d(TAG, "showHeartRateGraph :valueList :" + valueList + "timeList :" + timeList);
                    } else if (SN80Constant.getDevice(App.mContext) == 2) {
                        Log.d(TAG, "HR_Time :" + allLists.get(p).getTimeInMillis());
                        Log.d(TAG, "time : " + SN88Constant.getISTFromUnix(allLists.get(p).getTimeInMillis() / 1000));

                        valueList.add(allLists.get(p).getHeartRate());
                        timeList.add(SN88Constant.getISTFromUnix(allLists.get(p).getTimeInMillis() / 1000));
                        Log.d(TAG, "showHeartRateGraph :valueList :" + valueList + "timeList :" + timeList);
                    }

                }
                // Both lists are reversed together, so each value stays paired with its label.
                Collections.reverse(timeList);
                Collections.reverse(valueList);
                if (valueList != null) {
                    if (valueList.size() > 0) {
                        avgHeartRate = (int) SN88Constant.calCulateAverage(valueList);
                        averageStepsHRTV.setText(avgHeartRate + " bpm");
                    }
                }
                showHeartRateGraph(valueList, timeList);
            }
        }
    }

    /**
     * Averages across days by summing the third element of each Utils.getMinMax result and
     * dividing by the total sample count with integer division. For example, sums of 300 and 290
     * over 4 samples each give 590 / 8 = 73. With no samples, the average is 0.
     */
    private void calculateAvgAll(List<EveryDayHeartRate> allList) {
        int avg = 0, heartRateCount = 0, totalHeartRate = 0;
        for (int i = 0; i < allList.size(); i++) {
            int[] array = Utils.getMinMax(allList.get(i).heartRateIntegers);
            totalHeartRate += array[2];
            heartRateCount = heartRateCount + Utils.getListSize(allList.get(i).heartRateIntegers);

        }
        if (heartRateCount > 0) {
            avg = totalHeartRate / heartRateCount;
        }
        avgHeartRate = avg;
        updateUI();
    }

    public void updateHR(EveryDayHeartRate everyDayHeartRate) {
        Log.d(TAG, "updateHR");
        if (everyDayHeartRate != null && everyDayHeartRate.heartRateIntegers.size() > 0) {
            Utils.getMinMax(everyDayHeartRate.heartRateIntegers);
        }
    }

    /**
     * Resets the heart-rate chart, styles it and draws the bars. With no time labels, it returns
     * after resetChart and the first styling steps, leaving the chart empty. The y axis starts at
     * 40, and six bars are visible at a time, with any more reached by scrolling.
     */
    void showHeartRateGraph(List<Integer> values, List<String> times) {
        Log.d(TAG, "HR_times :" + times.size());
        resetChart();

        Description description = new Description();
        description.setText("");
        heartRateChart.setDescription(description);
        heartRateChart.getLegend().setEnabled(false);

        heartRateChart.setPinchZoom(false);
        heartRateChart.setDoubleTapToZoomEnabled(false);
        heartRateChart.setScaleEnabled(false);
        XAxis xAxis = heartRateChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        if (getActivity() != null) {
            xAxis.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.color_gray2));
        }
        YAxis leftAxis = heartRateChart.getAxisLeft();
        Log.d(TAG, "time val size" + times.size());
        if (times.size() == 0) {
            return;
        }
        leftAxis.setAxisMinimum(40);
        leftAxis.setEnabled(true);
        if (getActivity() != null) {
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        }
        leftAxis.setDrawAxisLine(false);

        xAxis.setLabelCount(6);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getFormattedValue(value, axis);
            }

        });

        // Labels are looked up by bar index in times.
        xAxis.setValueFormatter(new IndexAxisValueFormatterHrHome(times));
        YAxis rightAxis = heartRateChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);

        heartRateChart.getAxisLeft().setDrawGridLines(true);
        heartRateChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        heartRateChart.enableScroll();

        if (values != null) {
            setGraphData(values);
        }
        heartRateChart.setVisibleXRangeMaximum(6);
        heartRateChart.setVisibleXRangeMinimum(6);

        heartRateChart.animateY(200);
    }

    /**
     * Clears both the values and the data, so bars from an earlier draw are not left behind when
     * the next draw has fewer points.
     */
    private void resetChart() {
        if (heartRateChart != null) {
            if (heartRateChart.getData() != null) {
                ((BarData) heartRateChart.getData()).clearValues();
            }
            heartRateChart.notifyDataSetChanged();
            heartRateChart.clear();
            heartRateChart.invalidate();
        }
    }

    /**
     * Builds heart-rate bars from at most six points and changes the caller's list, which is the
     * valueList field when reached from getAllHR. With six or more points, stepsss collects the
     * last six as passed, the list is reversed back, and bars x 0 to 5 take the last six walking
     * down. For eight points o0 to o7 as built in getAllHR, the bars show o7 down to o2, while
     * stepsss holds o5 down to o0 and feeds calculateAvg. With fewer than six, zeros are appended,
     * each value keeps its index as x, and avgHeartRate keeps its earlier value.
     */
    private void setGraphData(List<Integer> values) {
        yValsCandleStick = new ArrayList<>();

        if (values.size()-6 >= 0) {
            float height =0;
            List<Integer> stepsss = new ArrayList<>();
            for (int i = values.size() - 6; i < values.size(); i++) {
                stepsss.add(values.get(i));
                height = Collections.max(stepsss)+10;
                CandleEntry candleEntry= new CandleEntry();
                candleEntry.setHigh(height);


            }
            Collections.reverse(values);

            int val1 = 0;
            for (int i = values.size() - 1; i >= values.size() - 6; i--) {
                Log.d(TAG, "height val"+height);
                Log.e(TAG, "val->" + val1 + "==>" + String.valueOf(values.get(i)));
                yValsCandleStick.add(new BarEntry(val1, values.get(i)));
                val1++;

            }

            if (stepsss.size() >= 0) {
                calculateAvg(stepsss);
            }

        } else {
            List<Integer> stepsss = new ArrayList<>();


            for (int i = values.size(); i < 6; i++) {
                values.add(i, 0);
            }

            for (int i = values.size() - 6; i < values.size(); i++) {
                stepsss.add(values.get(i));
                       int height = Collections.max(stepsss)+10;
                       CandleEntry candleEntry= new CandleEntry();
                       candleEntry.setHigh(height);

            }
            for (int i = values.size() - 6; i < values.size(); i++) {
                stepsss.add(values.get(i));
                yValsCandleStick.add(new BarEntry(i, values.get(i)));
            }
        }

        setData();
    }


    /**
     * Replaces the heart-rate chart's data with yValsCandleStick as a single data set in a fixed
     * color, with bars 0.2 of a slot wide and highlighting off.
     */
    private void setData() {
        heartRateChart.clear();
        BarDataSet set1;
        set1 = new BarDataSet(yValsCandleStick, "DataSet 1");
        set1.setColor(Color.parseColor("#ED1C24"));
        set1.setDrawValues(false);
        BarData data1 = new BarData(set1);
        data1.setBarWidth(.2f);
        heartRateChart.setData(data1);
        ((BarData) heartRateChart.getData()).setHighlightEnabled(false);
        heartRateChart.invalidate();
    }


    /**
     * Drops zero and negative readings before averaging, so a reading of 0 does not lower the
     * mean. An input made only of zeros passes an empty list to calCulateAverage.
     */
    private void calculateAvg(List<Integer> heartRateIntegers) {
        Log.d(TAG, "totalheartRateIntegers :" + heartRateIntegers);
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < heartRateIntegers.size(); i++) {
            if (heartRateIntegers.get(i) > 0) {
                values.add(heartRateIntegers.get(i));
            }
        }
        avgHeartRate = (int) SN88Constant.calCulateAverage(values);
        updateUI();
    }

    private void updateUI() {
        averageStepsHRTV.setText(avgHeartRate + " bpm");
    }

    /**
     * Receives live step updates. For an SN88 watch, it first shows steps, calories and active
     * minutes of steps * 0.008. It then compares the day of startime with the stored system date.
     * On the same day the total is saved; otherwise steps and calories become 0, a total of 0 is
     * saved, and the goal arc resets. For device code 3, active minutes then come from duration in
     * seconds: 3725 gives 1 h and 2 min, shown as 62 MINS.
     */
    public void updateSteps(int steps, int calories, int duration, int startime) {
        if (isSn88Watch) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            String sdk_date = SN88Constant.getISTFromUnixwithDateonlydate(startime);
            String system_date = SN88Constant.getStringDate(App.mContext);
            int activeMins = (int) (steps * .008);


            Log.d(TAG, "STEPS : " + steps + "calorie: " + calories + "Activemins :" + activeMins + " MINS");
            currentSteps.setText(String.valueOf(steps));
            SetCaloriesTYPE(calories);
            activeMinsTV.setText((activeMins) + " MINS");
            Log.d(TAG, "ACTIVEMINS" + activeMins + " MINS");
            try {
                Date sdk = format.parse(sdk_date);
                Date system = format.parse(system_date);
                Log.d(TAG, "sdk_date" + sdk_date + "system_date" + system_date);
                if (sdk.equals(system)) {
                    SN88Constant.saveTotalSteps(getContext(), steps, startime);
                } else {
                    steps = 0;
                    calories = 0;
                    SN88Constant.saveTotalSteps(getContext(), 0, startime);

                }
                upDatePercentage(userDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, "DEVICENAME" + SN88Constant.getDeviceName(getContext()));
            Log.d(TAG, "DEVICENAME_IN_NUMBER" + SN88Constant.getConnectedDevice(getContext()));
        }
        // Runs for device code 3 regardless of isSn88Watch. It overwrites the step label with the
        // saved total, which is 0 after a day change.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            Log.d(TAG, "watch is sn88");
            Log.d(TAG, "incoming steps : " + steps);
            currentSteps.setText(String.valueOf(SN88Constant.getTotalSteps(getContext(), 0)));
            SetCaloriesTYPE(calories);


        }
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            SetCaloriesTYPE(calories);
            int durTime = (int) (long) duration;
            int dur_hrs = durTime / (60 * 60);
            int dur_mins = (durTime - (3600 * dur_hrs)) / 60;
            long total_mins = dur_hrs * 60 + dur_mins;

            String duration_mins = total_mins + " MINS";


            Log.d(TAG, "Duration:" + duration_mins);
            // The choice between the computed minutes and 0 MINS depends on steps, which is
            // already 0 after a day change.
            if (duration_mins != null && steps != 0) {
                activeMinsTV.setText(duration_mins);
            } else {
                activeMinsTV.setText("0 MINS");
            }
        }
    }


    /**
     * GetUserDetails callback. It stores the details for later redraws, writes the goal label and
     * redraws the arc, swallowing any exception from the redraw. A null userDetails throws at the
     * log line.
     */
    @Override
    public void onUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
        Log.d(TAG, "onuserdetails interface");
        Log.d(TAG, "onuserdetails interface value" + userDetails.goal_steps);
        targetGoalStepsTV.setText("Goal : " + userDetails.goal_steps);

        try {
            upDatePercentage(userDetails);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the saved total from SN88Constant.getTotalSteps rather than from a parameter, so
     * saveTotalSteps must run first for the arc to be current. It publishes the goal steps and
     * calories to the SN88Constant statics, sets the arc to returnPercent's value, and shows
     * either the remaining steps or the achieved message. A goal of zero hides info_text and
     * leaves the arc unchanged.
     */
    private void upDatePercentage(UserDetails userDetails) {
        if (userDetails != null) {
            Log.d(TAG, "watch is sn88" + userDetails.goal_steps);
            int stepsCount = SN88Constant.getTotalSteps(getContext(), 0);
            Log.d(TAG, "stepsCount :" + stepsCount);
            if (userDetails.goal_steps != 0) {
                Log.d(TAG, "stepsCount :" + stepsCount + "userDetails.goal_steps :" + userDetails.goal_steps);
                int percent = SN88Constant.returnPercent(stepsCount, userDetails.goal_steps);
                Log.d(TAG, "percent :" + percent);
                circleSeekBar.setProgress(percent);
                // Remaining steps: a goal of 8000 with 5200 counted gives 2800 in the message.
                int steps = userDetails.goal_steps - stepsCount;
                SN88Constant.GOAL_STEPS_VALUE = userDetails.goal_steps;
                SN88Constant.GOAL_CAL_VALUE = userDetails.goal_calorie;

                String info = "You are just <font color=#E51C23><bold>" + (steps) + "</bold></font> steps away from your goal! ";
                Log.e("percent", "->" + percent);

                // Up to 99 percent, the remaining count is shown in an HTML snippet. From 100
                // percent, the check mark appears and the arc switches to the completion color.
                if (percent <= 99) {
                    info_text.setText(Html.fromHtml(info));
                    goal_complete.setVisibility(View.GONE);
                } else {
                    goal_complete.setVisibility(View.VISIBLE);
                    info_text.setText(getString(R.string.stepsachieve));
                    circleSeekBar.setProgressColor(getResources().getColor(R.color.arcprogress_complete));
                }
            } else {
                info_text.setVisibility(View.GONE);
            }


        }
    }


    /**
     * When neither location permission is granted, it requests fine location through the activity
     * with code 1, but the weather call below runs either way with initialLat and initialLang as
     * they stand. With a permission and a non-zero GPS fix, it takes the fix and stores the
     * current time of day as NOTIF_Time, which onCreateView uses to limit refetches. Without a
     * fix, NOTIF_Time is not updated. When location is unavailable, it shows the tracker's
     * settings alert.
     */
    public void get_weatherDaily() {
        if (ContextCompat.checkSelfPermission(App.mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(App.mContext, Manifest.permission.
                ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            GPSTracker gps = new GPSTracker(getActivity());

            // Check if GPS enabled
            if (gps.canGetLocation()) {
                if (gps.getLatitude() != 0.0 && gps.getLongitude() != 0.0) {
                    initialLat = gps.getLatitude();
                    initialLang = gps.getLongitude();

                    String notif_time = new SimpleDateFormat("hh:mm:ss aa").format(Calendar.getInstance().getTime());
                    SharedPreferences.Editor editor =
                            PrefUtils.getSharedPreference(getActivity()).edit();
                    editor.putString(Constants.NOTIF_Time, notif_time);
                    editor.commit();
                }
            } else {
                // Can't get location.
                // GPS or network is not enabled.
                // Ask user to enable GPS/network in settings.
                gps.showSettingsAlert();
            }
        }

        // The forecast call uses metric units and a count argument of 7. Retrofit runs the
        // callback on the Android main thread, and onFailure ignores the error.
        NetworkAPI networkService = NetworkService.getAPI().create(NetworkAPI.class);
        Log.d(TAG, "networkAPI" + networkService);
        retrofit2.Call weather = networkService.getJweatcher(initialLat, initialLang, "Metric", "7", "");
        Log.d(TAG, "call" + weather);
        weather.enqueue(new Callback<ResponseWeather>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseWeather> call, Response<ResponseWeather> response) {
                try {
                    ResponseWeather obj = response.body();
                    Log.d(TAG, "weather_response" + String.valueOf(response.body()));
                    if (response.body() != null) {
                        // Only a non-empty list is forwarded. Any exception raised while building
                        // or sending, such as one from a list shorter than three days, is caught
                        // here.
                        if (response.body().getList() != null && response.body().getList().size() != 0) {
                            call_Waethersdkrapido(response.body().getList(), response.body().getCity().getName());

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseWeather> call, Throwable t) {
                String p = t.toString();

            }
        });
    }


    /**
     * Converts the forecast into both watch formats and sends the one the device uses. For the K6
     * path, the first three days become items carrying maptype's code and integer minimum and
     * maximum temperatures, or three all-zero items when both coordinates are 0. For device 2,
     * today's report carries the city, a PM2.5 of 0 and day 0's minimum temperature, and every
     * returned day goes into the future list. Each send is skipped when crpBleConnection is null.
     */
    void call_Waethersdkrapido(List<ResponseWeather.ListDaily> tempData, String city) {
        Log.d(TAG, "responDailyWeatherData" + tempData);
        ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> weathers = new ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem>();
        if (initialLat == 0.0 && initialLang == 0.0) {
            weathers.clear();
            for (int i = 0; i < 3; i++) {
                weathers.add(new K6_SendWeatherStruct.K6WeatherInfoItem(0, 0, 0, 0));
            }
        } else {
            weathers.clear();
            for (int i = 0; i < 3; i++) {

                // intValue truncates toward zero, so 21.8 becomes 21 and -3.6 becomes -3.
                weathers.add(new K6_SendWeatherStruct.K6WeatherInfoItem(maptype(tempData.get(i).getWeather().get(0).getId()), tempData.get(i).getTemp().getMin().intValue(), tempData.get(i).getTemp().getMax().intValue(), 0));

            }
        }
        if (SN80Constant.getDevice(App.mContext) == 2) {
            CRPTodayWeatherInfo weatherBean = new CRPTodayWeatherInfo();
            weatherBean.setCity(city);
            weatherBean.setPm25(0);
            weatherBean.setTemp(tempData.get(0).getTemp().getMin().intValue());
            weatherBean.setWeatherId(maptypeSn80(tempData.get(0).getWeather().get(0).getId()));
            if (SyncWearableDataService.crpBleConnection != null) {
                SyncWearableDataService.crpBleConnection.sendTodayWeather(weatherBean);
            }

            CRPFutureWeatherInfo info = new CRPFutureWeatherInfo();

            List<CRPFutureWeatherInfo.FutureBean> beans = new ArrayList<>();

            // Each day gets maptypeSn80's code and its minimum and maximum temperatures, truncated
            // to int.
            for (int i = 0; i < tempData.size(); i++) {
                CRPFutureWeatherInfo.FutureBean bean = new CRPFutureWeatherInfo.FutureBean();
                bean.setWeatherId(maptypeSn80(tempData.get(i).getWeather().get(0).getId()));
                bean.setLowTemperature(tempData.get(i).getTemp().getMin().intValue());
                bean.setHighTemperature(tempData.get(i).getTemp().getMax().intValue());
                beans.add(bean);
            }

            info.setFuture(beans);

            if (SyncWearableDataService.crpBleConnection != null) {
                SyncWearableDataService.crpBleConnection.sendFutureWeather(info);
            }
        } else {
            syncWeather(weathers);
        }
    }


    /**
     * Sends the three K6 items only while the SN88 connection is up, stamped with the current time
     * in whole seconds. When disconnected, the items are dropped, and the next fetch builds a
     * fresh set.
     */
    private void syncWeather(ArrayList<K6_SendWeatherStruct.K6WeatherInfoItem> weathers) {
        Log.d(TAG, "weathers 1" + weathers);
        if (SN88Constant.getConnectionStatus(getContext())) {
            int timestamp = (int) (TimeUtil.now() / 1000);
            K6_SendWeatherStruct k6WeatherStruct = new K6_SendWeatherStruct(timestamp, weathers);
            BleFactory.getInstance().getK6Proxy().getSendHelper().sendWeatherInfo(k6WeatherStruct);
        }
    }

    /**
     * AllInterface.bloodOxygen callback. It shows the reading as a percentage and sets the measure
     * button label back to 'Measure Now'.
     */
    @Override
    public void updateBloodOxygen(BloodOxygendata bloodOxygendata) {
        Log.d(TAG, "BP measuring completed.");
        measure_bp_tv.setText("Measure Now");

        Log.d(TAG, "BloodOxygen_value" + bloodOxygendata.getB_oxygen_value() + bloodOxygendata.getB_oxygen_time() + bloodOxygendata.getActivityDate());
        bloodOxyTV.setText(bloodOxygendata.getB_oxygen_value() + " %");
    }

    /**
     * Expects a non-empty list, because get(0) is read for logging before setSleepData runs.
     */
    public void updateSleepData(List<SleepDetails> sleepDetailsList) {
        Log.d(TAG, "sleepdetails inital size" + sleepDetailsList.size());
        Log.d(TAG, "sleepdetails totalsleep" + sleepDetailsList.get(0).totalTime);
        setSleepData(sleepDetailsList);
        Log.d(TAG, "Sleep data" + sleepDetailsList);
    }

    /**
     * A FAQ tap records an analytics event only for watch types containing either of the two
     * checked substrings, then always opens FaqActivity. A tap on the BP button starts a
     * measurement.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faqs:
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type != null) {
                    if (device_type.contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_Homepage_Faq, BW_Homepage_Faq);
                    } else if (device_type.contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Homepage_Faq, BWD_Homepage_Faq);

                    }
                }
                startActivity(new Intent(getActivity(), FaqActivity.class));
                break;
            case R.id.linear_bp_btn:
                MeasureBloodPressure();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a blood-pressure reading only while the SN80 link is up. The button label reads
     * 'Measuring...' until updateBloodPressure or updateBloodOxygen resets it. The start time is
     * shown from character 11 onward and saved through setBpTimeInfo, so that updateBloodPressure
     * can check which day it belongs to. When the watch is disconnected, a toast asks the user to
     * connect it; getView() must be non-null at that point.
     */
    private void MeasureBloodPressure() {
        Log.d(TAG, "MeasureBloodPressure Clicked :");

        if(SN80Constant.isConnectedDelta()) {
                Log.d(TAG, "BP Measuring clicked.");
                measure_bp_tv.setText("Measuring...");
                SyncWearableDataService.crpBleConnection.startMeasureBloodPressure();

                Log.d(TAG, "currentTime  :" + SN80Constant.getTime());
                String timeStart = SN80Constant.getTime();
                tv_blood_pressure_starttime.setText(timeStart.substring(11));
                SN80Constant.setBpTimeInfo(getContext(), SN80Constant.getTime());
        }
            else {
                ToastUtils.showBottomToast((Activity) getView().getContext(), 150,
                        getView().getContext().getString(R.string.pleaseconnectwatch));
            }
        }

    @Override
    public void onProgressChanged(SeekArc seekArc, int points, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {

    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {

    }

    /**
     * For device 3 the reported state is used. Otherwise the argument is ignored and
     * SN80Constant.isConnectedDelta is read instead.
     */
    @Override
    public void onConnectionChanged(final boolean isConnected) {
        Log.d(TAG, "isConnected :" + isConnected);
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            updateUI(isConnected);
        } else {
            updateUI(SN80Constant.isConnectedDelta());
        }
    }

    /**
     * Clears the static handle only if it still points to this fragment, so destroying an old view
     * does not wipe a newer fragment's handle.
     */
    @Override
    public void onDestroyView() {
        if (mListener == this) {
            mListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Refreshes today's steps on every return to the screen. It then shows the Bluetooth-settings
     * dialog whenever SN88Constant.listPairedDevices returns true for the watch type, so the
     * dialog can reappear on each resume while that holds.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) Objects.requireNonNull(getActivity())).initStepsDataDBCall();
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type != null && SN88Constant.listPairedDevices(device_type)) {
            info_BtWatchconnected();
        }
    }

    /**
     * Can be called off the main thread, because view changes are posted with runOnUiThread. The
     * Bluetooth icon updates for device 3 or 2 through MainActivity.mListener, and for device 2
     * the BP button is shown only while connected. When the activity used for posting is null,
     * that part is skipped.
     */
    public void updateUI(final boolean isConnected) {
        final int deviceNum = SN88Constant.getConnectedDevice(getContext());

        Log.d(TAG, "deviceNum : " + deviceNum + "isConnected :" + isConnected);
        if (deviceNum == 3 || SN80Constant.getDevice(getContext()) == 2) {
            if (MainActivity.mListener != null) {
                MainActivity.mListener.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnected) {
                            img_connect_status.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_on));
                        } else {
                            img_connect_status.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_off));
                        }
                    }
                });
            }
        }
        if (SN80Constant.getDevice(getContext()) == 2) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnected) {
                            linear_bp_btn.setVisibility(View.VISIBLE);
                        } else {
                            linear_bp_btn.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a blood-pressure result only when the stored start time falls on today's date
     * according to SN80Constant.getDate. The stored string must hold a yyyy/MM/dd date in its
     * first 10 characters and the time from index 11. A null or short string throws, and the
     * exception is logged. The button label resets regardless of the date.
     */
    public void updateBloodPressure(BloodPressureData BpData) {
        if (BpData != null) {

            try {
                measure_bp_tv.setText("Measure Now");
                String spBPtime = SN80Constant.getBpTimeInfo(getContext());
                Date CurrentDate = null;

                CurrentDate = SN80Constant.getDate(App.mContext);
                Date BP_Date = new SimpleDateFormat("yyyy/MM/dd").parse(spBPtime.substring(0, 10));
                if (CurrentDate.equals(BP_Date)) {
                    tv_blood_pressure_starttime.setText(spBPtime.substring(11));
                    bp_value_tv.setText(BpData.getB_pressure_pre() + "/" + BpData.getB_pressure_post() + " mmHg");
                }
            } catch (Exception e) {
                Log.d(TAG, "" + e);
            }

        }
    }

    /**
     * Device 2 reports kilocalories directly. Other devices divide by 1000 with truncation, so
     * 45678 shows as 45 KCAL.
     */
    void SetCaloriesTYPE(int calorie) {
        int Calorie = calorie / 1000;

        if (SN80Constant.getDevice(App.mContext) == 2) {
            currentCalBurned.setText(calorie + " KCAL");
        } else {
            currentCalBurned.setText(Calorie + " KCAL");
        }
    }

    /**
     * Mirrors current grants into the preference flags that onViewCreated tests, but only on API
     * 23 and up with an attached activity. Storage is written by both the write and read storage
     * branches; READ_EXTERNAL_STORAGE comes later in PERMSSIONS, so its result is the one kept.
     * The coarse location, phone state, answer-calls and notification-policy checks write nothing.
     */
    private void hasPermssion(final String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            for (String permission : permissions) {
                if (permission.contentEquals(CAMERA)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Permission_Camera, false);
                        editor.commit();
                        Log.d(TAG, "permission_FALSE : " + permission);
                    } else {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Permission_Camera, true);
                        editor.commit();
                        Log.d(TAG, "permission_true: " + permission);
                    }
                } else if (permission.contentEquals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Location, false);
                        editor.commit();
                        Log.d(TAG, "permission_FALSE : " + permission);
                    } else {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Location, true);
                        editor.commit();
                        Log.d(TAG, "permission_true : " + permission);
                    }
                } else if (permission.contentEquals(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.checkSelfPermission(getContext(), permission);
                } else if (permission.contentEquals(android.Manifest.permission.BLUETOOTH)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Bluetooth, false);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Bluetooth, true);
                        editor.commit();
                    }

                } else if (permission.contentEquals(android.Manifest.permission.READ_CONTACTS)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Contacts, false);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Contacts, true);
                        editor.commit();
                    }


                } else if (permission.contentEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage, false);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage, true);
                        editor.commit();
                    }


                } else if (permission.contentEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage, false);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage, true);
                        editor.commit();
                    }

                } else if (permission.contentEquals(android.Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.checkSelfPermission(getContext(), permission);
                } else if (permission.contentEquals(android.Manifest.permission.CALL_PHONE)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Telephone, false);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Telephone, true);
                        editor.commit();
                    }
                } else if (permission.contentEquals(android.Manifest.permission.READ_CALL_LOG)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) ==PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Call_logs, true);
                        editor.commit();
                        Log.d(TAG, "Permision granted");
                    } else if (ActivityCompat.checkSelfPermission(getContext(), permission) !=PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Call_logs, false);
                        editor.commit();
                        Log.d(TAG, "Permision not granted");
                    }
                } else if (permission.contentEquals(android.Manifest.permission.BLUETOOTH)) {
                    if (ActivityCompat.checkSelfPermission(getContext(), permission) ==PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Bluetooth, true);
                        editor.commit();
                        Log.d(TAG, "Permision granted");
                    } else if (ActivityCompat.checkSelfPermission(getContext(), permission) !=PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor =
                                PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Bluetooth, false);
                        editor.commit();
                        Log.d(TAG, "Permision not granted");
                    }
                } else if (permission.contentEquals(android.Manifest.permission.ANSWER_PHONE_CALLS)) {
                    ActivityCompat.checkSelfPermission(getContext(), permission);
                } else if (permission.contentEquals(android.Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                    ActivityCompat.checkSelfPermission(getContext(), permission);
                }
            }
        }
    }

    /**
     * Non-cancelable dialog whose only button closes it and, if the fragment is still attached,
     * opens the system Bluetooth settings.
     */
    public void info_BtWatchconnected() {

        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_bt_with_phone);

        TextView textView = dialog.findViewById(R.id.txt_done);
        textView.setOnClickListener(view -> {
            dialog.dismiss();
            if (getActivity() != null) {
                Intent intent = new Intent();
                // Sets the intent action to display the page with relevant Bluetooth settings
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Maps a weather condition id to the K6 icon code: 800 and 803 give 10, 804 gives 11, 310 and
     * 312 give 14, rain 500 to 531 gives 15, 16, 17 or 13, snow 600 to 602 gives 19, mist 701 to
     * 781 gives 23 or 22, and other ids give 12.
     */
    public int maptype(int weather) {
        // m starts at 16, so an id in the 500 to 531 range that matches no listed case keeps it;
        // 502 maps to 16.
        int m = 16;
        if (weather != 800 && weather != 803) {
            if (weather == 804) {
                m = 11;
            } else if (weather == 310 || weather == 312) {
                m = 14;
            } else if (weather >= 500 && weather <= 531) {
                // Earlier tests take precedence: 522 matches the case that gives 17 first, and 531
                // the case that gives 15, so 521 is the only id that reaches the case that gives
                // 13.
                if (weather == 500 || weather == 531) {
                    m = 15;
                } else if (weather == 501) {
                    m = 16;
                } else if (weather == 522 || weather == 503 || weather == 504 || weather == 511) {
                    m = 17;
                } else if (weather == 521 || weather == 522 || weather == 531) {
                    m = 13;
                }
            } else if (weather >= 600 && weather <= 602) {
                m = 19;
            } else if (weather >= 701 && weather <= 781) {

                if (weather == 771 || weather == 761 || weather == 721 || weather == 762 || weather == 781) {
                    m = 23;
                } else {
                    m = 22;
                }
            } else {
                m = 12;
            }
        } else {
            m = 10;
        }
        return m;
    }

    /**
     * Maps a weather condition id to the SN80 code: 800 and 803 give 5, 310 and 312 give 3, rain
     * 500 to 531 gives 3 (or 16), snow 600 to 602 gives 3, mist 701 to 781 gives 4 or 7, and other
     * ids give 0.
     */
    public int maptypeSn80(int weather) {
        // m starts at 0, so ids outside every tested range, 804 included, map to 0. Within 500 to
        // 531, only ids that are not listed, such as 502, map to 16.
        int m = 0;
        if (weather != 800 && weather != 803) {
            if (weather == 310 || weather == 312) {
                m = 3;
            } else if (weather >= 500 && weather <= 531) {
                if (weather == 500 || weather == 531 || weather == 501) {
                    m = 3;
                } else if (weather == 522 || weather == 503 || weather == 504 || weather == 511) {
                    m = 3;
                } else if (weather == 521 || weather == 522 || weather == 531) {
                    m = 3;
                } else {
                    m = 16;
                }
            } else if (weather >= 600 && weather <= 602) {
                m = 3;
            } else if (weather >= 701 && weather <= 781) {
                if (weather == 771 || weather == 761 || weather == 721 || weather == 762 || weather == 781) {
                    m = 4;
                } else {
                    m = 7;
                }
            }
        } else {
            m = 5;
        }
        return m;
    }


}

/*
 * Runs one timed exercise session on the phone and keeps a connected watch informed. A tap on the
 * play button starts a three-second countdown; when it ends, the session timer starts, the watch
 * is sent status 1, and the accelerometer feeds a step detector. While the session is on, fused
 * location fixes extend a recorded path and add the distance between fixes to a kilometre total,
 * which is drawn on the map and sent to the watch in metres. Heart-rate callbacks from the watch
 * add to a list of readings. Stopping, from the stop button or from status 4 sent by the watch,
 * sends status 4 to the watch and writes one SportsDetails row. The click handlers, countdown,
 * location callback and watch callbacks all read and write the same fields.
 */
package com.talraTix.wristgear.view.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.SportsActivity;
import com.talraTix.wristgear.SN88Universal.Models.SportsHearRate;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.Utils.Sn88Dialog;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.custom.gmap.DirectionCallback;
import com.talraTix.wristgear.custom.gmap.GoogleDirection;
import com.talraTix.wristgear.custom.gmap.config.GoogleDirectionConfiguration;
import com.talraTix.wristgear.custom.gmap.model.Direction;
import com.talraTix.wristgear.custom.gmap.model.Leg;
import com.talraTix.wristgear.custom.gmap.model.Route;
import com.talraTix.wristgear.custom.gmap.model.Step;
import com.talraTix.wristgear.custom.gmap.util.DirectionConverter;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.SportsDetails;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.utils.ToastUtils;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.activity.ActivityHomeFragment;
import com.talraTix.wristgear.view.ui.activity.AddNewActivityFragment;
import com.talraTix.wristgear.webService.GPSTracker;
import com.talraTix.wristgear.view.ui.home.stepcount.CalorieCalculator;
import com.talraTix.wristgear.view.ui.home.stepcount.StepDetector;
import com.talraTix.wristgear.view.ui.home.stepcount.StepListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * One instance receives map readiness, watch action and heart-rate callbacks, my-location changes,
 * accelerometer samples and detected steps, so all of them work on the same fields below.
 */
public class  RunFragment extends Fragment implements OnMapReadyCallback, AllInterface.ControlAction, AllInterface.ControlHeartRate, GoogleMap.OnMyLocationChangeListener, SensorEventListener, StepListener {
    private static final String TAG = "RunFragment";

    /**
     * Static, so every instance reads the value from the latest newInstance call. initViews shows
     * it as the header and maps it to activityType through SN88Constant.getActivityType.
     */
    private static String titleText;


    /**
     * Set in onCreateView and cleared in onDestroyView only if it still points at that instance,
     * so a newer instance's entry is not wiped out by an older view being destroyed.
     */
    public static RunFragment mListener;
    private MapView mapView;
    private FusedLocationProviderClient mFusedLocationClient;
    LocationManager locationManager;
    /**
     * Recorded path. The first entry is the first non-zero fix, even one received before the
     * session starts, and it becomes the start marker. showMap appends each later fix, and the
     * last entry is the origin for the next distance step.
     */
    private ArrayList<LatLng> points;
    private LocationRequest locationRequest;

    private LocationCallback locationCallback;
    /**
     * Stays true until the first usable fix has seeded points and centred the camera, so that
     * happens once per instance.
     */
    private boolean isFirsttrue = true;
    /**
     * Static so that the static controlExcerciseState can reach it. It is set in initViews and
     * also used by saveToDb for device name, MAC address and date.
     */
    static Context sContext;
    //varibles declaration
    private Chronometer timeChronometer;
    /**
     * Guards startChronometer and pauseChronometer so that repeated calls do not reset the base or
     * recompute the offset twice.
     */
    private boolean isChronometerRunning;
    /**
     * Milliseconds already on the chronometer when it was last paused. startChronometer subtracts
     * it from the new base so the display resumes where it stopped.
     */
    private long pauseOffset;
    /**
     * Captured in closeActivity from the chronometer base before pausing, and saved as whole
     * seconds in the SportsDetails row.
     */
    private long elapsedMillis;
    private RelativeLayout doneBtn;
    private ImageView backArrow;
    private TextView distanceTV, heartRateTV, infoTextTV, timeTV, paceTV, welcome_tv;
    private LinearLayout linTimer, contentLin;
    private TextView tvTimer;
    private ImageButton playPauseButton, stop_activity;
    private UserDetails userDetails_data;


    /**
     * Last status reported by the watch. newInstance resets it to 0, and stopActivity acts only
     * when it is non-zero.
     */
    private static int watchStatus;
    private ArrayList<SportsHearRate> mSportsHeartRates;
    private String endTime;
    private String startTime;
    /**
     * Set by stopProgress after a save. From then on, location fixes and heart-rate readings are
     * ignored, and the back arrow leads to the activity home screen.
     */
    private boolean isStop;
    private ArrayList<SportsActivity> mSportsActivities;
    private Date cTime;
    private int activityType;

    //step counter
    private SensorManager sensorManager;
    private double speed;
    private Sensor accel;
    private StepDetector simpleStepDetector;
    /**
     * Reset to 0 on the first start tap and incremented by step(). It is passed to the calorie
     * calculator and stored in the row. For activity type 9 no sensor is registered, so it stays
     * 0.
     */
    private int numSteps;
    private static final String TEXT_NUM_STEPS = "Steps: ";
    public String device_type;
    private static final String TAG1 = "BW_Activity_Start";
    private static final String TAG2 = "BW_Activity_Complete";
    private static final String BWD_Activity_Start = "BWD_Activity_Start";
    private static final String BWD_Activity_Complete = "BWD_Activity_Complete";

    /**
     * Static and true from the start tap (before the countdown ends) until closeActivity. It
     * blocks the back arrow, enables distance tracking, and limits watch status 4 to closing an
     * open session.
     */
    public static boolean isActivityOn;

    /**
     * Only param1 is read; it goes into the static titleText. watchStatus is reset so a status
     * from an earlier session cannot drive stopActivity.
     */
    public static RunFragment newInstance(String param1, String param2) {
        RunFragment fragment = new RunFragment();
        titleText = param1;
        watchStatus = 0;
        return fragment;
    }

    public RunFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * When SN88Constant reports a watch connection, sends type, status, time in seconds and
     * distance in metres through the K6 BLE proxy; otherwise shows the no-watch dialog. This code
     * sends status 1 when the countdown ends, 4 on close, and 5 on each distance update.
     */
    public static void controlExcerciseState(int type, int status, int time, int distance) {
        if (SN88Constant.getConnectionStatus(sContext)) {
            BleFactory.getInstance().getK6Proxy().getSendHelper().sendAppSport(new K6_SEND_APP_SPORT_STRUCT(type, status, time, distance));
        } else {
            new Sn88Dialog(sContext, sContext.getString(R.string.no_watch)).show();
        }
    }

    /**
     * The accelerometer is only looked up here. It is registered on the first start tap, and the
     * step detector reports each detected step back through step().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_run, container, false);
        initViews(view, savedInstanceState);
        mListener = this;
        points = new ArrayList<>();
        //step counter
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        simpleStepDetector = new StepDetector();
        simpleStepDetector.registerListener(this);

        return view;
    }


    /**
     * Builds a BigDecimal from the double and sets its scale with the given rounding mode. For
     * example, round(2.7778, 3, ROUND_HALF_UP) gives 2.778.
     */
    public static double round(double unrounded, int precision, int roundingMode) {
        BigDecimal bd = new BigDecimal(unrounded);
        BigDecimal rounded = bd.setScale(precision, roundingMode);
        return rounded.doubleValue();
    }

    /**
     * Binds the views, starts the map and location client, wires the four buttons and begins
     * observing user details. The activity type is derived here from the static title.
     */
    private void initViews(View view, Bundle savedInstanceState) {
        sContext = getContext();
        distanceTV = view.findViewById(R.id.tv_distancekm);
        heartRateTV = view.findViewById(R.id.heart_rate_tv);
        infoTextTV = view.findViewById(R.id.info_text);
        paceTV = view.findViewById(R.id.pace_tv);
        doneBtn = view.findViewById(R.id.doneBtn);
        backArrow = view.findViewById(R.id.back_arrow);
        timeTV = view.findViewById(R.id.time_tv);
        contentLin = view.findViewById(R.id.contentLin);
        linTimer = view.findViewById(R.id.linTimer);
        welcome_tv = view.findViewById(R.id.welcome_tv);
        tvTimer = view.findViewById(R.id.tvTimer);
        welcome_tv.setText(titleText);
        activityType = SN88Constant.getActivityType(titleText);
        timeChronometer = view.findViewById(R.id.chronometer);
        mSportsActivities = new ArrayList<>();
        mSportsHeartRates = new ArrayList<>();
        playPauseButton = view.findViewById(R.id.play_pause_activity);
        stop_activity = view.findViewById(R.id.stop_activity);

        mapView = view.findViewById(R.id.maps);
        // MapView needs its lifecycle forwarded by hand. onResume is called at once so the map
        // draws, and getMapAsync later leads to onMapReady, which starts location tracking.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //init fuse location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Each tap reports a start tag to EventUpdate, chosen by a substring of the watch type. It
        // then sets isActivityOn and records the start time as "hh:mm a" in the Asia/Kolkata zone,
        // for example "07:05 PM".
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);

                } else if (device_type.contains("Delta")) {

                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Activity_Start, BWD_Activity_Start);

                }

                isActivityOn = true;
                linTimer.setVisibility(View.VISIBLE);
                cTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                startTime = sdf.format(cTime);
                Log.d(TAG,"AppSTART_TIME-->"+startTime);
                // Only the first tap after creation or after closeActivity starts the countdown
                // and the step sensor. Later taps only refresh startTime and the flags.
                if (clickCount < 1) {
                    clickCount++;
                    countDownTimer.start();
                    //step counter
                    numSteps = 0;
                    // For activity type 9 the accelerometer is never registered, and onFinish also
                    // hides the distance view.
                    if (activityType != 9) {
                        sensorManager.registerListener(RunFragment.this, accel, SensorManager.SENSOR_DELAY_FASTEST);
                    }
                }
            }
        });

        // Goes straight to closeActivity, which notifies the watch and saves the session.
        stop_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "click on stop");
                closeActivity();


            }
        });
        // On back arrow click
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a session this shows a toast instead of leaving. After a save it goes to
                // the activity home screen; before any start it returns to AddNewActivityFragment.
                if (isActivityOn) {
                    ToastUtils.showBottomToast(getActivity(), 150, "Please finish the exercise before existing !!");
                } else {
                    if (isStop) {
                        goToActivityMain();
                    } else {
                        ((MainActivity) getActivity()).loadFragment(new AddNewActivityFragment());
                    }
                }

            }
        });

        // On Done button click
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date cTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                endTime = sdf.format(cTime);
                Log.d(TAG,"AppEnd_TIME-->"+endTime);


                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);

                } else if (device_type.contains("Delta")) {

                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Activity_Complete, BWD_Activity_Complete);

                }
                goToActivityMain();
            }
        });
        // The observer is tied to this fragment's lifecycle. It keeps the latest non-null user
        // record for the calorie calculation, and a null update leaves the previous value in
        // place.
        AppDatabase.getAppDataBase().userDetailsDao().get().observe(RunFragment.this, new Observer<UserDetails>() {
            @Override
            public void onChanged(@Nullable UserDetails userDetails) {
                if (userDetails != null) {
                    userDetails_data = userDetails;
                }
            }
        });

    }

    /**
     * Session distance in kilometres. The location callback adds to it, and onFinish resets it to
     * 0.
     */
    private double activtyDistance = 0;
    /**
     * Countdown digit. onTick shows it and decrements it, and closeActivity sets it back to 3 for
     * the next session.
     */
    private int i = 3;
    /**
     * The chronometer time is read before pauseChronometer, so elapsedMillis covers the whole run,
     * while mDuration comes from the wall clock since mStartTime. The order matters: the watch is
     * told first, then the session is saved, then isActivityOn is cleared.
     */
    private void closeActivity() {
        elapsedMillis = SystemClock.elapsedRealtime() - timeChronometer.getBase();
        Log.d(TAG, "Elepsed Milisto seconds" + elapsedMillis / 1000);


        pauseChronometer();
        linTimer.setVisibility(View.VISIBLE);
        contentLin.setVisibility(View.INVISIBLE);
        clickCount = 0;
        i = 3;
        linTimer.setVisibility(View.GONE);
        stop_activity.setVisibility(View.GONE);
        long currentTime = System.currentTimeMillis();
        // Whole seconds since onFinish. For example, mStartTime 1,000,000 and now 1,125,500 give
        // (125,500 / 1000) = 125.
        mDuration = (int) (((currentTime - mStartTime) / 1000));
        Log.d(TAG, "end duration" + mDuration);
        // Kilometres go to the watch as whole metres; 1.234 km becomes 1234.
        controlExcerciseState(activityType, 4, mDuration, (int) (activtyDistance * 1000));
        // This entry makes sure the list is non-empty, so saveToDb always builds and inserts a
        // row.
        mSportsActivities.add(new SportsActivity(activityType, 0, (int) System.currentTimeMillis(), mDuration));
        saveToDb(mSportsActivities, mSportsHeartRates);
        isActivityOn = false;

    }

    /**
     * Unregisters the accelerometer first so the step count stops changing. Heart rate gets a
     * running maximum and integer average; with no readings the average stays 50 and the maximum
     * 0. For example, readings 80, 90 and 100 give max 100, totals 80, 170, 270, and average 270 /
     * 3 = 90.
     */
    private void saveToDb(ArrayList<SportsActivity> mSportsActivities, ArrayList<SportsHearRate> mSportsHeartRates) {
        Log.d(TAG, "sizes: act:" + mSportsActivities.size() + "hrt:" + mSportsHeartRates.size());
        SportsDetails sp = null;
        sensorManager.unregisterListener(RunFragment.this);
        if (mSportsActivities.size() > 0) {
            for (int i = 0; i < mSportsActivities.size(); i++) {
                int duration = 0;
                // Minutes are counted only above 60 seconds, using integer division, so 150 s
                // gives 2. The row itself stores elapsedMillis in seconds.
                if (mSportsActivities.get(i).getTotalTime() > 60) {
                    duration = Integer.valueOf(mSportsActivities.get(i).getTotalTime() / 60);
                }

                int average = 50, max = 0;
                if (mSportsHeartRates.size() > 0) {
                    average = 0;
                    max = 0;
                    int heartTotal = 0;
                    for (int j = 0; j < mSportsHeartRates.size(); j++) {
                        if (mSportsHeartRates.get(j).getHeartNums() > max) {
                            max = mSportsHeartRates.get(j).getHeartNums();
                        }
                        Log.d(TAG, "duration" + duration);
                        heartTotal += (mSportsHeartRates.get(j).getHeartNums());
                        average = heartTotal / (j + 1);

                        sp = new SportsDetails(SN88Constant.getConnectedDevice(sContext), SN88Constant.getMacAddress(sContext), activityType, SN88Constant.getDate(sContext), 0, 0, 0, 0, "0", 0.0, 0.0f, 32,
                                max, average, 50, 0, 0, 0, 0, 0, 0, 0);
                    }
                }
                Log.d(TAG, "duration while inserting to db" + elapsedMillis / 1000);
                CalorieCalculator cl = new CalorieCalculator();
                // Calories come from the step count, activity type and the observed user record,
                // which may still be null if no record has arrived yet.
                double cal = cl.caloriesWithSteps_mode_userModel(numSteps, activityType, userDetails_data);
                // The row built here replaces any built in the inner loop. It carries chronometer
                // seconds, startTime, distance rounded to two places, calories as an int, steps,
                // and the heart-rate max and average.
                sp = new SportsDetails(SN88Constant.getConnectedDevice(sContext), SN88Constant.getMacAddress(sContext), activityType, SN88Constant.getDate(sContext), 0, 0, 0, (int) elapsedMillis / 1000, startTime, Utils.roundTwoDecimals(activtyDistance), (int) cal, numSteps, max, average, 50, 0, 0, 0, 0, 0, 0, 0);
            }
            // The insert runs once, after the loop, so with several activities only the last row
            // built is stored. The lists are then cleared for the next session.
            AppModule.provideAppDatabase(App.mContext).sportsDetailsDao().insert(sp);
            mSportsActivities.clear();
            mSportsHeartRates.clear();
            stopProgress();

        }
    }

    /**
     * Final stopped state. Done replaces stop, and isStop makes the location and heart-rate
     * callbacks ignore later input.
     */
    private void stopProgress() {
        stop_activity.setVisibility(View.GONE);
        doneBtn.setVisibility(View.VISIBLE);
        isStop = true;
        pauseChronometer();
        linTimer.setVisibility(View.GONE);
        contentLin.setVisibility(View.VISIBLE);
    }


    /**
     * Resets the chronometer display, then swaps in ActivityHomeFragment. A detached fragment or a
     * host that is not MainActivity throws; the exception is caught and logged.
     */
    private void goToActivityMain() {
        stopChronometer();
        try {
            ((MainActivity)getActivity()).loadFragment(new ActivityHomeFragment());
        } catch (Exception e) {
            Log.d(TAG, "Exception" + e.toString());
        }
    }

    /**
     * Replaces the screen with SportsFragment through MainActivity.loadFragment.
     */
    private void goToSportsFragment() {
        long currentTime = System.currentTimeMillis();
        ((MainActivity)getActivity()).loadFragment(new SportsFragment());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Forwards resume to the MapView, which does not follow the fragment lifecycle on its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * Stops sensor and location callbacks before the views they update go away. The location
     * callback exists only if getLocation got past its permission check.
     */
    @Override
    public void onDestroyView() {
        sensorManager.unregisterListener(RunFragment.this);
        if (locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        mapView.onDestroy();
        if (mListener == this) {
            mListener = null;
        }
        super.onDestroyView();
    }

    private GoogleMap googleMap = null;

    /**
     * Stores the map first, because location fixes move its camera and draw on it. A failure while
     * checking permission or starting location is only logged, and the my-location layer is
     * enabled if either location permission is held.
     */
    @Override
    public void onMapReady(GoogleMap mMap) {
        googleMap = mMap;

        try {
            checkLocationPermission();
        } catch (Exception e) {
            Log.d(TAG, "exception" + e);

        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

    }

    private final String serverKey = "your key";

    /**
     * Asks for a walking route between the two points. A success is drawn by callDirectionSuccess,
     * and a failure reaches an empty handler, so nothing changes.
     */
    private void requestDirection(LatLng origin, LatLng destination) {
        // Configuration & Request API
        GoogleDirectionConfiguration.getInstance().setLogEnabled(false);
        GoogleDirection.withServerKey(serverKey)
                .from(origin)
                .to(destination)
                .transportMode("walking")
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction) {
                        callDirectionSuccess(direction);
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        callDirectionFailure(t);
                    }
                });
    }

    private void callDirectionFailure(Throwable t) {
    }

    /**
     * Uses only the first route. Each leg's steps become polylines (width 5 red, width 3 blue
     * through DirectionConverter), a destination marker goes at the end of the last leg, and the
     * camera then fits the route bounds.
     */
    private void callDirectionSuccess(Direction direction) {
        if (direction.isOK()) {
            Route route = direction.getRouteList().get(0);

            int legCount = route.getLegList().size();
            for (int index = 0; index < legCount; index++) {
                Leg leg = route.getLegList().get(index);
                if (index == legCount - 1) {

                    googleMap.addMarker(new MarkerOptions().position(leg.getEndLocation().getCoordination()).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_marker)));
                }
                List<Step> stepList = leg.getStepList();
                ArrayList<PolylineOptions> polylineOptionList = DirectionConverter.createTransitPolyline(getActivity(), stepList, 5, Color.RED, 3, Color.BLUE);
                for (PolylineOptions polylineOption : polylineOptionList) {
                    googleMap.addPolyline(polylineOption);
                }
            }
            setCameraWithCoordinationBounds(route);
        }


    }


    /**
     * Assumes 78 cm per step and converts centimetres to kilometres. For example, 1000 steps gives
     * 78000 / 100000 = 0.78 km.
     */
    public float getDistanceRun(long steps) {
        float distance = (float) (steps * 78) / (float) 100000;
        return distance;
    }

    /**
     * Only the heart rate and calories reach the screen, and the heart rate only when positive;
     * distance, pace and time are not displayed.
     */
    public void setstepsData(int distance, int pace, int heartRate, int time, int cal) {
        DecimalFormat twoDForm = new DecimalFormat("0.00");
        Float.valueOf(distance * 0.0003048f).floatValue();
        if (heartRate > 0) {
            heartRateTV.setText(heartRate + "");
        }


        infoTextTV.setText("Kudos! you burned " + cal + " calories");
    }


    Polyline line;

    /**
     * Animates the camera to the route's south-west and north-east corners with 100 pixels of
     * padding.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Runs 3 seconds with 1-second ticks, and each tick shows and decrements i. The play button
     * stays disabled while the ticks run. The timer is created with the fragment, but it only
     * touches views once it is started from the click handler.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvTimer.setText(String.valueOf(i));
            playPauseButton.setEnabled(false);
            i--;

        }

        @Override
        public void onFinish() {
            // Tells the host the session is not paused. A host that is not MainActivity, or no
            // host, throws and only prints the stack trace.
            try {
                ((MainActivity) getActivity()).setPause(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fresh lists drop any heart-rate readings or watch records that arrived during the
            // countdown.
            mSportsActivities = new ArrayList<>();
            mSportsHeartRates = new ArrayList<>();
            linTimer.setVisibility(View.GONE);
            contentLin.setVisibility(View.VISIBLE);
            if (activityType == 9) {
                distanceTV.setVisibility(View.GONE);
            }else {
                distanceTV.setVisibility(View.VISIBLE);
            }
            // This is the zero point for mDuration in closeActivity and onHeartRateChanged.
            mStartTime = System.currentTimeMillis();
            mTrackTime = 0;
            mDuration = 0;
            activtyDistance = 0;
            // Status 1 is sent with zero time and zero distance, since both were just reset.
            controlExcerciseState(activityType, 1, mDuration, (int) activtyDistance * 1000);
            startChronometer();
            playPauseButton.setImageResource(R.drawable.ic_pause);
            // The play button is hidden and the stop button shown, so the visible control switches
            // from start to stop.
            playPauseButton.setVisibility(View.GONE);
            stop_activity.setVisibility(View.VISIBLE);


        }
    };
    /**
     * Wall-clock milliseconds at the end of the countdown.
     */
    private long mStartTime = 0;
    /**
     * Wall-clock time of the last fix that added distance.
     */
    private long mTrackTime = 0;
    /**
     * Session length in seconds. closeActivity and each heart-rate reading update it, and distance
     * syncs send its latest value.
     */
    private int mDuration = 0;


    /**
     * Checks GPSTracker first and shows its settings alert if it cannot locate. The method returns
     * early without a location permission; otherwise it starts fused updates and reads the last
     * known location.
     */
    public void getLocation() {
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            // initialLang is non-zero only after a first fix, so the destination fields stay 0 on
            // a call made before any fix.
            if (initialLang != 0) {
                destinationLat = gpsTracker.getLatitude();
                destinationLang = gpsTracker.getLongitude();
            }

            if (googleMap != null) {
                if (destinationLang > 0) {

                }
            }
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert();
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // High-accuracy fixes are requested every 5 seconds.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5 * 1000);
        locationCallback = new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locationResult) {

                // A result can carry several locations. Each one is handled on the UI thread
                // because it reads and writes fields and views there.
                for (Location location : locationResult.getLocations()) {

                    if (location != null) {

                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Fixes after the session is saved are ignored, and so are
                                        // fixes with a zero latitude or longitude.
                                        if (!isStop && location.getLatitude() != 0 & location.getLongitude() != 0) {
                                            // The first usable fix seeds the path and centres the
                                            // camera at zoom 15, whether or not a session has
                                            // started.
                                            if (isFirsttrue) {
                                                initialLat = location.getLatitude();
                                                initialLang = location.getLongitude();
                                                points.add(new LatLng(initialLat, initialLang));
                                                LatLng sydney = new LatLng(location.getLatitude(), location.getLongitude());
                                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 15));
                                                isFirsttrue = false;
                                            }
                                            // Distance, speed and the path only advance during a
                                            // session, and never for activity type 9.
                                            if (isActivityOn) {
                                                if (activityType != 9) {

                                                    long trackTime = System.currentTimeMillis();
                                                    mTrackTime = trackTime;

                                                    // Each step is measured from the last point in the
                                                    // path, which showMap moves forward on every
                                                    // accepted fix.
                                                    distance = SN88Constant.distance(points.get(points.size() - 1).latitude, points.get(points.size() - 1).longitude, location.getLatitude(), location.getLongitude());
                                                    Location startPoint = new Location("locationA");
                                                    startPoint.setLatitude(points.get(points.size() - 1).latitude);
                                                    startPoint.setLongitude(points.get(points.size() - 1).longitude);


                                                    Location endPoint = new Location("locationB");
                                                    endPoint.setLatitude(location.getLatitude());
                                                    endPoint.setLongitude(location.getLongitude());


                                                    float[] results = new float[1];
                                                    android.location.Location.distanceBetween(
                                                            points.get(points.size() - 1).latitude,
                                                            points.get(points.size() - 1).longitude,
                                                            location.getLatitude(), location.getLongitude(), results
                                                    );

                                                    // The value kept is Location.distanceTo in metres
                                                    // divided by 1000. For example, fixes 12.5 m apart
                                                    // add 0.0125 km to the total.
                                                    distance = startPoint.distanceTo(endPoint) / 1000;
                                                    if ((double) distance != Double.NaN) {
                                                        activtyDistance += (double) distance;
                                                    }
                                                    distanceTV.setText(String.format("%s KM", Utils.roundTwoDecimals(activtyDistance)));

                                                    // The fix's speed in m/s is rounded to 3 places,
                                                    // then multiplied by 3.6 and rounded to 2. For
                                                    // example, 2.5 m/s gives 9.0 km/h.
                                                    speed = location.getSpeed();
                                                    currentSpeed = round(speed, 3, BigDecimal.ROUND_HALF_UP);
                                                    kmphSpeed = round(currentSpeed * 3.6, 2, BigDecimal.ROUND_HALF_UP);
                                                    paceTV.setText(kmphSpeed + " km/h");


                                                    Log.e("lat2, dist", "-->" + location.getLatitude() + "-->" + location.getLongitude() + "activtyDistance->" + activtyDistance);
                                                    Log.e("lat2, round", "-->" + location.getLatitude() + "-->" + location.getLongitude() + "activtyDistance->" + Utils.roundTwoDecimals(activtyDistance));
                                                    // Appending here makes this fix the origin for the
                                                    // next step.
                                                    showMap(new LatLng(location.getLatitude(), location.getLongitude()));
                                                    // The running total goes to the watch as metres with
                                                    // status 5.
                                                    synchDistanchtoWatch(activtyDistance * 1000);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LatLng sydney1 = new LatLng(location.getLatitude(), location.getLongitude());
                    }

                }
            }
        };
        // Callbacks arrive on the looper of the calling thread. This method is reached from
        // onMapReady or from the permission result.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

        // The last known location is only logged. It can be null, as the check below allows.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location loc) {
                // Got last known location. In some rare situations this can be null.
                if (loc != null) {
                    double lat = loc.getLatitude();
                    double lng = loc.getLongitude();
                    LatLng latLng = new LatLng(lat, lng);
                    Log.e("last_loc", "-->" + loc.getLatitude() + "----" + loc.getLongitude());
                }

            }
        });

    }

    /**
     * initialLat and initialLang hold the first usable fix. getLocation reads initialLang, and the
     * destination fields are set only once it is non-zero.
     */
    double initialLat, initialLang, newLat, newLong, destinationLat, destinationLang;
    /**
     * Kilometres between the two most recent fixes, overwritten on each accepted fix.
     */
    double distance;

    /**
     * mDuration here is the value last set by a heart-rate reading or by closeActivity. The
     * distance is cut to whole metres.
     */
    private void synchDistanchtoWatch(double distance) {
        controlExcerciseState(activityType, 5, mDuration, (int) distance);
    }

    /**
     * The map is cleared and rebuilt on every call: a red polyline of width 8 through every
     * recorded point and a start marker at the first point. The work grows with the length of the
     * path.
     */
    private void showMap(LatLng latlng) {
        googleMap.clear();


        points.add(latlng);
        // Builds a polyline through all recorded points
        PolylineOptions rectOptions = new PolylineOptions();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            rectOptions.color(Color.RED);
            rectOptions.width(8);
            rectOptions.add(point);
        }

        googleMap.addPolyline(rectOptions);
        googleMap.addMarker(new MarkerOptions().position(points.get(0)).title("start").icon(BitmapDescriptorFactory.fromResource(R.drawable.mapstarticon)));
    }

    /**
     * On API 23 and later, fine location is requested with code 1001 when neither location
     * permission is held; otherwise tracking starts at once. Older versions grant permissions at
     * install, so tracking starts directly.
     */
    private void checkLocationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            } else {
                getLocation();
            }
        } else {
            getLocation();
        }
    }

    /**
     * For code 1001 this re-runs the check, which starts tracking if the permission was granted or
     * asks again if not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001: {
                checkLocationPermission();
            }
        }
    }

    /**
     * Sets the base back by pauseOffset so the display resumes. For example, after a pause at 30 s
     * it continues from 00:30.
     */
    private void startChronometer() {
        if (!isChronometerRunning) {
            timeChronometer.setBase(SystemClock.elapsedRealtime() - pauseOffset);
            timeChronometer.start();
            isChronometerRunning = true;
        }

    }

    /**
     * Stores how far the display had run, so a later startChronometer can resume from that point.
     */
    private void pauseChronometer() {
        if (isChronometerRunning) {
            timeChronometer.stop();
            pauseOffset = SystemClock.elapsedRealtime() - timeChronometer.getBase();
            isChronometerRunning = false;
        }
    }

    /**
     * Only resets the base and offset, so the display returns to 00:00. It neither stops the
     * chronometer nor changes isChronometerRunning.
     */
    private void stopChronometer() {
        timeChronometer.setBase(SystemClock.elapsedRealtime());
        pauseOffset = 0;
    }

    /**
     * Every status is stored in watchStatus, but only 4 and 5 trigger work. Status 4 closes only a
     * session that is still open, so the button and the watch cannot both save it.
     */
    @Override
    public void OnActionCHanged(K6_SEND_APP_SPORT_STRUCT send_app_sport_struct) {
        watchStatus = send_app_sport_struct.getStatus();
        switch (send_app_sport_struct.getStatus()) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4://sport stop by watch
                if (isActivityOn) {
                    closeActivity();
                }


                break;
            case 5://synch by watch
                startRecord(send_app_sport_struct);
                break;
        }
    }

    /**
     * Adds an entry with the watch's activity type and zero total time. saveToDb builds a row for
     * each entry but inserts once.
     */
    private void startRecord(K6_SEND_APP_SPORT_STRUCT send_app_sport_struct) {
        SportsActivity activity = new SportsActivity(send_app_sport_struct.getType(), 0, (int) System.currentTimeMillis(), 0);
        mSportsActivities.add(activity);

    }

    /**
     * Closes the session only after the watch has reported some status since newInstance.
     */
    private void stopActivity() {
        if (watchStatus != 0) {
            Log.d(TAG, "from watch to close" + watchStatus);
            closeActivity();
        }
    }

    /**
     * Both methods run the play button's click handler, so they share its single-start guard.
     */
    private void playActivity() {
        playPauseButton.performClick();
    }

    private void pauseActivity() {
        playPauseButton.performClick();
    }

    /**
     * Readings are kept until the session is saved. Each reading also refreshes mDuration in
     * seconds since the countdown ended, and that value goes out with the distance syncs.
     */
    @Override
    public void onHeartRateChanged(K6_HeartStruct k6_heartStruct) {
        if (!isStop) {
            heartRateTV.setText(String.valueOf(k6_heartStruct.getHeartNums()));
            SportsHearRate hearRate = new SportsHearRate(k6_heartStruct.getHeartNums(), k6_heartStruct.getTime());
            mSportsHeartRates.add(hearRate);
            long currentTime = System.currentTimeMillis();
            mDuration = (int) (((currentTime - mStartTime) / 1000));
            Log.d(TAG, "duration" + mDuration);
        }

    }

    double kmphSpeed, currentSpeed;

    /**
     * Only logs; distance tracking uses the fused location callback instead.
     */
    @Override
    public void onMyLocationChange(Location location) {
        Log.e("curr, curr2", "-->" + location.getLatitude() + "**" + location.getLongitude());
    }

    /**
     * Accelerometer samples, with timestamps in nanoseconds, go to the step detector, which calls
     * step() when it detects a step.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            simpleStepDetector.updateAccel(
                    event.timestamp, event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * 0 until the first start tap, and set back to 0 by closeActivity.
     */
    private int clickCount;

    /**
     * Called by the step detector for each detected step. The count is read when the session is
     * saved.
     */
    @Override
    public void step(long timeNs) {
        numSteps++;

    }

    /**
     * Puts the screen into the stopped state and resets the chronometer display. It sends nothing
     * to the watch and saves nothing.
     */
    private void closeActivity_bywatch() {
        stop_activity.setVisibility(View.GONE);
        doneBtn.setVisibility(View.VISIBLE);
        isStop = true;
        isActivityOn = false;
        pauseChronometer();
        stopChronometer();
        linTimer.setVisibility(View.GONE);
        contentLin.setVisibility(View.VISIBLE);
    }
}

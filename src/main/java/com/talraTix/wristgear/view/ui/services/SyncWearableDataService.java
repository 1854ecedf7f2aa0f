/*
 * Runs as a foreground Android service that moves data from a paired wristband into the app's
 * database and relays the wearer's music, camera and call actions back to the phone. Static
 * listeners attach to the shared crpBleConnection. They turn step, sleep, heart-rate, oxygen,
 * blood-pressure and workout callbacks into rows written through AppModule.provideAppDatabase.
 * Broadcast receivers, registered once in onStartCommand, trigger syncs, connects, disconnects,
 * battery queries and Bluetooth on/off handling. The refresh methods fan out to the sync methods.
 * Those pick one of two device kinds from the CONNECTED_DEVICE value (2 uses crpBleConnection, 1
 * uses KCTBluetoothManager commands). Most members are static and read sContext and mAudioManager,
 * which onCreate sets, so they rely on the service having been created.
 */
package com.talraTix.wristgear.view.ui.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;
import com.talraTix.wristgear.App;
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Models.BloodPressureData;
import com.talraTix.wristgear.SN88Universal.Utils.DeltaManager;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.data.DetailBean;
import com.talraTix.wristgear.model.data.HeartRateIntegers;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.model.db.SportsDetails;
import com.talraTix.wristgear.utils.DeviceUtils;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.home.StepsFragment;
import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;
import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo;
import com.crrepa.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.crrepa.ble.conn.callback.CRPDeviceDisplayWatchFaceCallback;
import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.crrepa.ble.conn.callback.CRPDeviceTimingMeasureHeartRateCallback;
import com.crrepa.ble.conn.callback.CRPDeviceWatchFaceCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener;
import com.crrepa.ble.conn.listener.CRPCameraOperationListener;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.crrepa.ble.conn.listener.CRPFileTransListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPPhoneOperationListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;
import com.github.mikephil.charting.utils.Utils;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.command.BLEBluetoothManager;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Almost all behaviour is static so that library callbacks and other screens can reach it without
 * a service reference. The instance keeps the receivers, the reconnect timer and the foreground
 * notification alive.
 */
public class SyncWearableDataService extends Service {

    /**
     * One tag shared by every log call, including those inside the static anonymous listeners
     * below.
     */
    private static String TAG = "SyncWearableDataService";
    /**
     * Holds the running service from onCreate until onDestroy sets it to null. Static helpers use
     * it for preferences, system services and broadcasts, so they depend on the service existing
     * at the time they run.
     */
    public static Context sContext;
    public static BluetoothLeDevice gswblueToothDevice;
    public static CRPWatchFaceInfo crpWatchFaceInfo;
    public static CRPCustomizeWatchFaceInfo crpCustomizeWatchFaceInfo;
    public static CRPDeviceAlarmClockCallback crpDeviceAlarmClockCallback;
    public static CRPDeviceWatchFaceCallback crpDeviceWatchFaceCallback;
    public static CRPDeviceDisplayWatchFaceCallback crpDeviceDisplayWatchFaceCallback;
    public static CRPFileTransListener crpFileTransListener;
    /**
     * Shared wristband connection. Every method below that talks to device kind 2 checks it for
     * null first and skips its work when it is null.
     */
    public static CRPBleConnection crpBleConnection = null;
    public static boolean isDisconnectedByUser = false;
    /**
     * Registered by syncBloodPressure. Each valid reading is stored as a new row for today's date.
     */
    static CRPBloodPressureChangeListener crpBloodPressureChangeListener = new CRPBloodPressureChangeListener() {
        @Override
        public void onBloodPressureChange(int pre_bp,int post_bp) {
            // A first value of 255 makes the whole reading be skipped; post_bp is not checked.
            if(pre_bp!=255)
            {
                Log.d(TAG,"onBloodPressureChange :"+pre_bp+" :"+post_bp);
                // The row carries today's date as a "yyyy/MM/dd" string and Unix seconds, for
                // example 1234567 ms of current time becomes 1234.
                BloodPressureData bloodPressureData = new BloodPressureData(SN88Constant.getTodaysDatesString("yyyy/MM/dd"), (int) (System.currentTimeMillis() / 1000),pre_bp, post_bp);

                // Each reading is inserted without deleting earlier ones, so several readings on
                // one day give several rows.
                AppModule.provideAppDatabase(App.mContext).bloodPressure().insert(bloodPressureData);
            }

        }
    };

    /**
     * Registered by syncMusicAPI. Maps watch button codes to phone actions: 0 toggles play and
     * pause, 1 goes back, 2 skips ahead, 3 ends the current call; any other code is only logged.
     */
    static CRPPhoneOperationListener crpPhoneOperationListener = new CRPPhoneOperationListener() {
        @Override
        public void onOperationChange(int i) {
            Log.d(TAG,"onOperationChange :"+i);
            if (i == 0) {
                play_pause();
            } else if (i == 2) {
                play_next();
            } else if (i == 1) {
                play_prev();
            } else if (i ==3){
                disconnectCall();
            }
        }

    };
    /**
     * Registered by syncCameraAPI. A shutter press on the watch becomes a broadcast with action
     * "Camera" and CAMERA_REQUEST_TYPE 1 for whatever receiver in the app opens the camera; it
     * needs sContext to be set.
     */
    static CRPCameraOperationListener crpCameraOperationListener = new CRPCameraOperationListener() {
        @Override
        public void onTakePhoto() {
            Log.d(TAG, "onTakePhoto_clicked");
            Log.d(TAG, "Sending broadcast to open cam");
            Intent mIntent = new Intent();
            mIntent.setAction("Camera");
            mIntent.putExtra("CAMERA_REQUEST_TYPE", 1);
            sContext.sendBroadcast(mIntent);
        }

    };
    /**
     * Receives the reply to queryFrimwareVersion from syncDeviceInfo and stores the version string
     * through SN80Constant.setDeltaDeviceInfo.
     */
    static CRPDeviceFirmwareVersionCallback crpDeviceFirmwareVersionCallback = new CRPDeviceFirmwareVersionCallback() {
        @Override
        public void onDeviceFirmwareVersion(String s) {
            Log.d(TAG,"Device_version :"+s);
            SN80Constant.setDeltaDeviceInfo(sContext,s);

        }
    };

    /**
     * Registered by syncOxygendata. Only the live-value callback stores data; the timing-measure
     * callbacks below only log.
     */
    static CRPBloodOxygenChangeListener mOxygenListner = new CRPBloodOxygenChangeListener() {
        @Override
        public void onBloodOxygenChange(int oxygenvalue) {
            // 255 skips the value, the same convention as the blood pressure listener, so only
            // other values reach the database.
            if(oxygenvalue!=255)
            {
                Log.d(TAG,"onBloodOxygenChange :"+oxygenvalue);
                // Same row shape as blood pressure: today's date string plus Unix seconds, added
                // without removing earlier rows.
                BloodOxygendata bloodOxygendata = new BloodOxygendata(SN88Constant.getTodaysDatesString("yyyy/MM/dd"), (int) (System.currentTimeMillis() / 1000), oxygenvalue);
                Log.d(TAG, "Blood oxygen data" + new Date() + oxygenvalue);
                AppModule.provideAppDatabase(App.mContext).bloodOxygen().insert(bloodOxygendata);
            }

        }

        @Override
        public void onTimingMeasure(int i) {

        }

        @Override
        public void onTimingMeasureResult(CRPBloodOxygenInfo crpBloodOxygenInfo) {
            Log.d(TAG, "onTimingMeasureResult :crpBloodOxygenInfo.getType() :" + crpBloodOxygenInfo.getType() + "crpBloodOxygenInfo.getTimeInterval() :" +
                    crpBloodOxygenInfo.getTimeInterval() + "crpBloodOxygenInfo.getList() :" + crpBloodOxygenInfo.getList());
            writeLogs("onTimingMeasureResult :crpBloodOxygenInfo.getType() :" + crpBloodOxygenInfo.getType() + "crpBloodOxygenInfo.getTimeInterval() :" +
                    crpBloodOxygenInfo.getTimeInterval() + "crpBloodOxygenInfo.getList() :" + crpBloodOxygenInfo.getList());
        }
    };

    /**
     * Registered by syncSleepData before syncSleep is called. onSleepChange stores last night's
     * sleep and onPastSleepChange stores older nights, both as one SleepDetails row per date.
     */
    static CRPSleepChangeListener mSleepChangeListener = new CRPSleepChangeListener() {
        @Override
        public void onSleepChange(CRPSleepInfo crpSleepInfo) {

            // With null details nothing is stored. With details present the code later reads the
            // first and last entries, so it expects at least one segment.
            if (crpSleepInfo.getDetails() != null) {
                // Running per-stage totals in minutes, as the logs below split them into hours and
                // minutes with /60 and %60.
                int total_sober = 0;
                int total_resful = 0;
                int total_light = 0;
                int resful_start = 0;
                SleepDetails sleepInfo;
                List<DetailBean> detailBeanList = new ArrayList<>();
                for (CRPSleepInfo.DetailBean sleepinfo_details : crpSleepInfo.getDetails()) {
                    SyncWearableDataService.writeLogs("sleeptype" + sleepinfo_details.getType());
                    SyncWearableDataService.writeLogs("sleep total time" + sleepinfo_details.getTotalTime());
                    // Type 1 segments add to total_light. Assigning when the total is still 0
                    // gives the same sum as adding, so the totals are plain sums of each segment's
                    // minutes.
                    if (sleepinfo_details.getType() == 1) {

                        if (total_light > 0) {
                            total_light = (total_light) + (sleepinfo_details.getTotalTime());
                        } else {
                            total_light = (sleepinfo_details.getTotalTime());

                        }
                    }
                    // Type 2 segments add to total_resful. The else branch also records the start
                    // of the first such segment that begins while the total is still 0. Example:
                    // segments starting at 120 (30 min) and 300 (20 min) give total 50 and start
                    // 120.
                    if (sleepinfo_details.getType() == 2) {
                        if (total_resful > 0) {
                            total_resful = (total_resful) + (sleepinfo_details.getTotalTime());
                        } else {
                            total_resful = (sleepinfo_details.getTotalTime());
                            resful_start = (sleepinfo_details.getStartTime());
                        }
                    }

                    // Type 0 segments add to total_sober; segments of any other type count toward
                    // none of the three totals.
                    if (sleepinfo_details.getType() == 0) {
                        if (total_sober > 0) {
                            total_sober = (total_sober) + (sleepinfo_details.getTotalTime());
                        } else {
                            total_sober = (sleepinfo_details.getTotalTime());

                        }
                    }
                    // Every segment is kept in the detail list whatever its type, so the stored
                    // timeline can hold types that the totals ignore.
                    detailBeanList.add(new DetailBean(sleepinfo_details.getStartTime(), sleepinfo_details.getEndTime(), sleepinfo_details.getTotalTime(), sleepinfo_details.getType()));

                }

                // Start comes from the first segment and end from the last, so these span the
                // night only if the library delivers segments in time order. Example: 1380 logs as
                // "23 hr :0 min".
                int sleep_start_time = crpSleepInfo.getDetails().get(0).getStartTime();
                int sleep_end_time = crpSleepInfo.getDetails().get(crpSleepInfo.getDetails().size() - 1).getEndTime();
                // Device address and kind come from preferences, defaulting to "" and 0 when
                // nothing has been saved.
                String macAddress = PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
                int deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);

                 // The record is always dated yesterday via SN88Constant.getYesterdayDate,
                 // whatever time the callback arrives. The total comes from the library, not from
                 // the summed stages.
                 sleepInfo = new SleepDetails(SN88Constant.getYesterdayDate(App.mContext), deviceName, macAddress, crpSleepInfo.getTotalTime(), total_resful, total_light, total_sober, detailBeanList, sleep_end_time, resful_start, sleep_start_time);

                Log.d(TAG, "sleep start time -- " + sleep_start_time / 60 + " hr :" + sleep_start_time % 60 + " min");
                Log.d(TAG, "sleep end time -- " + sleep_end_time / 60 + " hr :" + sleep_end_time % 60 + " min");
                Log.d(TAG, "sleep Total Time -- " + crpSleepInfo.getTotalTime() / 60 + " hr :" + crpSleepInfo.getTotalTime() % 60 + " min");
                Log.d(TAG, "sleep light time -- " + total_light / 60 + " hr :" + total_light % 60 + " min");
                Log.d(TAG, "sleep resful time -- " + total_resful / 60 + " hr :" + total_resful % 60 + " min");
                Log.d(TAG, "sleep sober time -- " + total_sober / 60 + " hr :" + total_sober % 60 + " min");
                SyncWearableDataService.writeLogs(
                        "sleep start time -- " + sleep_start_time / 60 + " hr :" + sleep_start_time % 60 + " min"
                                + "sleep end time -- " + sleep_end_time / 60 + " hr :" + sleep_end_time % 60 + " min"
                                + "sleep Total Time -- " + crpSleepInfo.getTotalTime() / 60 + " hr :" + crpSleepInfo.getTotalTime() % 60 + " min"
                                + "sleep resful time -- " + total_resful / 60 + " hr :" + total_resful % 60 + " min"
                                + "sleep sober time -- " + total_sober / 60 + " hr :" + total_sober % 60 + " min");

                Log.d(TAG, "inserting sleep data to DB");
                writeLogs("inserting sleep data to DB");

                // The night's end minute is saved through SN88Constant.saveStartSleep before the
                // database write.
                SN88Constant.saveStartSleep(App.mContext, sleep_end_time);
                // Deleting yesterday's rows before inserting keeps one row per date, so a repeated
                // sync replaces the night instead of adding a second copy.
                AppModule.provideAppDatabase(App.mContext).sleepDetailsDao().deleteAll(SN88Constant.getYesterdayDate(App.mContext));
                Log.d(TAG, "Sleep_getYesterdayDate :" + SN88Constant.getYesterdayDate(App.mContext));
                AppModule.provideAppDatabase(App.mContext).sleepDetailsDao().insert(sleepInfo);
                writeLogs("inserting sleep data to DB : "+sleepInfo);


            }


        }

        @Override
        public void onPastSleepChange(int i, CRPSleepInfo crpSleepInfo) {
            Log.d(TAG,"timeType"+i+"info"+crpSleepInfo);

            // Totals, start and end are computed the same way as in onSleepChange above.
            if (crpSleepInfo.getDetails() != null) {
                int total_sober = 0;
                int total_resful = 0;
                int total_light = 0;
                int resful_start = 0;
                SleepDetails sleepInfo;
                List<DetailBean> detailBeanList = new ArrayList<>();
                for (CRPSleepInfo.DetailBean sleepinfo_details : crpSleepInfo.getDetails()) {
                    SyncWearableDataService.writeLogs("sleeptype" + sleepinfo_details.getType());
                    SyncWearableDataService.writeLogs("sleep total time" + sleepinfo_details.getTotalTime());
                    if (sleepinfo_details.getType() == 1) {

                        if (total_light > 0) {
                            total_light = (total_light) + (sleepinfo_details.getTotalTime());
                        } else {
                            total_light = (sleepinfo_details.getTotalTime());

                        }
                    }
                    if (sleepinfo_details.getType() == 2) {
                        if (total_resful > 0) {
                            total_resful = (total_resful) + (sleepinfo_details.getTotalTime());
                        } else {
                            total_resful = (sleepinfo_details.getTotalTime());
                            resful_start = (sleepinfo_details.getStartTime());
                        }
                    }

                    if (sleepinfo_details.getType() == 0) {
                        if (total_sober > 0) {
                            total_sober = (total_sober) + (sleepinfo_details.getTotalTime());
                        } else {
                            total_sober = (sleepinfo_details.getTotalTime());

                        }
                    }
                    detailBeanList.add(new DetailBean(sleepinfo_details.getStartTime(), sleepinfo_details.getEndTime(), sleepinfo_details.getTotalTime(), sleepinfo_details.getType()));

                }

                int sleep_start_time = crpSleepInfo.getDetails().get(0).getStartTime();
                int sleep_end_time = crpSleepInfo.getDetails().get(crpSleepInfo.getDetails().size() - 1).getEndTime();
                String macAddress = PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
                int deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);
                Date date = null;
                // getYesterdayDate_sleepdata and getday_beforeYesterdayDate_sleepdata give the
                // dates that All_Past_Api later checks for existing rows.
                if (i ==3)
                {
                    date = SN88Constant.getYesterdayDate_sleepdata(App.mContext);
                }else if (i==4){
                    date = SN88Constant.getday_beforeYesterdayDate_sleepdata(App.mContext);
                }
                // With no matching code the aggregation above is discarded and only the logs below
                // run.
                if (date != null) {
                    sleepInfo = new SleepDetails(date, deviceName, macAddress, crpSleepInfo.getTotalTime(), total_resful, total_light, total_sober, detailBeanList, sleep_end_time, resful_start, sleep_start_time);

                    Log.d(TAG, "sleep start time -- " + sleep_start_time / 60 + " hr :" + sleep_start_time % 60 + " min");
                    Log.d(TAG, "sleep end time -- " + sleep_end_time / 60 + " hr :" + sleep_end_time % 60 + " min");
                    Log.d(TAG, "sleep Total Time -- " + crpSleepInfo.getTotalTime() / 60 + " hr :" + crpSleepInfo.getTotalTime() % 60 + " min");
                    Log.d(TAG, "sleep light time -- " + total_light / 60 + " hr :" + total_light % 60 + " min");
                    Log.d(TAG, "sleep resful time -- " + total_resful / 60 + " hr :" + total_resful % 60 + " min");
                    Log.d(TAG, "sleep sober time -- " + total_sober / 60 + " hr :" + total_sober % 60 + " min");
                    SyncWearableDataService.writeLogs(
                            "sleep start time -- " + sleep_start_time / 60 + " hr :" + sleep_start_time % 60 + " min"
                                    + "sleep end time -- " + sleep_end_time / 60 + " hr :" + sleep_end_time % 60 + " min"
                                    + "sleep Total Time -- " + crpSleepInfo.getTotalTime() / 60 + " hr :" + crpSleepInfo.getTotalTime() % 60 + " min"
                                    + "sleep resful time -- " + total_resful / 60 + " hr :" + total_resful % 60 + " min"
                                    + "sleep sober time -- " + total_sober / 60 + " hr :" + total_sober % 60 + " min");


                    Log.d(TAG, "inserting sleep data to DB");
                    writeLogs("inserting sleep data to DB");
                    SN88Constant.saveStartSleep(App.mContext, sleep_end_time);
                    // Delete then insert for the chosen date, so each past night has at most one
                    // row after a sync.
                    AppModule.provideAppDatabase(App.mContext).sleepDetailsDao().deleteAll(date);

                    Log.d(TAG, "Sleep_getYesterdayDate :" + date);
                    AppModule.provideAppDatabase(App.mContext).sleepDetailsDao().insert(sleepInfo);
                    writeLogs("inserting sleep data to DB : "+sleepInfo);
                }
            }


            // These log lines run even when details are null; they print the library's own
            // per-stage totals, which the stored row does not use.
            Log.d(TAG, "Past_CRPSleepInfo" +
                    "info.getRestfulTime(): " + crpSleepInfo.getRestfulTime()
                    + "getLightTime : " + crpSleepInfo.getLightTime()
                    + "getSoberTime() :" + crpSleepInfo.getSoberTime()
                    + "getTotalTime() : " + crpSleepInfo.getTotalTime());
            SyncWearableDataService.writeLogs("Past_CRPSleepInfo" +
                    "info.getRestfulTime(): " + crpSleepInfo.getRestfulTime()
                    + "getLightTime : " + crpSleepInfo.getLightTime()
                    + "getSoberTime() :" + crpSleepInfo.getSoberTime()
                    + "getTotalTime() : " + crpSleepInfo.getTotalTime());
            SyncWearableDataService.writeLogs("timeType"+i+"info"+crpSleepInfo);
        }
    };

    /**
     * Public no-argument constructor that the Android framework uses to create the service; in
     * that case appDatabase stays null and the methods use AppModule.provideAppDatabase instead.
     */
    public SyncWearableDataService() {

    }

    /**
     * Registered by syncStepsData just before syncStep. onStepChange handles today's live count
     * and onPastStepChange handles the two previous days.
     */
    static CRPStepChangeListener stepChangeListener = new CRPStepChangeListener() {
        @Override
        public void onStepChange(CRPStepInfo crpStepInfo) {
            Log.d(TAG, "onStepChange :" + "calories :" + crpStepInfo.getCalories() + "steps :" + crpStepInfo.getSteps() + "distance :" + crpStepInfo.getDistance() + "time :" + crpStepInfo.getTime());
            String macAddress =
                    PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
            int deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);
            // Today's row is stamped with the current Unix seconds; the device's own time value is
            // only logged.
            CRPStepsInfo info =  new CRPStepsInfo(SN88Constant.getTodaysDatesString("yyyy/MM/dd"), deviceName, macAddress, (int) (System.currentTimeMillis() / 1000),crpStepInfo.getDistance(), crpStepInfo.getSteps(), crpStepInfo.getCalories(), 0);
            Log.d(TAG,"onStepChange_crpStepInfo get_time"+crpStepInfo.getTime()+"get distance"+crpStepInfo.getDistance()+"get_steps"+crpStepInfo.getSteps()+"get_calories"+crpStepInfo.getCalories());
            SyncWearableDataService.writeLogs("onStepChange_crpStepInfo get_time"+crpStepInfo.getTime()+"get distance"+crpStepInfo.getDistance()+"get_steps"+crpStepInfo.getSteps()+"get_calories"+crpStepInfo.getCalories());
            // saveStepChanges rebuilds the row from this one, inserts it and then checks the goal
            // notifications.
            saveStepChanges(info);

        }

        @Override
        public void onPastStepChange(int i, CRPStepInfo crpStepInfo) {
            Log.d("past steps",crpStepInfo.getSteps()+" pos-->"+String.valueOf(i));
            Log.d(TAG,"Past_crpStepInfoget_time"+crpStepInfo.getTime()+"get distance"+crpStepInfo.getDistance()+"get_steps"+crpStepInfo.getSteps()+"get_calories"+crpStepInfo.getCalories());
            String macAddress =
                    PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
            int deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);
            CRPStepsInfo  info = null;
                if(crpStepInfo!=null)
                {
                    if (i==1)
                    {
                        Log.d("past steps",String.valueOf(crpStepInfo.getSteps())+" pos-->"+String.valueOf(SN80Constant.getYesterdayDate(-1)));
                         info = new CRPStepsInfo(SN80Constant.getYesterdayDate(-1), deviceName, macAddress
                                 , (int) (System.currentTimeMillis() / 1000),crpStepInfo.getSteps(), crpStepInfo.getDistance(), crpStepInfo.getCalories(), 0);
                        // The day's existing row is deleted first, so re-syncing a past day
                        // replaces its count instead of adding a second row.
                        AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().deletetodayData(SN80Constant.getYesterdayDate(-1));
                    }else if (i==2){
                        Log.d("past steps",String.valueOf(crpStepInfo.getSteps())+" pos-->"+String.valueOf(SN80Constant.getYesterdayDate(-2)));
                        info =  new CRPStepsInfo(SN80Constant.getYesterdayDate(-2), deviceName, macAddress, (int) (System.currentTimeMillis() / 1000),crpStepInfo.getSteps(), crpStepInfo.getDistance(), crpStepInfo.getCalories(), 0);
                        AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().deletetodayData(SN80Constant.getYesterdayDate(-2));
                    }
                    AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().insert(info);
                }

            SyncWearableDataService.writeLogs("Past_crpStepInfoget_time"+crpStepInfo.getTime()+"get distance"+crpStepInfo.getDistance()+"get_steps"+crpStepInfo.getSteps()+"get_calories"+crpStepInfo.getCalories());
            SyncWearableDataService.writeLogs("past steps :"+String.valueOf(crpStepInfo.getSteps()));
        }
    };


    /**
     * Receives the reply to queryDoNotDistrubTime from syncDndValue; it only logs the start and
     * end hour and minute.
     */
    static CRPDevicePeriodTimeCallback crpDevicePeriodTimeCallback = new CRPDevicePeriodTimeCallback() {
        @Override
        public void onPeriodTime(int i, CRPPeriodTimeInfo crpPeriodTimeInfo) {
            Log.d(TAG, "start_hour" + crpPeriodTimeInfo.getStartHour() + "start_min" + crpPeriodTimeInfo.getStartMinute() + "end_hout" + crpPeriodTimeInfo.getEndHour() + "end_min" + crpPeriodTimeInfo.getEndMinute());
        }
    };
    /**
     * Set freshly in disconnectWatch from the stored address each time a disconnect is requested.
     */
    private CRPBleDevice mCrpBleDevice = null;
    /**
     * An instance field, because it sends through the service's own sendBroadcast. Each state
     * change is first broadcast as "connectionStatus" with the status and device 2, then handled
     * per state.
     */
    private CRPBleConnectionStateListener listener = new CRPBleConnectionStateListener() {
        @Override
        public void onConnectionStateChange(int status) {
            Log.d(TAG, "came here");
            Intent intent = new Intent("connectionStatus");
            intent.putExtra("status", status);
            intent.putExtra("device", 2);
            sendBroadcast(intent);

            // 2 = connected, 1 = connecting, 0 = disconnected
            switch (status) {
                // On connect the home screen gets status 1, a full refreshData runs, the
                // force-disconnect flag is cleared, and DeltaManager is told the link is up.
                case 2:
                    Log.d(TAG, "connected");
                    if (MainActivity.mListener != null) {
                        MainActivity.mListener.getConnectionStatus(1);
                    }
                    refreshData();
                    SN80Constant.forceDisconnect(sContext, false);
                    DeltaManager.handleConnection(true);
                    break;
                case 1:
                    Log.d(TAG, "connecting");
                    break;
                // On disconnect the connection is closed first, then the screen and DeltaManager
                // are told.
                case 0:
                    Log.d(TAG, "dis-connected");
                    closeGatt();
                    Log.d(TAG, "Sync connection closed");

                    if (MainActivity.mListener != null) {
                        MainActivity.mListener.getConnectionStatus(0);
                        DeltaManager.handleConnection(false);
                    }
                    break;
            }
        }
    };
    int counter = 0;
    /**
     * Handles the "connection" broadcast. It first records which watch is current and which was
     * previous, then syncs goal, sleep, steps, heart rate and oxygen, and finally starts the
     * reconnect timer.
     */
    BroadcastReceiver serviceConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("connection")) {
                Log.d(TAG, "service listener");

                // History cases: none yet, or this watch with no previous, record DELTA with no
                // previous. FLASH current becomes DELTA current with FLASH previous, and today's
                // data is cleared through UniversalService.delete_current_day_data. Example:
                // current FLASH, previous "" leads to DELTA/FLASH and the clear. Any other pair is
                // left as it is.
                if (SN80Constant.getCurrentDevice(sContext).equals("") && SN80Constant.getPrevDevice(sContext).equals(""))
                {
                    SN80Constant.setDeviceHistory(App.mContext,"DELTA","",SN88Constant.getTodaysDatesString("yyyy/MM/dd"));
                } else if (SN80Constant.getCurrentDevice(sContext).equals("DELTA") && SN80Constant.getPrevDevice(sContext).equals(""))
                {
                    SN80Constant.setDeviceHistory(App.mContext,"DELTA","",SN88Constant.getTodaysDatesString("yyyy/MM/dd"));
                } else if (SN80Constant.getCurrentDevice(sContext).equals("FLASH") && SN80Constant.getPrevDevice(sContext).equals(""))
                {
                    EventUpdate.getInstance().updateToFirebaseString(sContext,"BW_MULTI_DEVICE_FLASH_DELTA","BW_MULTI_DEVICE_FLASH_DELTA");
                    SN80Constant.setDeviceHistory(App.mContext,"DELTA","FLASH",SN88Constant.getTodaysDatesString("yyyy/MM/dd"));
                    Log.d(TAG,"devices_pos->1  "+SN80Constant.getswitchDate(sContext));
                    UniversalService.delete_current_day_data();

                }
                else if (SN80Constant.getCurrentDevice(sContext).equals("FLASH") && SN80Constant.getPrevDevice(sContext).equals("DELTA"))
                {
                    EventUpdate.getInstance().updateToFirebaseString(sContext,"BW_MULTI_DEVICE_FLASH_DELTA_FLASH","BW_MULTI_DEVICE_DELTA_FLASH");
                    SN80Constant.setDeviceHistory(App.mContext,"DELTA","FLASH",SN88Constant.getTodaysDatesString("yyyy/MM/dd"));
                    Log.d(TAG,"devices_pos->2  "+SN80Constant.getswitchDate(sContext));
                    UniversalService.delete_current_day_data();
                }
                Log.d(TAG,"devices_current->"+SN80Constant.getCurrentDevice(sContext));
                Log.d(TAG,"devices_prev->"+SN80Constant.getPrevDevice(sContext));
                // The syncs run before the timer starts, so data is requested at once rather than
                // after the timer's first one-second delay.
                syncGoalSteps();
                syncSleepData();
                syncStepsData();
                syncHeartRateData();
                syncOxygendata();

                // Each "connection" broadcast calls startTimer, which creates a new Timer.
                setUPConnectionListener();
            }
        }
    };
    /**
     * Handles the "disconnect" broadcast by asking the watch to drop the link through
     * disconnectWatch.
     */
    BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "DELTA_disconnectReceiver _CALLED");
            if (intent.getAction().equalsIgnoreCase("disconnect")) {
                disconnectWatch();
            }
        }
    };
    BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equalsIgnoreCase(SN80Constant.DEVICE_RECONNECT);
        }
    };

    /**
     * The intent's extras are not read; connectDevice connects to the address stored through
     * SN80Constant.
     */
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(SN80Constant.DEVICE_CONNECT)) {
                Log.d(TAG, "DEVICE_NAME" + SN80Constant.DEVICE_CONNECT);
                connectDevice(intent);
            }
        }
    };
    /**
     * A "battery" broadcast starts a battery query whose answer arrives in the listener set inside
     * getBatteryStatus.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("battery")) {

                getBatteryStatus();
            }
        }
    };


    /**
     * The Constants.HR_24_HRS broadcast re-runs the heart-rate queries.
     */
    BroadcastReceiver heartRate24HrsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Constants.HR_24_HRS)) {
                syncHeartRateData();
            }
        }
    };
    /**
     * The "BraceletPack" broadcast re-reads the goal or settings packet through syncBraceletPack.
     */
    BroadcastReceiver syncBraceletPackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("BraceletPack")) {
                syncBraceletPack();
            }
        }
    };
    AppDatabase appDatabase;

    private final IBinder mBinder = new LocalBinder();
    /**
     * Guards registration, because onStartCommand runs on every startService call while onCreate
     * runs only once per instance.
     */
    private boolean receiversRegistered;
    /**
     * Reconnect timer started by startTimer; stoptimertask cancels it.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Inject
    public SyncWearableDataService(AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    /**
     * The receivers marked RECEIVER_NOT_EXPORTED accept only broadcasts from this app. They are
     * registered on the first start only, and unregistered in onDestroy.
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start returns here, so each receiver is registered once per service instance
        // and onDestroy knows whether to unregister.
        super.onStartCommand(intent, flags, startId);
        if (receiversRegistered) {
            return Service.START_STICKY;
        }
        receiversRegistered = true;
        registerReceiver(serviceConnectionReceiver, new IntentFilter("connection"), Context.RECEIVER_NOT_EXPORTED);

        registerReceiver(disconnectReceiver, new IntentFilter("disconnect"), Context.RECEIVER_NOT_EXPORTED);

        registerReceiver(reconnectReceiver, new IntentFilter(SN80Constant.DEVICE_RECONNECT), Context.RECEIVER_NOT_EXPORTED);

        registerReceiver(connectReceiver, new IntentFilter(SN80Constant.DEVICE_CONNECT), Context.RECEIVER_NOT_EXPORTED);

        registerReceiver(batteryReceiver, new IntentFilter("battery"), Context.RECEIVER_NOT_EXPORTED);

        registerReceiver(syncBraceletPackReceiver, new IntentFilter("BraceletPack"), Context.RECEIVER_NOT_EXPORTED);

        registerReceiver(heartRate24HrsReceiver, new IntentFilter(Constants.HR_24_HRS), Context.RECEIVER_NOT_EXPORTED);

        // Uses mIntentFilter built in onCreate, which the framework always runs before the first
        // onStartCommand.
        registerReceiver(bluetoothBroadcastReceiver, mIntentFilter);


        return Service.START_STICKY;
    }

    /**
     * For device kind 2 it installs a battery listener and then queries. For kind 1 it sends a
     * battery packet only when the manager reports state 3 and device type 1. Other kinds do
     * nothing.
     */
    private static void getBatteryStatus() {
        Log.d(TAG, "getBatteryStatus :");
        if (PrefUtils.getSharedPreference(sContext).getInt("CONNECTED_DEVICE", 0) == 2) {
            if (crpBleConnection != null) {
                // The listener is set before the query so the reply has a handler. The percentage
                // is stored through SN80Constant.setbatterypercent and passed to the home screen
                // when one is listening.
                crpBleConnection.setDeviceBatteryListener(new CRPDeviceBatteryListener() {
                    @Override
                    public void onSubscribe(boolean subscribed) {
                        Log.d(TAG, "onSubscribe :" + subscribed);
                    }

                    @Override
                    public void onDeviceBattery(int percent) {
                        Log.d(TAG, "battery value :" + percent);
                        SN80Constant.setbatterypercent(sContext, percent);
                        if (MainActivity.mListener != null) {
                            MainActivity.mListener.OnPercentageChange(percent);
                        }
                    }
                });
                Log.d(TAG, "queryDeviceBattery :");
                crpBleConnection.queryDeviceBattery();
            }
        } else if (PrefUtils.getSharedPreference(sContext).getInt("CONNECTED_DEVICE", 0) == 1) {
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                byte[] batteryStatus = null;
                if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                    batteryStatus = BLEBluetoothManager.BLE_COMMAND_a2d_getBatteryStatus_pack();
                } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                    // no battery command is sent for this device type
                }
                // For device type 2 the packet stays null and nothing is sent.
                if (batteryStatus != null) {
                    KCTBluetoothManager.getInstance().sendCommand_a2d(batteryStatus);
                }
            }
        }
    }

    /**
     * Full resync run after each connect. All refresh methods are static synchronized, so they
     * share the class lock and never run at the same time.
     */
    public static synchronized void refreshData() {
        Log.d(TAG, "refreshData :");
        syncGoalSteps();
        syncSleepData();
        syncStepsData();
        syncOxygendata();
        syncHeartRateData();
        getBatteryStatus();
        syncDndValue();
        syncDeviceInfo();
        syncCameraAPI();
        syncMusicAPI();
        // Blood pressure, music, camera, DND and firmware only register listeners or queries; the
        // actual data arrives later in the static callbacks.
        syncBloodPressure();
        if(crpBleConnection!=null)
        {
            // The watch clock is set from the phone after the other requests have been issued.
            crpBleConnection.syncTime();
        }
        // Tells the steps screen the watch is connected, if that screen has a listener registered.
        if (StepsFragment.mListener != null) {
            StepsFragment.mListener.onConnectionChanged(true);
        }

    }

    /**
     * Narrower refresh for the home screen: goal, sleep and steps only.
     */
    public static synchronized void refreshHomeData() {
        Log.d(TAG, "refreshData_home:");
        syncGoalSteps();
        syncSleepData();
        syncStepsData();

    }

    /**
     * Refresh for the analysis screen: oxygen, heart rate and blood pressure.
     */
    public static synchronized void refreshAnalysisData() {
        Log.d(TAG, "refreshData_analysis :");
        syncOxygendata();
        syncHeartRateData();
        syncBloodPressure();

    }

    /**
     * Refresh for the activity screen: heart rate only.
     */
    public static synchronized void refreshActivityData() {
        Log.d(TAG, "refreshData_activity:");
        syncHeartRateData();

    }

    /**
     * Refresh for the watch-face screen, which needs only the battery level.
     */
    public static synchronized void refreshatchfaceData() {
        Log.d(TAG, "refreshData_watchface:");
        getBatteryStatus();

    }

    /**
     * Uses SN80Constant.getDevice rather than the CONNECTED_DEVICE preference read by the step and
     * sleep syncs, and it does not check DeviceUtils.isDeviceConnected.
     */
    private static void syncBloodPressure() {
        if(SN80Constant.getDevice(sContext)== 2)
        {
            if(crpBleConnection!=null)
            {
                crpBleConnection.setBloodPressureChangeListener(crpBloodPressureChangeListener);
            }
        }
    }

    /**
     * Registers crpPhoneOperationListener, so watch button presses reach the play_ methods and
     * disconnectCall.
     */
    private static void syncMusicAPI() {
        Log.d(TAG, "syncMusicAPI :");
        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null) {
                Log.d(TAG,"crpPhoneOperationListener_called :");
                crpBleConnection.setPhoneOperationListener(crpPhoneOperationListener);

            }
        }
    }

    /**
     * Registers crpCameraOperationListener, which turns a watch shutter press into the "Camera"
     * broadcast.
     */
    public static void syncCameraAPI() {
        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null) {
                crpBleConnection.setCameraOperationListener(crpCameraOperationListener);
            }
        }
    }

    /**
     * 88 is KeyEvent.KEYCODE_MEDIA_PREVIOUS; it is sent only when music is playing, so a press
     * while idle does nothing.
     */
    private static void play_prev() {
        Log.d(TAG, "play_prev :");
        if (mAudioManager.isMusicActive()) {
            sendMusicKeyEvent(88);
        }
    }

    /**
     * 87 is KeyEvent.KEYCODE_MEDIA_NEXT, also sent only while music is playing.
     */
    private static void play_next() {
        Log.d(TAG, "play_next :");
        if (mAudioManager.isMusicActive()) {
            sendMusicKeyEvent(87);
        }
    }

    /**
     * Toggles playback: KEYCODE_MEDIA_PAUSE (127) while music is active, otherwise
     * KEYCODE_MEDIA_PLAY (126).
     */
    private static void play_pause() {
        Log.d(TAG, "play_pause :");
        if (mAudioManager.isMusicActive()) {
            sendMusicKeyEvent(127);
        } else {
            sendMusicKeyEvent(126);
        }
    }

    /**
     * Players expect a full press, so a down event and a matching up event built from it are sent
     * with the same timestamps. The return value is always false.
     */
    public static boolean sendMusicKeyEvent(int keyCode) {
        Log.d(TAG, "sendMusicKeyEvent :");

        long eventtime = SystemClock.uptimeMillis();

        KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0);
        dispatchMediaKeyToAudioService(downEvent);

        KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);
        dispatchMediaKeyToAudioService(upEvent);

        return false;
    }

    /**
     * Set in onCreate; the play_ methods dereference it, so they need the service to have been
     * created.
     */
    private static AudioManager mAudioManager;

    /**
     * Any exception from dispatching is printed and dropped, so a failed key press never reaches
     * the watch callback.
     */
    private static void dispatchMediaKeyToAudioService(KeyEvent event) {
        try {
            mAudioManager.dispatchMediaKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the watch for its firmware version; the reply goes to crpDeviceFirmwareVersionCallback.
     */
    private static void syncDeviceInfo() {
        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null) {
                crpBleConnection.queryFrimwareVersion(crpDeviceFirmwareVersionCallback);
            }
        }
    }


    /**
     * Schedules a daily repeating broadcast to NotificationReceiver with notifType "GoodNight".
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
     */
    private void setGoodNightAlarm() {
        Calendar c = Calendar.getInstance();
        // HOUR is the 12-hour field, so 9 with AM_PM set to PM gives 21:00 today. If that time has
        // already passed, AlarmManager delivers the first alarm right away.
        c.set(Calendar.HOUR, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.AM_PM, Calendar.PM);

        Intent intent1 = new Intent(getApplicationContext(), NotificationReceiver.class);
        intent1.setAction("notificationreceiver");
        intent1.putExtra("notifType", "GoodNight");
        // Request codes 0, 1 and 2 keep the three alarms apart, because PendingIntent matching
        // ignores extras and all three intents share one action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Same as setGoodNightAlarm at 22:00 with notifType "GoodNightSleep" and request code 1.
     */
    private void setGoodNightSleepAlarm() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR, 10);
        c.set(Calendar.AM_PM, Calendar.PM);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        Intent intent1 = new Intent(getApplicationContext(), NotificationReceiver.class);
        intent1.setAction("notificationreceiver");
        intent1.putExtra("notifType", "GoodNightSleep");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Same pattern at 20:00 with notifType "GoalComplete" and request code 2.
     */
    private void setGoalCompleteAlarm() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR, 8);
        c.set(Calendar.AM_PM, Calendar.PM);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        Intent intent1 = new Intent(getApplicationContext(), NotificationReceiver.class);
        intent1.setAction("notificationreceiver");
        intent1.putExtra("notifType", "GoalComplete");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 2, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Creates the notification channel the foreground notification needs on API 26 and above.
     * IMPORTANCE_NONE keeps the ongoing notification silent.
     */
    private void startMyOwnForeground() {
        NotificationChannel channel = new NotificationChannel("example.permanence", "Background Service", NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        Notification notification = new NotificationCompat.Builder(this, "example.permanence")
                .setOngoing(true)
                .setContentTitle("App is running in background")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        try {
            // Start failures are printed rather than thrown, so onCreate finishes and the service
            // keeps running without foreground status.
            startForeground(2, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because the static helpers and listeners read sContext.
        sContext = this;


        // Reset so that the first syncHeartRateData after creation installs the heart-rate
        // listener.
        onMovementRefresh = false;
        // Only Bluetooth adapter state changes pass this filter; onStartCommand registers
        // bluetoothBroadcastReceiver with it.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Taken from the application context, so media keys go through the app-wide audio manager.
        mAudioManager = (AudioManager) App.mContext.getSystemService(Context.AUDIO_SERVICE);
        // API 26 and above use the channel; below 26 the plain Notification path is taken.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            try {
                startForeground(1, new Notification());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private CRPDeviceSedentaryReminderCallback crpDeviceSedentaryReminderCallback;

    private void sedentaryinfo() {
        crpBleConnection.querySedentaryReminder(crpDeviceSedentaryReminderCallback);

    }

    @Override
    public void onDestroy() {
        // Cleared first, so static helpers called after this point find no context.
        sContext = null;
        // Only unregisters what onStartCommand registered, since unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (receiversRegistered) {
            unregisterReceiver(serviceConnectionReceiver);
            unregisterReceiver(disconnectReceiver);
            unregisterReceiver(reconnectReceiver);
            unregisterReceiver(connectReceiver);
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(syncBraceletPackReceiver);
            unregisterReceiver(heartRate24HrsReceiver);
            unregisterReceiver(bluetoothBroadcastReceiver);
        }
        super.onDestroy();
        Log.d("Service", "ondestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        sContext = sContext;
        return null;
    }

    /**
     * When the user swipes the app away, a one-shot alarm restarts this service one second later.
     * sContext.getClass() is this service's class while it runs.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("Service", "ontask removed");
        Intent intent = new Intent(getApplicationContext(), sContext.getClass());
        intent.setPackage(getPackageName());
        PendingIntent service =
                PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, service);
        super.onTaskRemoved(rootIntent);


    }

    /**
     * Becomes true after syncHeartRateData first attaches the heart-rate listener; onCreate resets
     * it.
     */
    private static boolean onMovementRefresh;

    /**
     * For kind 2 it queries the step goal, and mCrpDeviceGoalStepCallback stores it as GOAL_STEPS.
     * For kind 1, when connected (state 3), it sends the settings packet for device type 1 or the
     * config packet for type 2.
     */
    static void syncGoalSteps() {

        if (PrefUtils.getSharedPreference(sContext).getInt("CONNECTED_DEVICE", 0) == 2) {
            if (DeviceUtils.isDeviceConnected(sContext)) {
                if (crpBleConnection != null) {
                    crpBleConnection.queryGoalStep(mCrpDeviceGoalStepCallback);
                }
            }
        } else if (PrefUtils.getSharedPreference(sContext).getInt("CONNECTED_DEVICE", 0) == 1) {
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                byte[] goalSteps = null;
                if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                    goalSteps = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();
                } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                    goalSteps = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKConfig_pack();
                }
                KCTBluetoothManager.getInstance().sendCommand_a2d(goalSteps);
            }
        }

    }

    /**
     * Same steps as syncGoalSteps, but it reads preferences through this service instead of
     * sContext, so it is an instance method reached through syncBraceletPackReceiver.
     */
    public void syncBraceletPack() {

        if (PrefUtils.getSharedPreference(this).getInt("CONNECTED_DEVICE", 0) == 2) {
            if (DeviceUtils.isDeviceConnected(this)) {
                if (crpBleConnection != null)
                    crpBleConnection.queryGoalStep(mCrpDeviceGoalStepCallback);
            }
        } else if (PrefUtils.getSharedPreference(this).getInt("CONNECTED_DEVICE", 0) == 1) {
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                byte[] goalSteps = null;
                if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                    goalSteps = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();
                } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                    goalSteps = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKConfig_pack();
                }
                KCTBluetoothManager.getInstance().sendCommand_a2d(goalSteps);
            }
        }

    }

    /**
     * Kind 2: the step listener is attached before syncStep, so today's count reaches
     * onStepChange. Kind 1 sends a real-time data packet chosen by device type.
     */
    static void syncStepsData() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        if (PrefUtils.getSharedPreference(sContext).getInt("CONNECTED_DEVICE", 0) == 2) {
            if (DeviceUtils.isDeviceConnected(sContext)) {
                if (crpBleConnection != null) {
                    crpBleConnection.setStepChangeListener(stepChangeListener);
                    crpBleConnection.syncStep();
                }
            }
        } else if (PrefUtils.getSharedPreference(sContext).getInt("CONNECTED_DEVICE", 0) == 1) {
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                byte[] synRealData = null;
                if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                    synRealData = BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(3);
                } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                    synRealData = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack();
                }
                KCTBluetoothManager.getInstance().sendCommand_a2d(synRealData);
            }
        }
    }

    /**
     * Takes the connection as a parameter, turns on timed heart-rate measurement at the given
     * interval, then asks for today's heart rate. Results arrive in whichever heart-rate listener
     * is set on that connection.
     */
    public static void syncHeartRateData(CRPBleConnection crpBleConnection, int valueminute) {
        Log.d(TAG, "syncHeartRateData_time :" + valueminute);
        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null) {
                crpBleConnection.enableTimingMeasureHeartRate(valueminute);
                crpBleConnection.queryTodayHeartRate(1);
                Log.d(TAG,"auto hr set and wating for listner");
            }
        }
    }

    /**
     * Attaches mHeartRateChangListener, then requests today's samples, workout records and the
     * last dynamic rate. Replies land in on24HourMeasureResult, onMovementMeasureResult and
     * onMeasureComplete.
     */
    static void syncHeartRateData() {
        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null) {
                if (!onMovementRefresh) {
                    crpBleConnection.setHeartRateChangeListener(mHeartRateChangListener);
                    onMovementRefresh = true;
                }
                crpBleConnection.setHeartRateChangeListener(mHeartRateChangListener);
                crpBleConnection.queryTodayHeartRate(1);
                crpBleConnection.queryMovementHeartRate();
                crpBleConnection.queryLastDynamicRate(CRPHistoryDynamicRateType.FIRST_HEART_RATE);
                Log.d(TAG,"listening to HR");
            }
        }

    }

    /**
     * Starts the one-minute reconnect timer.
     */
    public void setUPConnectionListener() {
        startTimer();

    }

    /**
     * Closes the shared connection if there is one; the field itself is not cleared.
     */
    private void closeGatt() {
        if (crpBleConnection != null)
            crpBleConnection.close();
    }

    /**
     * Writes the device kind and address to the "DEVICE_CONNECTION" preference file in private
     * mode. commit writes synchronously before returning.
     */
    public void saveConnectedDeviceInPref(int deviceName, String macAddress) {
        SharedPreferences.Editor editor = this.getSharedPreferences("DEVICE_CONNECTION", 0).edit();
        editor.putInt("CONNECTED_DEVICE", deviceName);
        editor.putString("CONNECTED_DEVICE_ADDRESS", macAddress);
        editor.commit();
    }

    /**
     * The intent is ignored; BleConnectHelper connects to the address stored through
     * SN80Constant.getMacAddress.
     */
    public void connectDevice(Intent intent) {

        Log.d(TAG, "call connect device " + SN80Constant.getMacAddress(App.mContext));
        BleConnectHelper.getInstance().establishConnection(SN80Constant.getMacAddress(App.mContext));

    }


    /**
     * Acts only for CONNECTED_DEVICE 2, whose stored address gives mCrpBleDevice, while that device
     * is connected; otherwise it only logs.
     */
    public void disconnectWatch() {

        if (PrefUtils.getSharedPreference(this).getInt("CONNECTED_DEVICE", 0) == 2) {
            // The device is looked up again by stored address on every call, so a change of paired
            // address takes effect here without other updates.
            mCrpBleDevice = App.getBleClient(this).getBleDevice(DeviceUtils.getMacAddress(this));
            if (mCrpBleDevice != null && mCrpBleDevice.isConnected()) {
                Log.d(TAG, "DELTA_disconnectWatch_CALLED ..");
                mCrpBleDevice.disconnect();
            } else {
                Log.d(TAG, "DELTA_NOT Connected ..");
            }
        }

    }

    /**
     * Gives a bound caller the running instance; onBind returns null, so the framework never hands
     * this binder out.
     */
    public class LocalBinder extends Binder {
        public SyncWearableDataService getService() {
            return SyncWearableDataService.this;
        }
    }


    private CRPBleClient mCrpBleClient;

    /**
     * Stores the watch's step goal under GOAL_STEPS, which handleStepscountDelta reads. commit
     * makes the value visible before the callback returns.
     */
    private static CRPDeviceGoalStepCallback mCrpDeviceGoalStepCallback = new CRPDeviceGoalStepCallback() {
        @Override
        public void onGoalStep(int i) {
            SharedPreferences.Editor editor = PrefUtils.getSharedPreference(App.mContext).edit();
            editor.putInt("GOAL_STEPS", i);
            editor.commit();
        }
    };

    /**
     * Pushes a text notification to a kind-2 watch as "sender : text" with the given type. The
     * fixed version code 183 and the small-screen flag are passed to the library unchanged.
     */
    static void showmessage(String messsage, int message_type, String from_clss) {

        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null) {

                CRPMessageInfo message = new CRPMessageInfo();
                message.setMessage(from_clss + " : " + messsage);
                message.setType(message_type);
                message.setVersionCode(183);
                message.setHs(false);
                message.setSmallScreen(true);
                crpBleConnection.sendMessage(message);
            }
        }

    }

    /**
     * Forwards an incoming-call text to the watch only when SN88Constant.getAppListIndex reports
     * the "Incoming Call" entry for that context as true. The message uses type 0 and version code
     * 200.
     */
    public static void show_call_noti(Context context, String messsage) {

        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null && context != null) {
                CRPMessageInfo message = new CRPMessageInfo();
                if(SN88Constant.getAppListIndex(context,"Incoming Call")) {
                    message.setMessage(messsage);
                    message.setType(0);
                    message.setVersionCode(200);
                    message.setHs(false);
                    message.setSmallScreen(false);
                    crpBleConnection.sendMessage(message);
                }
            }
        }

    }



    /**
     * Tells a kind-2 watch the call has gone off hook, so it stops showing the call.
     */
    public static void cancel_call_noti() {
        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null) {
                crpBleConnection.sendCall0ffHook();
            }
        }

    }
    /**
     * Cancels the watch's call display first, then ends the phone call. On API 28 and above this
     * uses TelecomManager.endCall, and it returns quietly when ANSWER_PHONE_CALLS is not granted.
     */
    public static void disconnectCall(){
        cancel_call_noti();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager tm = (TelecomManager) sContext.getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                if (ActivityCompat.checkSelfPermission(sContext, android.Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                tm.endCall();
            }
        } else {
            // Below API 28 the hidden getITelephony method is reached by reflection. Any failure
            // is only logged, so the call may stay active.
            TelephonyManager telephony = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Class clazz = Class.forName(telephony.getClass().getName());
                Method method = clazz.getDeclaredMethod("getITelephony");
                method.setAccessible(true);
                ITelephony telephonyService = (ITelephony) method.invoke(telephony);
                telephonyService.endCall();
            } catch (Exception e) {
                Log.d(TAG, "" + e);
            }
        }

    }

    /**
     * Requests the watch's do-not-disturb window; crpDevicePeriodTimeCallback only logs the reply.
     */
    public static void syncDndValue() {
        if (SN80Constant.getDevice(sContext) == 2) {
            if (crpBleConnection != null)
                crpBleConnection.queryDoNotDistrubTime(crpDevicePeriodTimeCallback);
        }
    }

    /**
     * Only kind 2 has a sleep sync. The listener is set before syncSleep, so the reply goes to
     * mSleepChangeListener.
     */
    static void syncSleepData() {

        if (PrefUtils.getSharedPreference(sContext).getInt("CONNECTED_DEVICE", 0) == 2) {
            if (DeviceUtils.isDeviceConnected(sContext)) {
                if (crpBleConnection != null) {

                    crpBleConnection.setSleepChangeListener(mSleepChangeListener);
                    crpBleConnection.syncSleep();
                }
            }
        }
    }

    /**
     * Checks App.mContext rather than sContext, so it works from the application context. It only
     * registers the oxygen listener; values arrive as the watch measures them.
     */
    static void syncOxygendata() {
        Log.d(TAG, "syncOxygendata :");
        if (PrefUtils.getSharedPreference(App.mContext).getInt("CONNECTED_DEVICE", 0) == 2) {
            if (DeviceUtils.isDeviceConnected(App.mContext)) {
                if (crpBleConnection != null) {
                    crpBleConnection.setBloodOxygenChangeListener(mOxygenListner);
                }
            }
        }
    }


    /**
     * Builds today's row from the given info, keeping its start time, and inserts it without
     * deleting earlier rows. The steps value then drives the goal notifications.
     */
    static void saveStepChanges(CRPStepsInfo crpStepInfo) {
        String macAddress =
                PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
        int deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);
        CRPStepsInfo info = new CRPStepsInfo(SN88Constant.getTodaysDatesString("yyyy/MM/dd"), deviceName, macAddress, crpStepInfo.getStarttime(), crpStepInfo.getDistance(), crpStepInfo.getSteps(), crpStepInfo.getCalories(), 0);
        Log.d(TAG, "macAddress : " + macAddress + "deviceName : " + deviceName + "crpStepsInfo_distance : " + crpStepInfo.getDistance() + "steps :" + crpStepInfo.getSteps() + "calorie: " + crpStepInfo.getCalories());
        AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().insert(info);
        handleStepscountDelta(info.getSteps());

    }

    /**
     * Goal 0 disables both notifications. The half-goal message fires once for counts from goal/2
     * up to goal-1 and the full-goal message once at or above the goal, each guarded by its own
     * repeat flag. Example: goal 8000 and 5000 steps gives "3000 steps more".
     */
    public static void handleStepscountDelta(int stepscount) {
        try {
            int goal_step = PrefUtils.getSharedPreference(sContext).getInt("GOAL_STEPS", 0);
            Log.d("stepss from DB", String.valueOf(stepscount) + "goal=>" + goal_step);
            if (goal_step != 0) {
                // goal_step / 2 is integer division, so goal 7999 starts the half-goal range at
                // 3999.
                if (goal_step != 0 && stepscount >= goal_step / 2 && stepscount < goal_step && !SN88Constant.getrepeteNotistatus(sContext, "halfGoal")) {
                    String msg = ((goal_step - stepscount) + " steps more to complete your goal for today Happy walking");
                    com.talraTix.wristgear.utils.Utils.showNotification(sContext, msg, "Just few more steps to go!");
                    SN88Constant.setAepeteNotistatus(sContext, true, false);
                } else if (goal_step != 0 && stepscount >= goal_step && !SN88Constant.getrepeteNotistatus(sContext, "FullGoal")) {
                    String msg_1 = "Goal achieved! . You\u2019re killing it,keep it up we can have this for now";
                    com.talraTix.wristgear.utils.Utils.showNotification(sContext, msg_1, "Acme Band");
                    SN88Constant.setAepeteNotistatus(sContext, true, true);
                }
            }
        } catch (Exception e) {
            // Any failure while reading preferences or showing a notification is printed and
            // swallowed, so step saving is never interrupted.
            e.printStackTrace();
        }


    }

    /**
     * The library gives one value per minute from the start time. Example: start S with [70, 72,
     * 75] becomes (70, S), (72, S+60000), (75, S+120000). These are merged into today's stored
     * list, duplicates by timestamp are removed, and the row is rewritten.
     */
    private static void saveActivityHeartRate(CRPHeartRateInfo crpHeartRateInfo) {
        int deviceName;
        String macAddress;
        long startMeasureTime = crpHeartRateInfo.getStartTime();
        if (crpHeartRateInfo.getHeartRateList().size() > 0) {
            List<HeartRateIntegers> heartRateIntegers = new ArrayList<>();
            for (int i = 0; i < crpHeartRateInfo.getHeartRateList().size(); i++) {
                heartRateIntegers.add(new HeartRateIntegers(crpHeartRateInfo.getHeartRateList().get(i), startMeasureTime));
                startMeasureTime = startMeasureTime + 60000L;
            }
            macAddress =
                    PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
            deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);
            Log.d(TAG, "SN80Constant.getDate(sContext) :" + SN80Constant.getDate(sContext));
            Log.d(TAG, "heartRateIntegers: " + heartRateIntegers.size() + "Manual HR time :" + crpHeartRateInfo.getStartTime());

            List<HeartRateIntegers> copy_joined_data = null;
            List<EveryDayHeartRate> everyDayHeartRates = AppModule.provideAppDatabase(App.mContext).everyDayHRDao().getTodayHeartNewRatesWithOutLiveData(SN80Constant.getDate(sContext));
            if (everyDayHeartRates.size() > 0) {
                for (int i = 0; i < everyDayHeartRates.size(); i++) {
                    // Each pass overwrites copy_joined_data, so when several rows exist for the
                    // date only the last row's list is merged.
                    copy_joined_data = Objects.requireNonNull(everyDayHeartRates.get(i).heartRateIntegers);
                }
                copy_joined_data.addAll(heartRateIntegers);
                List<HeartRateIntegers> modifiedList = removeDuplicates(copy_joined_data);

                EveryDayHeartRate everyDayHeartRate = new EveryDayHeartRate(SN80Constant.getDate(sContext), deviceName, macAddress, modifiedList, crpHeartRateInfo.getStartTime());
                // Delete then insert leaves one heart-rate row for the date, holding the merged,
                // time-sorted list.
                AppModule.provideAppDatabase(App.mContext).everyDayHRDao().deleteHeartRate(SN80Constant.getDate(sContext));
                AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(everyDayHeartRate);

            } else {
                EveryDayHeartRate everyDayHeartRate = new EveryDayHeartRate(SN80Constant.getDate(sContext), deviceName, macAddress, heartRateIntegers, crpHeartRateInfo.getStartTime());
                AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(everyDayHeartRate);
            }

        }

    }


    /**
     * The first run is after 1 s and then every 60 s on the Timer's own thread. A run reconnects
     * to the stored address only while SN80Constant reports no connection.
     */
    public void startTimer() {
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!SN80Constant.isConnectedDelta()) {
                    BleConnectHelper.getInstance().establishConnection(SN80Constant.getMacAddress(App.mContext));
                }

            }
        };
        timer.schedule(timerTask, 1000, 60000);
    }

    /**
     * Cancels the timer and drops the reference, so a later startTimer begins from a new Timer.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Appends one spot measurement to today's list and rewrites the row. Unlike the activity
     * merge, no duplicate removal or sorting is done, so the new sample goes at the end.
     */
    private static void saveManualHeartRate(int manualHeartRate, long manualHRTime) {
        Log.d(TAG, "newTime :" + manualHRTime);
        List<HeartRateIntegers> heartRateIntegers = new ArrayList<>();
        heartRateIntegers.add(new HeartRateIntegers(manualHeartRate, manualHRTime));
        String macAddress =
                PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
        int deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);
        Log.d(TAG, "SN80Constant.getDate(sContext) :" + SN80Constant.getDate(sContext));
        Log.d(TAG, "heartRateIntegers: " + heartRateIntegers.size() + "Manual HR time :" + manualHRTime);
        List<HeartRateIntegers> copy_joined_data = null;
        List<EveryDayHeartRate> everyDayHeartRates = AppModule.provideAppDatabase(App.mContext).everyDayHRDao().getTodayHeartNewRatesWithOutLiveData(SN80Constant.getDate(sContext));
        if (everyDayHeartRates.size() > 0) {
            for (int i = 0; i < everyDayHeartRates.size(); i++) {
                copy_joined_data = Objects.requireNonNull(everyDayHeartRates.get(i).heartRateIntegers);
            }
            copy_joined_data.add(new HeartRateIntegers(manualHeartRate, manualHRTime));
            EveryDayHeartRate everyDayHeartRate = new EveryDayHeartRate(SN80Constant.getDate(sContext), deviceName, macAddress, copy_joined_data, manualHRTime);
            AppModule.provideAppDatabase(App.mContext).everyDayHRDao().deleteHeartRate(SN80Constant.getDate(sContext));
            AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(everyDayHeartRate);

        } else {
            EveryDayHeartRate everyDayHeartRate = new EveryDayHeartRate(SN80Constant.getDate(sContext), deviceName, macAddress, heartRateIntegers, manualHRTime);
            AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(everyDayHeartRate);
        }
    }


    /**
     * The list must hold exactly 288 values, one every five minutes for 24 hours; any other size
     * is ignored. Zero values are dropped.
     */
    private static void saveTodayHeartRate(List<Integer> today_heartrate_list, long startmeasuretime, Date today_Date) throws ParseException {
        Log.d("save heart rate", "update heart rate for other watch");
        List<HeartRateIntegers> heartRateIntegers = new ArrayList<>();

        if (today_heartrate_list.size() != 288) {
            return;
        }
        for (int i = 0; i < today_heartrate_list.size(); i++) {
            if (today_heartrate_list.get(i) != 0) {
                // Slot i maps to start + i × 300000 ms, for example slot 3 gives start + 900000.
                // The largest offset, 287 × 300000, fits in an int.
                heartRateIntegers.add(new HeartRateIntegers(today_heartrate_list.get(i), (startmeasuretime + (i * 5 * 60 * 1000))));
            }
        }
        // Creating date format
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");

        // Formatting the date without its time
        String ld = df.format(today_Date);
        // If parsing fails hrDate stays null and the rows below are written with a null date.
        Date hrDate = null;
        try {
            // Parsing the date
            hrDate = df.parse(ld);
        } catch (ParseException E) {
            E.printStackTrace();
        }
        Log.d(TAG, "heart data" + startmeasuretime + "hrDate :" + hrDate);
        String macAddress =
                PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
        int deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);
        EveryDayHeartRate everyDayHeartRate;
        // Yesterday's data replaces that day's row outright. For any other date the new samples
        // are merged into the stored list.
        if (SN80Constant.getYesterdayDateFormat().equals(today_Date)) {
            if (heartRateIntegers.size() > 0) {
                everyDayHeartRate = new EveryDayHeartRate(hrDate, deviceName, macAddress, heartRateIntegers, startmeasuretime);
                Log.d(TAG, "heartRateIntegers: " + heartRateIntegers + "startMeasureTime:" + startmeasuretime);
                AppModule.provideAppDatabase(App.mContext).everyDayHRDao().deleteHeartRate(hrDate);
                AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(everyDayHeartRate);
                Log.d(TAG, "on24HourMeasureResult: " + today_heartrate_list.size());
            }
        } else {
            try {
                List<HeartRateIntegers> copy_joined_data = null;
                // The lookup uses SN80Constant.getDate while the writes below use hrDate, so the
                // merge is correct only while those two name the same day.
                List<EveryDayHeartRate> everyDayHeartRates = AppModule.provideAppDatabase(App.mContext).everyDayHRDao().getTodayHeartNewRatesWithOutLiveData(SN80Constant.getDate(sContext));
                if (everyDayHeartRates.size() > 0) {
                    // Each stored row is merged and written in turn; with several rows every pass
                    // deletes and re-inserts the day.
                    for (int i = 0; i < everyDayHeartRates.size(); i++) {
                        copy_joined_data = Objects.requireNonNull(everyDayHeartRates.get(i).heartRateIntegers);
                        Log.d("heartRateIntegers", "" + heartRateIntegers.size());
                        Log.d("heartRateIntegerscopy1", "" + copy_joined_data.size());
                        copy_joined_data.addAll(heartRateIntegers);
                        Log.d("heartRateIntegerscopy2", "" + copy_joined_data.size());
                        List<HeartRateIntegers> modifiedList = removeDuplicates(copy_joined_data);
                        Log.d("heartRateIntegerscopy3", "" + modifiedList.size());
                        // The merged list is never empty when there are stored rows, since it
                        // starts from their samples.
                        if (modifiedList.size() > 0) {
                            everyDayHeartRate = new EveryDayHeartRate(hrDate, deviceName, macAddress, modifiedList, startmeasuretime);
                            Log.d(TAG, "heartRateIntegers: " + heartRateIntegers + "startMeasureTime:" + startmeasuretime);
                            AppModule.provideAppDatabase(App.mContext).everyDayHRDao().deleteHeartRate(hrDate);
                            AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(everyDayHeartRate);
                            Log.d(TAG, "on24HourMeasureResult: " + today_heartrate_list.size());
                        }
                    }
                } else {
                    if (heartRateIntegers.size() > 0) {
                        everyDayHeartRate = new EveryDayHeartRate(hrDate, deviceName, macAddress, heartRateIntegers, startmeasuretime);
                        Log.d(TAG, "heartRateIntegers: " + heartRateIntegers + "startMeasureTime:" + startmeasuretime);
                        AppModule.provideAppDatabase(App.mContext).everyDayHRDao().deleteHeartRate(hrDate);
                        AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(everyDayHeartRate);
                        Log.d(TAG, "on24HourMeasureResult: " + today_heartrate_list.size());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Sorts the given list in place by time, then removes one of each adjacent pair with equal
     * times and returns the same list. Collections.sort is stable and remove(i) drops the earlier
     * of the pair. Example: stored (70, t) then appended (72, t) gives (72, t), so a newly
     * appended sample wins.
     */
    private static List<HeartRateIntegers> removeDuplicates(List<HeartRateIntegers> arraylist) {
        Collections.sort(arraylist, new Comparator<HeartRateIntegers>() {
            @Override
            public int compare(HeartRateIntegers o1, HeartRateIntegers o2) {
                return (int) (o1.timeInMillis - o2.timeInMillis);
            }
        });

        for (int i = 0; i < arraylist.size() - 1; i++) {
            if (arraylist.get(i).timeInMillis == arraylist.get(i + 1).timeInMillis) {
                arraylist.remove(i);
                i--; // decrease the index to avoid skipping an element
            }
        }
        return arraylist;
    }


    private IntentFilter mIntentFilter;


    /**
     * Only BluetoothAdapter.ACTION_STATE_CHANGED passes the filter. A missing state extra arrives
     * as BluetoothAdapter.ERROR and matches no case.
     */
    BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
                    handleBTState(state);
                    break;
            }

        }
    };

    /**
     * On STATE_OFF the watch is disconnected, the off status is saved, DeltaManager is marked
     * disconnected and the home screen is told. On STATE_ON the on status and connected flag are
     * set only if the user has not force-disconnected.
     */
    private void handleBTState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                Log.d(TAG, "on connection off");
                disconnectWatch();
                SN80Constant.setbluetoothStatus(sContext,0xde);
                DeltaManager.isConnected = false;
                if (MainActivity.mListener!=null){
                    MainActivity.mListener.onBTStatusChange(0);
                }
                break;
            case BluetoothAdapter.STATE_ON:
                Log.d(TAG, "STATE_ON:....");
                if (!SN80Constant.isForceDisconnectedDelta(this)) {
                    SN80Constant.setbluetoothStatus(sContext,0x6f);
                    DeltaManager.isConnected = true;
                }
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                Log.d(TAG, "STATE_TURNING_ON:....");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                Log.d(TAG, "STATE_TURNING_OFF :...");
                break;
            case 15: // BLE-only on state
                Log.d(TAG, "ble On");
                break;
        }
    }




    /**
     * Runs only with a connection and when getLastPastDataFetch returns 1; it then stores today's
     * date as the last fetch. After a FLASH-to-DELTA switch within two days, it requests only the
     * first missing item, checked in order: steps day -1, steps day -2, sleep day -1, sleep day
     * -2.
     */
    public static void All_Past_Api() {
        if (SyncWearableDataService.crpBleConnection!=null) {
            if (SN80Constant.getLastPastDataFetch(sContext) == 1)
            {
                Log.e("repete_test", "->" + SN80Constant.getLastPastDataFetch(sContext));
                // With no device history, or only this watch in it (the "connection" receiver
                // records DELTA with no previous device), both past days of steps (1 = day -1,
                // 2 = day -2) and sleep (3 = day -1, 4 = day -2) are requested. These codes match
                // the branches in onPastStepChange and onPastSleepChange.
                if ((SN80Constant.getCurrentDevice(sContext).equals("") || SN80Constant.getCurrentDevice(sContext).equals("DELTA")) && SN80Constant.getPrevDevice(sContext).equals("")) {
                    SyncWearableDataService.crpBleConnection.syncPastStep((byte) 1);//for day-1
                    SyncWearableDataService.crpBleConnection.syncPastStep((byte) 2);//for day -2

                    SyncWearableDataService.crpBleConnection.syncPastSleep((byte) 3);//for day -1
                    SyncWearableDataService.crpBleConnection.syncPastSleep((byte) 4);//for day -2
                } else if (SN80Constant.getCurrentDevice(sContext).equals("DELTA") && SN80Constant.getPrevDevice(sContext).equals("FLASH")) {
                    if (SN80Constant.getDATEDIFFERENCE(sContext) > 2) {
                        SyncWearableDataService.crpBleConnection.syncPastStep((byte) 1);//for day-1
                        SyncWearableDataService.crpBleConnection.syncPastStep((byte) 2);//for day -2

                        SyncWearableDataService.crpBleConnection.syncPastSleep((byte) 3);//for day -1
                        SyncWearableDataService.crpBleConnection.syncPastSleep((byte) 4);//for day -2

                    } else {
                        if (AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().getastepsInfo(SN80Constant.getYesterdayDate(-1)) == 0) {
                            SyncWearableDataService.crpBleConnection.syncPastStep((byte) 1);//for day-1
                        } else if (AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().getastepsInfo(SN80Constant.getYesterdayDate(-2)) == 0) {
                            SyncWearableDataService.crpBleConnection.syncPastStep((byte) 2);//for day -2
                        } else if (AppModule.provideAppDatabase(App.mContext).sleepDetailsDao().getsleepInfo(SN88Constant.getYesterdayDate_sleepdata(App.mContext)) == 0) {
                            SyncWearableDataService.crpBleConnection.syncPastSleep((byte) 3);//for day -1
                        } else if (AppModule.provideAppDatabase(App.mContext).sleepDetailsDao().getsleepInfo(SN88Constant.getday_beforeYesterdayDate_sleepdata(App.mContext)) == 0) {
                            SyncWearableDataService.crpBleConnection.syncPastSleep((byte) 4);//for day -2
                        } else {
                            // When all four are present, the yesterday heart-rate lookup runs and
                            // its result is discarded, so no request goes to the watch.
                            AppModule.provideAppDatabase(App.mContext).everyDayHRDao().getHrInfo(SN80Constant.getYesterdayDateFormat());
                        }
                    }
                }

                // The fetch marker is written whichever branch ran, including the one that
                // requests nothing.
                SN80Constant.setLastPastDataFetch(sContext, SN88Constant.getTodaysDatesString("yyyy/MM/dd"));
            } else {
                Log.e("repete_test1", "->" + SN80Constant.getLastPastDataFetch(sContext));
            }
        }
    }


    /**
     * Timing-measure acknowledgements are only logged.
     */
    static CRPDeviceTimingMeasureHeartRateCallback mAutoHeartRateListener = new CRPDeviceTimingMeasureHeartRateCallback() {
        @Override
        public void onTimingMeasure(int i) {
            Log.d(TAG, "Auto _onTimingMeasure :" + i);
        }
    };

    /**
     * The one heart-rate listener set by syncHeartRateData. It handles live measuring, single
     * readings, dynamic-rate lists, 24-hour lists and workout records, each stored through the
     * save methods above.
     */
    static CRPHeartRateChangeListener mHeartRateChangListener = new CRPHeartRateChangeListener() {
        @Override
        public void onMeasuring(int i) {
            Log.d(TAG, "onMeasuring : " + i);
            SyncWearableDataService.writeLogs("onMeasuring : " + i);
            // A negative value re-attaches the listener. Every measuring update then asks again
            // for workouts, today's samples and the last dynamic rate.
            if (i < 0) {
                crpBleConnection.setHeartRateChangeListener(mHeartRateChangListener);
            }
            crpBleConnection.queryMovementHeartRate();
            crpBleConnection.queryTodayHeartRate(1);
            crpBleConnection.queryLastDynamicRate(CRPHistoryDynamicRateType.FIRST_HEART_RATE);
        }


        @Override
        public void onOnceMeasureComplete(int hr) {

            Log.d(TAG, "onOnceMeasureComplete : " + hr);
            Log.d(TAG, "time : " + (int) (System.currentTimeMillis() / 1000));
            SyncWearableDataService.writeLogs("onOnceMeasureComplete : " + hr);
            // Unix seconds with "000" appended equals seconds × 1000, so the stored time has its
            // milliseconds zeroed. Example: 1234 s becomes 1234000 ms.
            int time = (int) (System.currentTimeMillis() / 1000);
            Log.d(TAG, "time 2 : " + String.valueOf(time) + "000");
            long newTime_NOT_updated = Long.parseLong(String.valueOf(time) + "000");
            Log.d(TAG, "time 3 : " + newTime_NOT_updated);
            saveManualHeartRate(hr, newTime_NOT_updated);

        }

        @Override
        public void onMeasureComplete(CRPHistoryDynamicRateType crpHistoryDynamicRateType, CRPHeartRateInfo crpHeartRateInfo) {
            Log.d(TAG, "heart data list" + crpHeartRateInfo.getHeartRateList().toString());
            // Empty lists are skipped, so saveActivityHeartRate always receives at least one
            // value.
            if (crpHeartRateInfo.getHeartRateList().size() > 0)
                saveActivityHeartRate(crpHeartRateInfo);
        }


        @Override
        public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {

            // Yesterday's list is stored under SN80Constant.getYesterdayDateFormat and today's
            // under the current date. Any other type is ignored, and either list is dropped unless
            // it has 288 values.
            if (crpHeartRateInfo.getHeartRateType() == CRPHeartRateInfo.HeartRateType.YESTERDAY_HEART_RATE) {
                try {
                    saveTodayHeartRate(crpHeartRateInfo.getHeartRateList(), crpHeartRateInfo.getStartTime(), SN80Constant.getYesterdayDateFormat());
                    Log.d(TAG, "heart data" + crpHeartRateInfo.getStartTime());
                    Log.d(TAG, "24_CRPHeartRateInfo" + "HR_Data" + crpHeartRateInfo.getHeartRateList() + "HR_Time" + crpHeartRateInfo.getStartTime());
                    SyncWearableDataService.writeLogs("24_CRPHeartRateInfo" + "HR_Data" + crpHeartRateInfo.getHeartRateList() + "HR_Time" + crpHeartRateInfo.getStartTime());

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (crpHeartRateInfo.getHeartRateType() == CRPHeartRateInfo.HeartRateType.TODAY_HEART_RATE) {
                try {
                    saveTodayHeartRate(crpHeartRateInfo.getHeartRateList(), crpHeartRateInfo.getStartTime(), new Date());

                } catch (ParseException e) {
                   Log.d(TAG,""+e);
                }

            }

        }

        @Override
        public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> crpHeartRateInfo) {
            Log.d(TAG, "onMovementMeasureResult list :" + crpHeartRateInfo.size());
            // Null entries are skipped. Each record becomes one SportsDetails row keyed by its
            // start time.
            for (CRPMovementHeartRateInfo Movementinfo : crpHeartRateInfo) {
                if (Movementinfo != null) {
                    // The listed type codes are stored unchanged; any other code is stored as 0.
                    int type = 0;
                    if (Movementinfo.getType() == 1) {
                        Log.d(TAG, "running ");
                        type = 1;
                    } else if (Movementinfo.getType() == 0) {
                        Log.d(TAG, "walking ");
                        type = 0;
                    } else if (Movementinfo.getType() == 17) {
                        Log.d(TAG, "INDOOR_CYCLING_TYPE ");
                        type = 17;
                    } else if (Movementinfo.getType() == 2) {
                        Log.d(TAG, "OUTDOOR_CYCLING_TYPE ");
                        type = 2;
                    } else if (Movementinfo.getType() == 21) {
                        Log.d(TAG, "SKI_TYPE ");
                        type = 21;
                    } else if (Movementinfo.getType() == 4) {
                        Log.d(TAG, "BADMINTON_TYPE ");
                        type = 4;
                    } else if (Movementinfo.getType() == 5) {
                        Log.d(TAG, "BASKETBALL_TYPE ");
                        type = 5;
                    } else if (Movementinfo.getType() == 6) {
                        Log.d(TAG, "FOOTBALL_TYPE ");
                        type = 6;
                    } else if (Movementinfo.getType() == 7) {
                        Log.d(TAG, "SWIM_TYPE ");
                        type = 7;
                    } else if (Movementinfo.getType() == 3) {
                        Log.d(TAG, "ROPE_TYPE ");
                        type = 3;
                    }
                    Log.d(TAG, "star_time_stamp:-->"+ Movementinfo.getStartTime()+" -->"+SN80Constant.covert_timestamp(Movementinfo.getStartTime()));
                    Log.d(TAG, "end_time_stamp:-->"+ Movementinfo.getEndTime()+" -->"+SN80Constant.covert_timestamp(Movementinfo.getEndTime()));
                    // The start time in milliseconds is turned into seconds and formatted. Its
                    // first 10 characters are parsed as "yyyy/MM/dd" to date the row.
                    Date date = SN88Constant.getDateFromString(sContext, SN88Constant.getISTFromUnixwithDate(Movementinfo.getStartTime() / 1000).substring(0, 10), "yyyy/MM/dd");
                    Log.d(TAG, "onMovementMeasureResult: "+"Start_time->"+Movementinfo.getStartTime() + " End_time->" + Movementinfo.getEndTime()
                            + " Type->"+Movementinfo.getType() +
                            "  Distance->" + Movementinfo.getDistance() + "  Kcal->" + Movementinfo.getCalories() + " Valid_time->"+Movementinfo.getValidTime()+" Steps->"+Movementinfo.getSteps());
                    // Duration in whole seconds. Example: start 1000000 ms and end 2800000 ms give
                    // 1800 s, logged as 30.
                    int duration = (int) ((Movementinfo.getEndTime() / 1000) - (Movementinfo.getStartTime() / 1000));
                    Log.d(TAG, "duration :"+duration / 60);
                        String macAddress = PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", "");
                        int deviceName = PrefUtils.getSharedPreference(App.mContext.getApplicationContext()).getInt("CONNECTED_DEVICE", 0);

                    // Distance is divided by 1000 and rounded to two decimals, so 1234 becomes
                    // 1.23. The zero arguments fill fields this listener has no data for.
                    SportsDetails sportsDetails = new SportsDetails(deviceName, macAddress, type, date, 0, 0, 0, duration, String.valueOf(Movementinfo.getStartTime()), Utils.roundTwoDecimals(Movementinfo.getDistance() / 1000f), Movementinfo.getCalories(), Movementinfo.getSteps(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        // Only records for which SN80Constant.getdatediff returns 1 and whose
                        // steps are not negative are stored. The delete by start-time string
                        // before the insert makes a repeated sync replace the workout instead of
                        // duplicating it.
                        if(SN80Constant.getdatediff(Movementinfo.getStartTime()) == 1 && Movementinfo.getSteps()>=0) {
                            AppModule.provideAppDatabase(App.mContext).sportsDetailsDao().delete(String.valueOf(Movementinfo.getStartTime()));
                            AppModule.provideAppDatabase(App.mContext).sportsDetailsDao().insert(sportsDetails);

                            SyncWearableDataService.writeLogs("onMovementMeasureResult: "+"Start_time->"+Movementinfo.getStartTime() + " End_time->" + Movementinfo.getEndTime()
                                    + " Type->"+Movementinfo.getType() +
                                    "  Distance->" + Movementinfo.getDistance() + "  Kcal->" + Movementinfo.getCalories() + " Valid_time->"+Movementinfo.getValidTime()+" Steps->"+Movementinfo.getSteps());

                        }
                }

            }
        }
    };

    public static void writeLogs(String s) {
    }
}

package com.talraTix.wristgear.SN88Universal.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.SN88Universal.AlarmClockListener;
import com.talraTix.wristgear.SN88Universal.BloodOxygenListener;
import com.talraTix.wristgear.SN88Universal.BtManager;
import com.talraTix.wristgear.SN88Universal.CallControlListener;
import com.talraTix.wristgear.SN88Universal.ConnectStatusListener;
import com.talraTix.wristgear.SN88Universal.HistoryHeartRateListener;
import com.talraTix.wristgear.SN88Universal.MixSportListener;
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Models.MixWorkoutSportsData;
import com.talraTix.wristgear.SN88Universal.Models.ReceiveSettingData;
import com.talraTix.wristgear.SN88Universal.Models.UserModel;
import com.talraTix.wristgear.SN88Universal.OtaProgressListener;
import com.talraTix.wristgear.SN88Universal.PhoneFindListener;
import com.talraTix.wristgear.SN88Universal.SleepDataListener;
import com.talraTix.wristgear.SN88Universal.SportDataListener;
import com.talraTix.wristgear.SN88Universal.TakePhotoListener;
import com.talraTix.wristgear.SN88Universal.WorkoutHeartRateListener;
import com.talraTix.wristgear.SN88Universal.Utils.DataUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.CheckForConnection;
import com.talraTix.wristgear.SN88Universal.interfaces.ConnectionInterface;
import com.talraTix.wristgear.SN88Universal.interfaces.DevicedataDetails;
import com.talraTix.wristgear.SN88Universal.interfaces.GetUserDetails;
import com.talraTix.wristgear.SN88Universal.interfaces.OnbatteryChange;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.db.AlarmModel;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SedentaryReminderModel;
import com.talraTix.wristgear.model.db.SportsDetails;
import com.talraTix.wristgear.model.db.WaterReminderModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.features.DonotDistrubMenuFragment;
import com.talraTix.wristgear.view.ui.features.FeatureMenuFragment;
import com.talraTix.wristgear.view.ui.home.RunFragment;
import com.talraTix.wristgear.view.ui.home.StepsFragment;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.talraTix.wristgear.view.ui.watch.AboutFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_O2;
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.proxy.IK6AnalysiDevRcvDataManager;

/**
 * Service that holds the Flash watch (K6 SDK) connection through BtManager, the counterpart of
 * SyncWearableDataService for the Delta watch. It answers the app's connect_device, sync and
 * playphone broadcasts, pushes the profile, notifications and calls to the watch, and routes what
 * the watch reports to the screens (the getX methods) and, through the K6 listeners, into the
 * database.
 */
public class UniversalService extends Service {

    private static final String TAG = "UniversalService";
    /**
     * Static so the K6 listeners and the screens can reach it; null while the service is not
     * running.
     */
    public static Context sContext;
    /**
     * Set while the service runs; the screens ask the watch for data only then.
     */
    public static BtManager mBluetoothManager;
    /**
     * Set by the K6 listeners when the watch reported alarms or heart rates; cleared when they are
     * handed on.
     */
    public static boolean isNewAlarm;
    public static boolean isnewHeartrate;
    /**
     * Mix-info property type that carries the user's profile (104 carries the time).
     */
    private static final byte USER_INFO_PROPERTY = 105;
    private static AudioManager mAudioManager;
    /**
     * The data each screen already observes, so calling a getX method again does not add a second
     * observer (a new observer would be handed the last value again).
     */
    private static final Map<LifecycleOwner, Set<LiveData<?>>> observed = new WeakHashMap<>();
    /**
     * The screens that already observe the user details, whose data is new on each query.
     */
    private static final Set<LifecycleOwner> userDetailsOwners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleOwner, Boolean>());

    BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "connect_device " + intent.getStringExtra(SN88Constant.DEVICE_NAME));
            connectDevice(intent.getStringExtra(SN88Constant.MAC_ADDRESS));
        }
    };

    /**
     * The watch sends what it measured when it connects, so a sync connects to the saved watch
     * unless the user disconnected it.
     */
    BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!SN88Constant.isForceDisconnected(context)
                    && !BleFactory.getInstance(context).getK6Proxy().isConnectOK()) {
                connectDevice(SN88Constant.getMacAddress(context));
            }
        }
    };

    /**
     * "Disconnect Watch" on the watch tab: the link is dropped and the address forgotten.
     */
    BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mBluetoothManager.disconnect();
        }
    };

    /**
     * ring "1" rings the phone until FindPhoneService stops; "0" stops it.
     */
    BroadcastReceiver playPhoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent findPhone = new Intent(context, FindPhoneService.class);
            if ("1".equals(intent.getStringExtra(SN88Constant.RINGACTION))) {
                startService(findPhone);
            } else {
                stopService(findPhone);
            }
        }
    };

    /**
     * The watch's end-call (CallControlListener) clears its call screen and ends the call, as the
     * Delta watch's does.
     */
    BroadcastReceiver disconnectCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCancellCallNotifications();
            SyncWearableDataService.disconnectCall();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // sContext is set first: BtManager takes its audio manager from it.
        sContext = this;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mBluetoothManager = BtManager.INSTANCE;
        mBluetoothManager.startScan(this);
        setDataListeners(BleFactory.getInstance(this).getK6Proxy().getK6AnalysiDevManager());
        registerReceiver(connectReceiver, new IntentFilter(SN88Constant.DEVICE_CONNECT));
        registerReceiver(syncReceiver, new IntentFilter("sync"));
        registerReceiver(disconnectReceiver, new IntentFilter("disconnect"));
        registerReceiver(playPhoneReceiver, new IntentFilter(SN88Constant.PLAYPHONE));
        registerReceiver(disconnectCallReceiver, new IntentFilter(SN88Constant.DISCCALL));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectReceiver);
        unregisterReceiver(syncReceiver);
        unregisterReceiver(disconnectReceiver);
        unregisterReceiver(playPhoneReceiver);
        unregisterReceiver(disconnectCallReceiver);
        mBluetoothManager = null;
        sContext = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The K6 listeners whose work BtManager's own handlers leave undone: the connect handshake,
     * storing what the watch measured, and the camera, find-phone, call and update events.
     */
    private static void setDataListeners(IK6AnalysiDevRcvDataManager manager) {
        manager.addBleDataResultListner("RCVD_BLUE_CONNECT_STATE_CHANGE", ConnectStatusListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_SPORT_DATA_k6", SportDataListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_SLEEP_DATA_k6", SleepDataListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_Daily_Heart_k6", HistoryHeartRateListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_Sport_Heart_k6", WorkoutHeartRateListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_DATA_TYPE_REAL_O2", BloodOxygenListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_MIX_SPORT_DATA_k6", MixSportListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_ALARM_k6", AlarmClockListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_TAKE_PHOTOS_k6", TakePhotoListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_FIND_PHONE_k6", PhoneFindListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_dealPhoneControl_k6", CallControlListener.INSTANCE);
        manager.addBleDataResultListner("RCVD_OTA_PROGRESS_k6", OtaProgressListener.INSTANCE);
    }

    private void connectDevice(String macAddress) {
        if (macAddress == null) {
            return;
        }
        mBluetoothManager.stopScan();
        // ConnectStatusListener hands this address back to the proxy once the watch connects.
        mBluetoothManager.setCurrentDevice(macAddress);
        BleFactory.getInstance(this).getK6Proxy().setBlueAddress(macAddress);
        mBluetoothManager.reConnect();
    }

    private static <T> void observe(LiveData<T> data, LifecycleOwner owner, Observer<T> observer) {
        Set<LiveData<?>> set = observed.get(owner);
        if (set == null) {
            set = new HashSet<>();
            observed.put(owner, set);
        }
        if (set.add(data)) {
            data.observe(owner, observer);
        }
    }

    private static Context context() {
        return sContext != null ? sContext : App.mContext;
    }

    /**
     * The newest reading goes to the home screen.
     */
    public static void getOxygendata(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getBloodOxygen(), owner, list -> {
            if (list != null && list.size() > 0 && StepsFragment.mListener != null) {
                K6_DATA_TYPE_REAL_O2 last = list.get(list.size() - 1);
                StepsFragment.mListener.updateBloodOxygen(new BloodOxygendata(
                        SN88Constant.getTodaysDatesString("yyyy/MM/dd"), last.getTime(), last.getValue()));
            }
        });
    }

    /**
     * The watch's raise-to-wake switch is kept where the settings screens read it.
     */
    public static void getReceiveRaisehand(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getRaiseHand(), owner, raise -> {
            if (raise != null) {
                SN88Constant.setRaiseHand(context(), raise.getOnoff());
            }
        });
    }

    /**
     * Connect and disconnect reach the screens through BtManager.handleConnection; a screen that
     * checks the link itself is told each change, and the scan screen gets the other states.
     */
    public static void getDevConnectStatus(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getConnectStatus(), owner, status -> {
            if (status == null) {
                return;
            }
            if (owner instanceof CheckForConnection) {
                ((CheckForConnection) owner).onConnection();
            } else if (owner instanceof ConnectionInterface && status > 1) {
                ((ConnectionInterface) owner).getConnectionStatus(status);
            }
        });
    }

    public static void getSleepdata(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getSleepdataListLiveData(), owner, list -> {
            if (list != null && list.size() > 0) {
                DataUpdate.getInstance().SleepDataUpdate(list);
            }
        });
    }

    /**
     * The watch's water reminder replaces the stored one, with the interval code turned back into
     * minutes as the reminder screen does.
     */
    public static void getDrinking(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getDrinkingWaterReminder(), owner, drink -> {
            if (drink == null) {
                return;
            }
            int interval = drink.getInterval();
            int minutes = interval == 0 ? 30 : interval == 60 ? 60 : interval * 60;
            AppDatabase appDatabase = AppModule.provideAppDatabase(context());
            appDatabase.waterReminderDao().deleteAll();
            appDatabase.waterReminderDao().insert(new WaterReminderModel(drink.getStart_hour(), drink.getStart_min(),
                    drink.getEnd_hour(), drink.getEnd_min(), minutes, "", drink.getOnoff() == 1));
        });
    }

    /**
     * The repeat byte is kept as seven bits, as the reminder screen stores it: position 0 is bit 0, Monday.
     */
    public static void getSedentary(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getSedentaryReminder(), owner, remind -> {
            if (remind == null) {
                return;
            }
            String repeat = "0000000" + Integer.toBinaryString(remind.getRepeat());
            repeat = new StringBuilder(repeat.substring(repeat.length() - 7)).reverse().toString();
            AppDatabase appDatabase = AppModule.provideAppDatabase(context());
            appDatabase.sedentaryReminderDao().deleteAll();
            appDatabase.sedentaryReminderDao().insert(new SedentaryReminderModel(remind.getStart_time_hour(),
                    remind.getEnd_time_hour(), 0, 0, repeat, remind.getSwitch_flag() == 1,
                    remind.getStart_time_min(), remind.getEnd_time_min()));
        });
    }

    /**
     * Once the heart-rate listeners have stored new readings, today's row goes to the home screen.
     */
    public static void getHeartrate(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getHeartdataListLiveData(), owner, list -> {
            if (isnewHeartrate) {
                isnewHeartrate = false;
                List<EveryDayHeartRate> today = AppModule.provideAppDatabase(context()).everyDayHRDao()
                        .getTodayHeartNewRatesWithOutLiveData(SN88Constant.getDate(context()));
                if (today.size() > 0 && StepsFragment.mListener != null) {
                    StepsFragment.mListener.updateHR(today.get(today.size() - 1));
                }
            }
        });
    }

    private static int lastWorkoutStart;

    /**
     * Each workout the watch reports is stored once: start time as the clock time a phone-tracked
     * workout shows (RunFragment), distance in kilometres.
     */
    public static void getMixWorkoutdata(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getMixsportsdataListLiveData(), owner, list -> {
            if (list == null) {
                return;
            }
            String macAddress = SN88Constant.getMacAddress(context());
            int deviceName = SN88Constant.getConnectedDevice(context());
            int newest = lastWorkoutStart;
            for (MixWorkoutSportsData workout : list) {
                if (workout.getStartTime() <= lastWorkoutStart) {
                    continue;
                }
                Date date = SN88Constant.getDateFromString(context(),
                        SN88Constant.getISTFromUnixwithDateonlydate(workout.getStartTime()), "yyyy/MM/dd");
                SportsDetails sportsDetails = new SportsDetails(deviceName, macAddress, workout.getSport_type(), date,
                        0, 0, 0, workout.getTotalTime(), SN88Constant.getISTFromUnix(workout.getStartTime()), workout.getDistance() / 1000d,
                        workout.getCalories(), workout.getStep(), workout.getMaxHr(), workout.getAvgHr(),
                        0, 0, 0, 0, 0, 0, 0, 0);
                AppModule.provideAppDatabase(context()).sportsDetailsDao().insert(sportsDetails);
                newest = Math.max(newest, workout.getStartTime());
            }
            lastWorkoutStart = newest;
        });
    }

    public static void getBatteryStatus(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getBatteryStatus(), owner, percent -> {
            if (percent == null) {
                return;
            }
            SN88Constant.setgetbatterypercent(context(), String.valueOf(percent));
            if (owner instanceof OnbatteryChange) {
                ((OnbatteryChange) owner).OnPercentageChange(percent);
            }
        });
    }

    /**
     * The step goal the user saved is kept where the goal notifications read it, and handed to a
     * screen that shows it.
     */
    public static void getUserSavedSteps(LifecycleOwner owner) {
        if (!userDetailsOwners.add(owner)) {
            return;
        }
        observe(AppModule.provideAppDatabase(context()).userDetailsDao().get(), owner, userDetails -> {
            if (userDetails == null) {
                return;
            }
            SharedPreferences.Editor editor = PrefUtils.getSharedPreference(context()).edit();
            editor.putInt("GOAL_STEPS", userDetails.goal_steps);
            editor.commit();
            if (owner instanceof GetUserDetails) {
                ((GetUserDetails) owner).onUserDetails(userDetails);
            }
        });
    }

    public static void getDndData(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getDonotdisturbData(), owner, summary -> {
            if (summary == null) {
                return;
            }
            ReceiveSettingData settingData = new ReceiveSettingData();
            settingData.setNotDisturbSwitch(summary.getSwit());
            SN88Constant.setDNDStatus(context(), summary.getSwit());
            if (DonotDistrubMenuFragment.mListener != null) {
                DonotDistrubMenuFragment.mListener.onDND(settingData);
            }
            if (FeatureMenuFragment.mListener != null) {
                FeatureMenuFragment.mListener.onDND_device(settingData);
            }
        });
    }

    public static void getActivitiesAction(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getActivitiesAction(), owner, action -> {
            if (action != null && RunFragment.mListener != null) {
                RunFragment.mListener.OnActionCHanged(action);
            }
        });
    }

    public static void getHeartRateDetails(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getHeartRateActivity(), owner, heart -> {
            if (heart != null && RunFragment.mListener != null) {
                RunFragment.mListener.onHeartRateChanged(heart);
            }
        });
    }

    /**
     * The alarms the watch reports replace the stored ones, in the form the alarm screens store.
     */
    public static void getAlarmDetails(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getAlarmdataListLiveData(), owner, alarms -> {
            if (isNewAlarm && alarms != null) {
                isNewAlarm = false;
                List<AlarmModel> models = new ArrayList<>();
                for (K6_SendAlarmInfoStruct alarm : alarms) {
                    models.add(new AlarmModel(alarm.getHour(), alarm.getMin(), alarmDays(alarm.getWeek_repeat()), 1,
                            alarm.getOnoff() == 1));
                }
                AppDatabase appDatabase = AppModule.provideAppDatabase(context());
                appDatabase.alarmDao().deleteAll();
                appDatabase.alarmDao().insert(models);
            }
        });
    }

    /**
     * The repeat value back as the alarm screens' seven days from Monday, undoing how they send
     * it: 254 for no repeat, one day by getRepeatValueSN88 (Sunday 1, Monday 2 ...), several days
     * by getRepeat (Monday bit 0 ... Sunday bit 6).
     */
    private static String alarmDays(int repeat) {
        if (repeat == 254) {
            return "0000000";
        }
        StringBuilder days = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            int bit = Integer.bitCount(repeat) == 1 ? 1 << ((day + 1) % 7) : 1 << day;
            days.append((repeat & bit) != 0 ? '1' : '0');
        }
        return days.toString();
    }

    public static void getDeviceData(LifecycleOwner owner) {
        observe(BtManager.INSTANCE.getDeviceData(), owner, info -> {
            if (info == null) {
                return;
            }
            if (owner instanceof DevicedataDetails) {
                ((DevicedataDetails) owner).onDevicedatachanged(info);
            } else if (AboutFragment.mListener != null) {
                AboutFragment.mListener.onDevicedatachanged(info);
            }
        });
    }

    /**
     * The profile goes to the watch as one mix-info property: the UserModel fields in order, each
     * as two bytes, low byte first.
     */
    public static void sendUserData(UserModel userModel) {
        int[] fields = {userModel.getUserId(), userModel.getUnit(), userModel.getAge(), userModel.getSex(),
                userModel.getHeight(), userModel.getWeight(), userModel.getGoalSteps(),
                userModel.getSedentaryThreshold(), userModel.getGoalCalorie(), userModel.getGoalDistance(),
                userModel.getGoalSleep()};
        byte[] data = new byte[fields.length * 2];
        for (int i = 0; i < fields.length; i++) {
            data[2 * i] = (byte) fields[i];
            data[2 * i + 1] = (byte) (fields[i] >> 8);
        }
        List<K6_MixInfoStruct.Property> properties = new ArrayList<>();
        properties.add(new K6_MixInfoStruct.Property(USER_INFO_PROPERTY, data));
        SN88Constant.getIk6Obj().sendMixInfo(new K6_MixInfoStruct(properties));
    }

    public static void handleNotifications(byte type, String message, String title) {
        BtManager.INSTANCE.syncMessage(type, message, title);
    }

    /**
     * Sent only while "Incoming Call" is on in the app list setting, as for the Delta watch; state
     * is 1 for a known caller and 0 for an unknown one.
     */
    public static void handleCallNotifications(int state, String number) {
        Log.d(TAG, "call " + state);
        if (SN88Constant.getAppListIndex(context(), "Incoming Call")) {
            BtManager.INSTANCE.syncCall(number);
        }
    }

    public static void handleCancellCallNotifications() {
        BtManager.INSTANCE.syncCancelCall();
    }

    /**
     * A media key press: a down event and its matching up event.
     */
    public static void sendMusicKeyEvent(int keyCode) {
        if (mAudioManager == null) {
            return;
        }
        long eventtime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0);
        mAudioManager.dispatchMediaKeyEvent(downEvent);
        mAudioManager.dispatchMediaKeyEvent(KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP));
    }

    /**
     * The half-goal and goal notifications, each shown once a day, as for the Delta watch.
     */
    public static void handleStepscount(int stepscount) {
        Context context = context();
        int goal_step = PrefUtils.getSharedPreference(context).getInt("GOAL_STEPS", 0);
        if (goal_step == 0) {
            return;
        }
        if (stepscount >= goal_step / 2 && stepscount < goal_step && !SN88Constant.getrepeteNotistatus(context, "halfGoal")) {
            String msg = (goal_step - stepscount) + " steps more to complete your goal for today Happy walking";
            com.talraTix.wristgear.utils.Utils.showNotification(context, msg, "Just few more steps to go!");
            SN88Constant.setAepeteNotistatus(context, true, false);
        } else if (stepscount >= goal_step && !SN88Constant.getrepeteNotistatus(context, "FullGoal")) {
            String msg = "Goal achieved! . You\u2019re killing it,keep it up we can have this for now";
            com.talraTix.wristgear.utils.Utils.showNotification(context, msg, "Acme Band");
            SN88Constant.setAepeteNotistatus(context, true, true);
        }
    }

    /**
     * Today's rows of every measurement, so the watch the user switched to fills the day alone.
     */
    public static void delete_current_day_data() {
        AppDatabase appDatabase = AppModule.provideAppDatabase(App.mContext);
        String today = SN88Constant.getTodaysDatesString("yyyy/MM/dd");
        Date todayDate = SN88Constant.getDate(App.mContext);
        appDatabase.cRPStepsInfoDao().deletetodayData(today);
        appDatabase.everyDayHRDao().deleteHeartRate(todayDate);
        appDatabase.bloodOxygen().delete_today_oxyData(today);
        appDatabase.sportsDetailsDao().deleteSportstodayData(todayDate);
        appDatabase.sleepDetailsDao().deleteAll(SN88Constant.getYesterdayDate(App.mContext));
    }
}

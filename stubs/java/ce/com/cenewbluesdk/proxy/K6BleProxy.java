/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.proxy;

import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.k6.K6NoDisturbSummary;
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MUSIC_CONTROL;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_BP;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_O2;
import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_Sleep;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import watchstub.Watch;

/**
 * The link to a Flash watch. Setting an address connects to that watch when it is nearby; once connected the watch
 * reports its device info, battery, the settings the app sent it and everything it measured, each under its RCVD_*
 * key. Sends are kept in the watch state while connected and answered under their SEND_* key.
 */
public class K6BleProxy implements Watch.Sink {
    private static final String CONNECT_STATE = "RCVD_BLUE_CONNECT_STATE_CHANGE";
    /** The watch state's sleep types (0 awake, 1 light, 2 deep) as a Flash watch codes them. */
    private static final int[] SLEEP_CODES = {4, 3, 2};

    private final Map<String, List<K6BleDataResult>> listeners = new LinkedHashMap<>();
    private final SendHelper sendHelper = new SendHelper();
    private final IK6AnalysiDevRcvDataManager receiver = new IK6AnalysiDevRcvDataManager() {
        @Override
        public void addBleDataResultListner(String key, K6BleDataResult listener) {
            add(key, listener);
        }
    };
    private String address;

    K6BleProxy() {
        Watch.flashSink = this;
    }

    /** One listener per key and class: a listener replaces an earlier one of its own class. */
    private synchronized void add(String key, K6BleDataResult listener) {
        List<K6BleDataResult> list = listeners.get(key);
        if (list == null) listeners.put(key, list = new ArrayList<>());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass() == listener.getClass()) {
                list.set(i, listener);
                return;
            }
        }
        list.add(listener);
    }

    private synchronized void deliver(final String key, final Object value) {
        List<K6BleDataResult> list = listeners.get(key);
        if (list == null || value == null) return;
        for (final K6BleDataResult listener : new ArrayList<>(list)) {
            Watch.post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    listener.bleDataResult(value);
                }
            });
        }
    }

    @Override
    public void raise(String event, Object value) {
        if (event.startsWith("RCVD_") || event.startsWith("SEND_")) deliver(event, value);
    }

    public IK6SendDataManager getSendHelper() {
        return sendHelper;
    }

    public IK6AnalysiDevRcvDataManager getK6AnalysiDevManager() {
        return receiver;
    }

    private boolean connected() {
        return Watch.flashMac != null;
    }

    public boolean isConnectOK() {
        return connected();
    }

    public void setBlueAddress(String address) {
        this.address = address;
        reConnectDirect();
    }

    public void reConnectDirect() {
        // Connects at once from the watch state, with no Bluetooth LE link such as the SDK opens,
        // then replays everything the watch holds through sync.
        if (address == null || connected() || Watch.find(address) == null || !Watch.bluetoothOn()) return;
        Watch.flashMac = address;
        Watch.flashSink = this;
        deliver(CONNECT_STATE, 1);
        sync();
    }

    public void disConnect() {
        if (!connected()) return;
        Watch.flashMac = null;
        deliver(CONNECT_STATE, 0);
    }

    /** Also forgets the address, so nothing reconnects to it. */
    public void forceDisConnect() {
        address = null;
        disConnect();
    }

    public void sendData(CEDevData data) {
        keep("data", data);
    }

    public void modifyDial(String backgroundPath, int width, int height, int timePosition, int timeUp, int timeDown,
                           int color, int x) {
        keep("watchFaceBackground", backgroundPath);
        modifyDial(timePosition, timeUp, timeDown, color, false);
    }

    public void modifyDial(int timePosition, int timeUp, int timeDown, int color, boolean b) {
        keep("watchFaceLayout", new int[]{timePosition, timeUp, timeDown, color});
        result("SEND_WATCH_FACE_AND_NOTIFICATION_SET_k6");
    }

    /** The watch takes the whole file at once. */
    public void startFileTrans(String json) {
        keep("file", json);
        result("SEND_DATA_TYPE_WATCH_FACE_INFO");
        if (connected()) deliver("RCVD_BLE_FILE_DOWNLOAD_PROGRESS", 100);
    }

    public void startOta(String json) {
        keep("ota", json);
        result("SEND_OTA_DATA_k6");
        if (connected()) deliver("RCVD_OTA_PROGRESS_k6", 100);
    }

    private boolean keep(String what, Object value) {
        if (connected()) Watch.put(what, value);
        return connected();
    }

    private void result(String key) {
        deliver(key, connected() ? 1 : 0);
    }

    private void sync() {
        deliver("RCVD_devInfo_k6", new K6_DevInfoStruct(Watch.firmware, Watch.hardwareId, Watch.customerId));
        deliver("RCVD_battery_k6", Watch.battery);
        Object alarms = Watch.got("alarms");
        if (alarms instanceof List) deliver("RCVD_ALARM_k6", new ArrayList<>((List<?>) alarms));
        deliverKept("RCVD_SITTING_REMIND_k6", "sedentary", K6_SittingRemind.class);
        deliverKept("RCVD_K6_DATA_TYPE_DRINK_ALARM", "drinking", K6_DATA_TYPE_DRINK_ALARM.class);
        deliverKept("RCVD_TIME_TYPE", "time", K6_CESyncTime.class);
        deliverKept("RCVD_NO_DISTURB_k6", "doNotDisturb", K6NoDisturbSummary.class);
        deliverKept("RCVD_K6_DATA_TYPE_HAND_RISE_SWITCH", "raiseHand", K6_DATA_TYPE_HAND_RISE_SWITCH.class);
        deliverKept("RCVD_K6_DATA_TYPE_HEART_AUTO_SWITCH", "heartAuto", K6_DATA_TYPE_HEART_AUTO_SWITCH.class);
        deliverKept("RCVD_DEV_UNITSET_k6", "units", K6_UnitSettingStruct.class);

        // each record carries the day's running totals since midnight, calories in thousandths of a kcal
        ArrayList<K6_Sport> sports = new ArrayList<>();
        String day = null;
        int steps = 0, meters = 0, calories = 0;
        for (Watch.Reading r : Watch.measured(Watch.STEPS)) {
            String date = String.format("%tF", r.time);
            if (!date.equals(day)) {
                day = date;
                steps = meters = calories = 0;
            }
            steps += r.values[0];
            meters += r.values[1];
            calories += r.values[2] * 1000;
            sports.add(new K6_Sport(seconds(r.time), steps, meters, calories, seconds(r.end) - seconds(r.time)));
        }
        deliver("RCVD_SPORT_DATA_k6", sports);
        // one list a night: fell asleep (1), then each state from its start (light 3, deep 2, awake 4), woke up (4)
        List<Watch.Reading> sleep = Watch.measured(Watch.SLEEP);
        ArrayList<K6_Sleep> night = new ArrayList<>();
        for (int i = 0; i < sleep.size(); i++) {
            Watch.Reading r = sleep.get(i);
            if (night.isEmpty()) night.add(new K6_Sleep(1, seconds(r.time)));
            night.add(new K6_Sleep(SLEEP_CODES[r.values[0]], seconds(r.time)));
            if (i + 1 == sleep.size() || sleep.get(i + 1).time > r.end) {
                night.add(new K6_Sleep(4, seconds(r.end)));
                deliver("RCVD_SLEEP_DATA_k6", night);
                night = new ArrayList<>();
            }
        }
        ArrayList<K6_HeartStruct> hearts = new ArrayList<>();
        for (Watch.Reading r : Watch.measured(Watch.HEART)) {
            hearts.add(new K6_HeartStruct(r.values[0], r.time));
        }
        deliver("RCVD_Daily_Heart_k6", hearts);
        ArrayList<K6_DATA_TYPE_REAL_O2> oxygen = new ArrayList<>();
        for (Watch.Reading r : Watch.measured(Watch.OXYGEN)) {
            oxygen.add(new K6_DATA_TYPE_REAL_O2(seconds(r.time), r.values[0]));
        }
        deliver("RCVD_DATA_TYPE_REAL_O2", oxygen);
        ArrayList<K6_DATA_TYPE_REAL_BP> pressure = new ArrayList<>();
        for (Watch.Reading r : Watch.measured(Watch.PRESSURE)) {
            pressure.add(new K6_DATA_TYPE_REAL_BP(seconds(r.time), r.values[0], r.values[1]));
        }
        deliver("RCVD_DATA_TYPE_REAL_BP", pressure);
        ArrayList<K6_Mix_sport_Struct> workouts = new ArrayList<>();
        for (Watch.Reading r : Watch.measured(Watch.WORKOUT)) {
            int total = Math.max(1, seconds(r.end) - seconds(r.time));
            int speed = r.values[2] * 3600 / total;
            workouts.add(new K6_Mix_sport_Struct(r.values[0], seconds(r.time), seconds(r.end), total, r.values[1],
                    r.values[2], r.values[3] * 1000, speed, speed, r.values[4], r.values[5]));
        }
        deliver("RCVD_MIX_SPORT_DATA_k6", workouts);
    }

    private void deliverKept(String key, String what, Class<?> type) {
        Object value = Watch.got(what);
        if (type.isInstance(value)) deliver(key, value);
    }

    private static int seconds(long millis) {
        return (int) (millis / 1000);
    }

    private class SendHelper implements IK6SendDataManager {
        @Override
        public void addSendDataResultListner(String key, K6BleDataResult listener) {
            add(key, listener);
        }

        @Override
        public void sendDevicePairFinish(byte state) {
            keep("pair", (int) state);
            result("SEND_PAIR_FINISH_k6");
        }

        @Override
        public void sendMixInfo(K6_MixInfoStruct info) {
            keep("mixInfo", info);
        }

        @Override
        public void sendTime(K6_CESyncTime time) {
            if (keep("time", time)) Watch.put("timeFormat", (int) time.getFormat());
            result("SEND_TIME_k6");
        }

        @Override
        public void sendK6_DATA_TYPE_MUSIC_CONTROL(K6_DATA_TYPE_MUSIC_CONTROL control) {
            keep("music", control);
        }

        @Override
        public void sendMessage_notice(K6_MessageNoticeStruct notice) {
            keep("message", notice);
        }

        @Override
        public void sendCall() {
            keep("call", "end");
        }

        @Override
        public void sendDeviceRestart() {
            keep("reset", true);
        }

        @Override
        public void sendK6_SEND_DATA_TYPE_FIND_PHONE(K6_DATA_TYPE_FIND_PHONE_OR_DEVICE find) {
            keep("findDevice", find);
            result("SEND_DATA_TYPE_FIND_PHONE");
        }

        @Override
        public void sendPhotoSwitch(boolean on) {
            keep("camera", on);
        }

        @Override
        public void sendAlarmInfo(List<K6_SendAlarmInfoStruct> alarms) {
            keep("alarms", new ArrayList<>(alarms));
        }

        @Override
        public void sendK6_DATA_TYPE_HEART_AUTO_SWITCH(K6_DATA_TYPE_HEART_AUTO_SWITCH heartAuto) {
            keep("heartAuto", heartAuto);
        }

        @Override
        public void sendK6_DATA_TYPE_HAND_RISE_SWITCH(K6_DATA_TYPE_HAND_RISE_SWITCH handRise) {
            keep("raiseHand", handRise);
            result("SEND_DATA_TYPE_HAND_RISE_SWITCH");
        }

        @Override
        public void sendUnitSetting(K6_UnitSettingStruct units) {
            keep("units", units);
        }

        @Override
        public void sendNoDisturb(List<K6_NoDisturb> periods, int onOff) {
            keep("doNotDisturb", new K6NoDisturbSummary(onOff, new ArrayList<>(periods)));
            result("SEND_FORGET_DISTURB_k6");
        }

        @Override
        public void sendSittingRemind(K6_SittingRemind remind) {
            keep("sedentary", remind);
        }

        @Override
        public void sendK6_DATA_TYPE_DRINK_ALARM(K6_DATA_TYPE_DRINK_ALARM drink) {
            keep("drinking", drink);
        }

        @Override
        public void sendWeatherInfo(K6_SendWeatherStruct weather) {
            keep("weather", weather);
        }

        @Override
        public void sendAppSport(K6_SEND_APP_SPORT_STRUCT sport) {
            keep("appSport", sport);
        }

        @Override
        public void sendK6_DATA_TYPE_WATCH_FACE_SYNC(int index) {
            keep("watchFace", index);
            result("SEND_K6_DATA_TYPE_WATCH_FACE_SYNC");
        }
    }
}

/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn;

import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceBackgroundInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo;
import com.crrepa.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import watchstub.Watch;

/**
 * The link to a connected Delta watch. Sends are kept in the watch state (under the names given in the README) while
 * the link is up; queries and syncs are answered from it through the listeners set here.
 */
public class CRPBleConnection implements Watch.Sink {
    static final int STATE_DISCONNECTED = 0;
    static final int STATE_CONNECTING = 1;
    static final int STATE_CONNECTED = 2;
    /** 255 is what the watch reports for a measurement it has no value for. */
    private static final int NO_VALUE = 255;

    static CRPBleConnection live;

    private final String macAddress;
    private CRPBleConnectionStateListener stateListener;
    private CRPBloodOxygenChangeListener oxygenListener;
    private CRPBloodPressureChangeListener pressureListener;
    private CRPCameraOperationListener cameraListener;
    private CRPDeviceBatteryListener batteryListener;
    private CRPHeartRateChangeListener heartRateListener;
    private CRPPhoneOperationListener phoneListener;
    private CRPSleepChangeListener sleepListener;
    private CRPStepChangeListener stepListener;
    private CRPFileTransListener fileListener;

    CRPBleConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    void report(final int state) {
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) stateListener.onConnectionStateChange(state);
            }
        });
    }

    private boolean connected() {
        return live == this && macAddress.equalsIgnoreCase(String.valueOf(Watch.deltaMac));
    }

    /**
     * Unlike the SDK, which writes each setting over Bluetooth to the watch, this stub only hands
     * the value to Watch.put. It does so only while connected() holds; otherwise the call is
     * dropped with no error and no callback.
     */
    private void keep(String what, Object value) {
        if (connected()) Watch.put(what, value);
    }

    @Override
    public void raise(final String event, final Object value) {
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if ("takePhoto".equals(event) && cameraListener != null) {
                    cameraListener.onTakePhoto();
                } else if ("operation".equals(event) && phoneListener != null) {
                    phoneListener.onOperationChange((Integer) value);
                } else if ("progress".equals(event) && fileListener != null) {
                    fileListener.onTransProgressChanged((Integer) value);
                    if ((Integer) value >= 100) fileListener.onTransCompleted();
                }
            }
        });
    }

    /** Closes the link without a callback. */
    public void close() {
        if (live == this) {
            live = null;
            Watch.deltaMac = null;
            Watch.deltaSink = null;
        }
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        stateListener = listener;
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener listener) {
        oxygenListener = listener;
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener listener) {
        pressureListener = listener;
    }

    public void setCameraOperationListener(CRPCameraOperationListener listener) {
        cameraListener = listener;
    }

    public void setDeviceBatteryListener(CRPDeviceBatteryListener listener) {
        batteryListener = listener;
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        heartRateListener = listener;
    }

    public void setPhoneOperationListener(CRPPhoneOperationListener listener) {
        phoneListener = listener;
    }

    public void setSleepChangeListener(CRPSleepChangeListener listener) {
        sleepListener = listener;
    }

    public void setStepChangeListener(CRPStepChangeListener listener) {
        stepListener = listener;
    }

    public void reset() {
        keep("reset", true);
    }

    public void findDevice() {
        keep("findDevice", true);
    }

    public void switchCameraView() {
        keep("camera", true);
    }

    public void syncTime() {
        keep("time", System.currentTimeMillis());
    }

    public void sendTimeSystem(byte format) {
        keep("timeFormat", (int) format);
    }

    public void sendUserInfo(CRPUserInfo info) {
        keep("userInfo", info);
    }

    public void sendGoalSteps(int steps) {
        keep("goalSteps", steps);
    }

    /** Answers the goal last sent, 0 when none was. */
    public void queryGoalStep(final CRPDeviceGoalStepCallback callback) {
        // Queries in this stub never ask a watch. They answer from values already recorded in
        // Watch, and a query made while not connected gets no callback at all.
        if (!connected()) return;
        final Object goal = Watch.got("goalSteps");
        Watch.post(new Runnable() {
            @Override
            public void run() {
                callback.onGoalStep(goal == null ? 0 : (Integer) goal);
            }
        });
    }

    public void sendAlarmClock(CRPAlarmClockInfo info) {
        keep("alarm", info);
    }

    /** Answers the last alarm sent under each id. */
    public void queryAllAlarmClock(final CRPDeviceAlarmClockCallback callback) {
        if (!connected()) return;
        Map<Integer, CRPAlarmClockInfo> byId = new LinkedHashMap<>();
        for (Object o : Watch.gotAll("alarm")) {
            byId.put(((CRPAlarmClockInfo) o).getId(), (CRPAlarmClockInfo) o);
        }
        final List<CRPAlarmClockInfo> alarms = new ArrayList<>(byId.values());
        Watch.post(new Runnable() {
            @Override
            public void run() {
                callback.onAlarmClock(alarms);
            }
        });
    }

    public void sendDoNotDistrubTime(CRPPeriodTimeInfo info) {
        keep("doNotDisturb", info);
    }

    /** Answers the period last sent; 00:00-00:00 (off) when none was. */
    public void queryDoNotDistrubTime(final CRPDevicePeriodTimeCallback callback) {
        if (!connected()) return;
        Object sent = Watch.got("doNotDisturb");
        final CRPPeriodTimeInfo info = sent != null ? (CRPPeriodTimeInfo) sent : new CRPPeriodTimeInfo(0, 0, 0, 0);
        Watch.post(new Runnable() {
            @Override
            public void run() {
                callback.onPeriodTime(1, info);
            }
        });
    }

    public void sendSedentaryReminder(boolean enable) {
        keep("sedentary", enable);
    }

    public void sendSedentaryReminderPeriod(CRPSedentaryReminderPeriodInfo info) {
        keep("sedentaryPeriod", info);
    }

    public void querySedentaryReminder(final CRPDeviceSedentaryReminderCallback callback) {
        if (!connected() || callback == null) return;
        final Object sent = Watch.got("sedentary");
        Watch.post(new Runnable() {
            @Override
            public void run() {
                callback.onSedentaryReminder(sent != null && (Boolean) sent);
            }
        });
    }

    public void sendMessage(CRPMessageInfo info) {
        keep("message", info);
    }

    public void sendCall0ffHook() {
        keep("call", "offHook");
    }

    public void sendTodayWeather(CRPTodayWeatherInfo info) {
        keep("weather", info);
    }

    public void sendFutureWeather(CRPFutureWeatherInfo info) {
        keep("futureWeather", info);
    }

    public void sendDisplayWatchFace(byte index) {
        keep("watchFace", (int) index);
    }

    public void sendWatchFaceLayout(CRPWatchFaceLayoutInfo info) {
        keep("watchFaceLayout", info);
    }

    /**
     * The timeout argument is never read in this stub, and no file goes over Bluetooth. transfer()
     * reports start, progress 100 and completion together in one posted step.
     */
    public void sendWatchFace(CRPCustomizeWatchFaceInfo info, CRPFileTransListener listener, int timeout) {
        keep("file", info);
        transfer(listener);
    }

    public void sendWatchFaceBackground(CRPWatchFaceBackgroundInfo info, CRPFileTransListener listener) {
        keep("watchFaceBackground", info);
        transfer(listener);
    }

    /** The watch takes the whole file at once; without a link the transfer fails. */
    private void transfer(final CRPFileTransListener listener) {
        fileListener = listener;
        if (listener == null) return;
        final boolean ok = connected();
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    listener.onError(1);
                    return;
                }
                listener.onTransProgressStarting();
                listener.onTransProgressChanged(100);
                listener.onTransCompleted();
            }
        });
    }

    public void queryFrimwareVersion(final CRPDeviceFirmwareVersionCallback callback) {
        if (!connected()) return;
        final String version = Watch.firmware;
        Watch.post(new Runnable() {
            @Override
            public void run() {
                callback.onDeviceFirmwareVersion(version);
            }
        });
    }

    public void queryDeviceBattery() {
        if (!connected()) return;
        final int battery = Watch.battery;
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (batteryListener != null) batteryListener.onDeviceBattery(battery);
            }
        });
    }

    public void syncStep() {
        if (!connected()) return;
        final CRPStepInfo info = stepInfo(0);
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (stepListener != null) stepListener.onStepChange(info);
            }
        });
    }

    /** 1: yesterday, 2: the day before. */
    public void syncPastStep(final byte timeType) {
        if (!connected()) return;
        final CRPStepInfo info = stepInfo(timeType);
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (stepListener != null) stepListener.onPastStepChange(timeType, info);
            }
        });
    }

    private static CRPStepInfo stepInfo(int daysAgo) {
        int steps = 0, distance = 0, calories = 0;
        for (Watch.Reading r : Watch.measuredOn(Watch.STEPS, daysAgo)) {
            steps += r.values[0];
            distance += r.values[1];
            calories += r.values[2];
        }
        return new CRPStepInfo(steps, distance, calories, (int) (dayStart(daysAgo) / 1000));
    }

    /** The night that ended today. */
    public void syncSleep() {
        if (!connected()) return;
        final CRPSleepInfo info = sleepInfo(0);
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (sleepListener != null) sleepListener.onSleepChange(info);
            }
        });
    }

    /** 3: the night that ended yesterday, 4: the one before. */
    public void syncPastSleep(final byte timeType) {
        if (!connected()) return;
        final CRPSleepInfo info = sleepInfo(timeType - 2);
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (sleepListener != null) sleepListener.onPastSleepChange(timeType, info);
            }
        });
    }

    private static CRPSleepInfo sleepInfo(int daysAgo) {
        CRPSleepInfo info = new CRPSleepInfo();
        List<CRPSleepInfo.DetailBean> details = new ArrayList<>();
        int[] byType = new int[3];
        int total = 0;
        for (Watch.Reading r : Watch.measuredOn(Watch.SLEEP, daysAgo)) {
            CRPSleepInfo.DetailBean detail = new CRPSleepInfo.DetailBean();
            int minutes = (int) ((r.end - r.time) / 60000);
            detail.setType(r.values[0]);
            detail.setStartTime(minuteOfDay(r.time));
            detail.setEndTime(minuteOfDay(r.end));
            detail.setTotalTime(minutes);
            details.add(detail);
            if (r.values[0] >= 0 && r.values[0] < 3) byType[r.values[0]] += minutes;
            if (r.values[0] != 0) total += minutes;
        }
        info.setDetails(details.isEmpty() ? null : details); // no night slept: no details
        info.setSoberTime(byType[0]);
        info.setLightTime(byType[1]);
        info.setRestfulTime(byType[2]);
        info.setTotalTime(total);
        return info;
    }

    /**
     * 1: today's readings, any other value: yesterday's. The day comes as 288 five-minute slots from
     * midnight, each the last reading in it or 0.
     */
    public void queryTodayHeartRate(int type) {
        if (!connected()) return;
        boolean today = type == 1;
        long start = dayStart(today ? 0 : 1);
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < 288; i++) slots.add(0);
        for (Watch.Reading r : Watch.measuredOn(Watch.HEART, today ? 0 : 1)) {
            int slot = (int) ((r.time - start) / 300000L);
            if (slot >= 0 && slot < 288) slots.set(slot, r.values[0]);
        }
        final CRPHeartRateInfo info = new CRPHeartRateInfo(start, slots,
                today ? CRPHeartRateInfo.HeartRateType.TODAY_HEART_RATE : CRPHeartRateInfo.HeartRateType.YESTERDAY_HEART_RATE);
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (heartRateListener != null) heartRateListener.on24HourMeasureResult(info);
            }
        });
    }

    /** The workouts, newest first. */
    public void queryMovementHeartRate() {
        if (!connected()) return;
        final List<CRPMovementHeartRateInfo> list = new ArrayList<>();
        for (Watch.Reading r : Watch.measured(Watch.WORKOUT)) {
            list.add(0, new CRPMovementHeartRateInfo(r.values[0], r.time, r.end, (int) ((r.end - r.time) / 1000),
                    r.values[1], r.values[2], r.values[3]));
        }
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (heartRateListener != null) heartRateListener.onMovementMeasureResult(list);
            }
        });
    }

    /** The heart rates measured during one of the last workouts (FIRST_HEART_RATE: the newest). */
    public void queryLastDynamicRate(final CRPHistoryDynamicRateType type) {
        if (!connected()) return;
        List<Watch.Reading> workouts = Watch.measured(Watch.WORKOUT);
        int index = workouts.size() - 1 - type.ordinal();
        List<Watch.Reading> readings = new ArrayList<>();
        long start = 0;
        if (index >= 0) {
            Watch.Reading workout = workouts.get(index);
            start = workout.time;
            for (Watch.Reading r : Watch.measured(Watch.HEART)) {
                if (r.time >= workout.time && r.time <= workout.end) readings.add(r);
            }
        }
        final CRPHeartRateInfo info = new CRPHeartRateInfo(start, values(readings),
                CRPHeartRateInfo.HeartRateType.MOVEMENT_HEART_RATE);
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (heartRateListener != null) heartRateListener.onMeasureComplete(type, info);
            }
        });
    }

    public void startMeasureOnceHeartRate() {
        // No measurement is taken in this stub. onMeasuring and onOnceMeasureComplete both get the
        // latest recorded heart reading at once, or 0 when none is recorded.
        if (!connected()) return;
        Watch.Reading latest = Watch.latest(Watch.HEART);
        final int bpm = latest == null ? 0 : latest.values[0];
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (heartRateListener == null) return;
                heartRateListener.onMeasuring(bpm);
                heartRateListener.onOnceMeasureComplete(bpm);
            }
        });
    }

    public void enableTimingMeasureHeartRate(int minutes) {
        keep("heartAuto", minutes);
    }

    public void disableTimingMeasureHeartRate() {
        keep("heartAuto", 0);
    }

    public void startMeasureBloodOxygen() {
        if (!connected()) return;
        Watch.Reading latest = Watch.latest(Watch.OXYGEN);
        final int percent = latest == null ? NO_VALUE : latest.values[0];
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (oxygenListener != null) oxygenListener.onBloodOxygenChange(percent);
            }
        });
    }

    public void startMeasureBloodPressure() {
        if (!connected()) return;
        Watch.Reading latest = Watch.latest(Watch.PRESSURE);
        final int systolic = latest == null ? NO_VALUE : latest.values[0];
        final int diastolic = latest == null ? NO_VALUE : latest.values[1];
        Watch.post(new Runnable() {
            @Override
            public void run() {
                if (pressureListener != null) pressureListener.onBloodPressureChange(systolic, diastolic);
            }
        });
    }

    private static List<Integer> values(List<Watch.Reading> readings) {
        List<Integer> values = new ArrayList<>();
        for (Watch.Reading r : readings) values.add(r.values[0]);
        return values;
    }

    private static long dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day.getTimeInMillis();
    }

    private static int minuteOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }
}

/*
 * Stand-in for the watch behind the watch SDKs (com.crrepa.ble, ce.com.cenewbluesdk, com.valbelia, com.mediatek):
 * the one small state that the SDK stand-ins answer from and write to. A run or a test sets the watches nearby and
 * what the watch measured, reads back what the app sent, and raises the watch's own events. Every SDK callback is
 * posted on the main looper, as a BLE SDK delivers it.
 */
package watchstub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Watch {

    /** A watch in radio range. pid is the K6 product id a Flash watch advertises (0: none). */
    public static final class Nearby {
        public final String name;
        public final String mac;
        public final int rssi;
        public final int pid;

        Nearby(String name, String mac, int rssi, int pid) {
            this.name = name;
            this.mac = mac;
            this.rssi = rssi;
            this.pid = pid;
        }
    }

    /** One measurement: when it started and ended (epoch ms; equal for a single reading) and its values. */
    public static final class Reading {
        public final long time;
        public final long end;
        public final int[] values;

        Reading(long time, long end, int... values) {
            this.time = time;
            this.end = end;
            this.values = values;
        }
    }

    /** What a connected SDK stand-in does with an event the watch raises. */
    public interface Sink {
        void raise(String event, Object value);
    }

    public static final String STEPS = "steps";
    public static final String SLEEP = "sleep";
    public static final String HEART = "heart";
    public static final String OXYGEN = "oxygen";
    public static final String PRESSURE = "pressure";
    public static final String WORKOUT = "workout";

    private static final List<Nearby> nearby = new ArrayList<>();
    private static final Map<String, List<Reading>> measured = new LinkedHashMap<>();
    private static final Map<String, List<Object>> got = new LinkedHashMap<>();

    public static int battery = 100;
    public static String firmware = "1.0.0";
    public static int hardwareId = 1;
    public static int customerId = 1;
    /** Connection state and device type of a KCT watch (3: connected). */
    public static int kctState = 0;
    public static int kctDeviceType = 1;

    /** MAC of the watch connected through the CRP SDK (Delta) or the K6 SDK (Flash), null when none. */
    public static String deltaMac;
    public static String flashMac;

    public static Sink deltaSink;
    public static Sink flashSink;

    private Watch() {
    }

    /** Back to no watch nearby, nothing measured, nothing sent, nothing connected. */
    public static void reset() {
        nearby.clear();
        measured.clear();
        got.clear();
        battery = 100;
        firmware = "1.0.0";
        hardwareId = 1;
        customerId = 1;
        kctState = 0;
        kctDeviceType = 1;
        deltaMac = null;
        flashMac = null;
        deltaSink = null;
    }

    public static void addWatch(String name, String mac, int rssi) {
        addWatch(name, mac, rssi, 0);
    }

    public static void addWatch(String name, String mac, int rssi, int pid) {
        nearby.add(new Nearby(name, mac, rssi, pid));
    }

    public static List<Nearby> nearby() {
        return new ArrayList<>(nearby);
    }

    public static Nearby find(String mac) {
        for (Nearby n : nearby) {
            if (n.mac.equalsIgnoreCase(String.valueOf(mac))) return n;
        }
        return null;
    }

    /** A phone links to a watch only while its Bluetooth is on. */
    public static boolean bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** The Bluetooth device of a nearby watch, carrying its name where the host keeps one. */
    public static BluetoothDevice device(Nearby n) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(n.mac.toUpperCase());
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, n.name);
        } catch (ReflectiveOperationException | LinkageError e) {
            // a host without Robolectric reports the name its own Bluetooth stack knows
        }
        return device;
    }

    public static void addSteps(long hourStart, int steps, int distanceMeters, int calories) {
        add(STEPS, new Reading(hourStart, hourStart + 3600000L, steps, distanceMeters, calories));
    }

    /** type: 0 awake, 1 light, 2 deep. */
    public static void addSleep(long start, long end, int type) {
        add(SLEEP, new Reading(start, end, type));
    }

    public static void addHeartRate(long time, int bpm) {
        add(HEART, new Reading(time, time, bpm));
    }

    public static void addBloodOxygen(long time, int percent) {
        add(OXYGEN, new Reading(time, time, percent));
    }

    public static void addBloodPressure(long time, int systolic, int diastolic) {
        add(PRESSURE, new Reading(time, time, systolic, diastolic));
    }

    public static void addWorkout(int type, long start, long end, int steps, int distanceMeters, int calories,
                                  int avgHeartRate, int maxHeartRate) {
        add(WORKOUT, new Reading(start, end, type, steps, distanceMeters, calories,
                avgHeartRate, maxHeartRate));
    }

    private static void add(String kind, Reading reading) {
        List<Reading> list = measured.get(kind);
        if (list == null) measured.put(kind, list = new ArrayList<>());
        list.add(reading);
        Collections.sort(list, (a, b) -> Long.compare(a.time, b.time));
    }

    public static List<Reading> measured(String kind) {
        List<Reading> list = measured.get(kind);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The readings of one calendar day (0 today, 1 yesterday...); sleep counts on the day it ends. */
    public static List<Reading> measuredOn(String kind, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        long from = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long to = day.getTimeInMillis();
        List<Reading> result = new ArrayList<>();
        for (Reading r : measured(kind)) {
            long t = SLEEP.equals(kind) ? r.end : r.time;
            if (t >= from && t < to) result.add(r);
        }
        return result;
    }

    public static Reading latest(String kind) {
        List<Reading> list = measured.get(kind);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Kept by the SDK stand-ins: the watch got this from the app. */
    public static void put(String what, Object value) {
        List<Object> list = got.get(what);
        if (list == null) got.put(what, list = new ArrayList<>());
        list.add(value);
    }

    /** The last value the app sent under this name (time, timeFormat, userInfo, goalSteps, alarms...), or null. */
    public static Object got(String what) {
        List<Object> list = got.get(what);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Every value the app sent under this name, oldest first. */
    public static List<Object> gotAll(String what) {
        List<Object> list = got.get(what);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Raises an event of the watch on the connected SDKs: a K6 key (RCVD_TAKE_PHOTOS_k6, RCVD_FIND_PHONE_k6,
     * RCVD_MUSIC_CONTROL_k6, RCVD_OTA_PROGRESS_k6...) for a Flash watch; takePhoto, operation (0 play/pause,
     * 1 previous, 2 next, 3 end call) or progress (percent) for a Delta watch.
     */
    public static void raise(String event, Object value) {
        if (deltaSink != null && deltaMac != null) deltaSink.raise(event, value);
        if (flashSink != null && flashMac != null) flashSink.raise(event, value);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}

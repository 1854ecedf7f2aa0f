/*
 * Static helpers for the watch app that persist settings and device state in SharedPreferences,
 * convert and format dates and times, turn seven-character weekday strings into bitmasks, map
 * workout labels to numbers and icons, and reach the BLE SDK through BleFactory. Settings are
 * spread over several preference files named by the constants at the top, and each setter writes a
 * key that a matching getter reads back with its own default. Several getters fall back to
 * App.mContext when given a null Context, but many do not, so each method's null handling differs.
 * Helpers that take a long timestamp mostly multiply it by 1000 and format in Asia/Kolkata, while
 * the other date helpers use the device's default zone and "yyyy/MM/dd" as the common text form.
 * Order matters in a few places: getDNDTime expects JSON written by setDNDtIME, and
 * getrepeteNotistatus resets the daily goal flags through setAepeteNotistatus before reading.
 */
package com.talraTix.wristgear.SN88Universal.Utils;

import static android.content.Context.MODE_PRIVATE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.proxy.IK6SendDataManager;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Apart from m_context and setOnBack, everything here is static; the public static mutable fields
 * such as GOAL_STEPS_VALUE, GET_SELECT_TAB and isAlive are process-wide values, so a write made
 * from one screen is seen by every other caller.
 */
public class SN88Constant {

    /**
     * Keys from DEVICE through TIMEHASHMAP are stored in the DND_PREFS_NAME file; for example
     * setDeviceStatus writes DEVICE there and getDeviceStatus reads it back with default 0.
     */
    public static final String DEVICE = "device";
    public static final String OPENSTATUS = "openstatus";
    public static final String HEARTRATE = "heartrate";
    public static final String TIMEFORMAT = "timeformat";
    public static final String CAMERA_FACE = "cameraface";
    public static final String CLOUD_FACE = "cloudface";
    public static final String FACEMAP = "facemap";
    public static final String TIMEHASHMAP = "timemap";

    /**
     * RAISEHAND also lives in DND_PREFS_NAME, whereas WeatherinC is a key in the separate
     * "WeatherValues" file used only by setweatherstatus and getweatherstatus.
     */
    public static final String RAISEHAND = "raise";
    public static final String WeatherinC = "weatherinC";


    /**
     * CALLSTATE is the MY_PREFS_NAME key behind saveCallStatus and getCallState.
     */
    public static final String CALLSTATE = "callstate";
    public static final String DISCCALL = "calldisconnect";
    public static final String RINGACTION = "ring";
    /**
     * These plain static ints start at 0 and nothing in this class assigns them, so their values
     * depend entirely on other callers.
     */
    public static int GOAL_STEPS_VALUE;
    public static int GOAL_CAL_VALUE;

    public static final String DND = "dnd";
    /**
     * Both step keys are private, so saveTotalSteps and getTotalSteps are the only way to reach
     * them; STEPSTIME holds the second argument passed to saveTotalSteps.
     */
    private static final  String STEPSTIME = "stepstime";
    private static final  String STEPSCOUNT = "steps";
    /**
     * These key and file names are not final, so reassigning RSSIVALUE, DND_PREFS_NAME or
     * MY_PREFS_NAME at runtime would send every later read and write in this class to a different
     * key or file, leaving earlier data unread.
     */
    public static String RSSIVALUE = "rssival";
    public static String DND_PREFS_NAME = "DND_PREFS_NAME";
    public static String MY_PREFS_NAME = "MY_PREFS_NAME";
    public static String GET_SELECT_TAB = "";

    public static String GOAL_CALORIES = "";

    public static int GOAL_STEPS_SLIDER_NUMBER;
    public static int GOAL_CAL_SLIDER_NUMBER;
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String StepsUpdate = "stepsUpdate";


    /**
     * Name of the preference file holding one boolean per package name, read by getAppListIndex
     * and written by setApplistAppListIndex.
     */
    public static final String NotificationStatesPref = "notistates";

    /**
     * BEDTIME is an int key written by saveStartSleep, while STARTTIME, SLEPPTIME and WAKETIME are
     * string keys written together by saveTimes; getBedTime reads STARTTIME, not BEDTIME.
     */
    public static final String BEDTIME = "bedtime";
    public static final String WAKETIME = "waketime";
    public static final String STARTTIME = "starttime";
    public static final String SLEPPTIME = "sleeptime";
    public static final String SLEEPDATE = "sleepdate";
    public static final String REFRESHDATA = "refreshdata";
    public static final String INFONAME = "deviceinfoname";

    /**
     * Single shared callback slot: the instance method setOnBack writes this static field, so the
     * last listener set through any instance replaces the one before it.
     */
    public static onBack onBack;

    /**
     * Keys in the MY_PREFS_NAME file read by getDeviceName and getMacAddress; being non-final,
     * changing them moves where those getters look.
     */
    public static String DEVICE_NAME = "devicename";
    public static String MAC_ADDRESS = "macaddress";

    public Context m_context;
    /**
     * Private keys for the two stored paths, handled by savePath/getsavePath and
     * saveProPath/getsaveProPath in MY_PREFS_NAME.
     */
    private static final String STOREPATH = "imagepath";
    private static final String STORPROEPATH = "profilepath";

    public static String ADD_WATCH_REDIRECT = "";
    public static String POSITION_VALUE = "";
    public static boolean isScreenVal = false;

    public static boolean isAlive;

    /**
     * Weekday flags are distinct powers of two, one bit per day from bit 0 for SUNDAY to bit 6 for
     * SATURDAY, so days combine with |; NOREPEAT is 127, the sum 1+2+4+8+16+32+64, which has all
     * seven bits set.
     */
    public static final int SUNDAY = 1;
    public static final int MONDAY = 2;
    public static final int TUESDAY = 4;
    public static final int WEDNESDAY = 8;
    public static final int THURSDAY = 16;
    public static final int FRIDAY = 32;
    public static final int SATURDAY = 64;
    public static final int NOREPEAT = 127;


    public static final int SN88 = 3;
    public static final String DEVICE_DISCONNECT = "disconnect";
    public static final String DEVICE_RECONNECT = "reconnect_device";
    public static final String DEVICE_CONNECT = "connect_device";

    public static final String FORCEDIS = "forcedisconnect";
    public static final String PLAYPHONE = "playphone";

    public static final int EIGHTHOURS = 28800;

    /**
     * Reads INFONAME from MY_PREFS_NAME and returns null when nothing was stored; a null Context
     * falls back to App.mContext.
     */
    public static String getDeviceInfoName(Context activity) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences prefs =  activity.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String dname = prefs.getString(INFONAME, null);
        return dname;

    }

    /**
     * Writes the value under INFONAME; commit writes it to disk synchronously before returning, so
     * an immediate getDeviceInfoName sees it.
     */
    public static void setDeviceInfoName(Context activity, String dmac) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences.Editor editor = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putString(INFONAME, dmac);
        editor.commit();
        editor.apply();

    }



    /**
     * Reads DEVICE_NAME from MY_PREFS_NAME, returning null when the key is absent; a null Context
     * falls back to App.mContext.
     */
    public static String getDeviceName(Context context) {
        if (context == null)
            context = App.mContext;
        SharedPreferences prefs =  context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String dname = prefs.getString(DEVICE_NAME, null);
        return dname;
    }

    /**
     * Returns the stored MAC_ADDRESS string or null; setMacAddress below is the matching writer in
     * the same file.
     */
    public static String getMacAddress(Context context) {
        if (context == null)
            context = App.mContext;
        SharedPreferences prefs =  context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String dmac = prefs.getString(MAC_ADDRESS, null);
        return dmac;

    }


    /**
     * Stores the address string under MAC_ADDRESS, falling back to App.mContext when the Context
     * is null.
     */
    public static void setMacAddress(Context activity, String dmac) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences.Editor editor = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putString(MAC_ADDRESS, dmac);
        editor.commit();
        editor.apply();

    }


    /**
     * Returns the long stored under RSSIVALUE, or 0 when absent; getLong requires the value to
     * have been written as a long, since SharedPreferences throws ClassCastException for a key
     * stored with another type.
     */
    public static long getRssi(Context context) {
        if (context == null)
            context = App.mContext;
        SharedPreferences prefs =  context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        long rssi = prefs.getLong(RSSIVALUE, 0);
        return rssi;

    }


    /**
     * Unlike its neighbours, this reads through PrefUtils.getSharedPreference rather than
     * MY_PREFS_NAME or DND_PREFS_NAME, under the literal key "CONNECTED_DEVICE", defaulting to 0;
     * it is separate from the DEVICE value handled by setDeviceStatus.
     */
    public static int getConnectedDevice(Context activity) {
        SharedPreferences prefs = PrefUtils.getSharedPreference(activity);
        int status = prefs.getInt("CONNECTED_DEVICE", 0);
        return status;
    }




    /**
     * Reads DND from DND_PREFS_NAME with default 0; there is no null-Context fallback here, so a
     * null argument throws NullPointerException.
     */
    public static int getDndStatus(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        int status = prefs.getInt(DND, 0);
        return status;

    }

    /**
     * Stores the do-not-disturb int read by getDndStatus; like getDndStatus it needs a non-null
     * Context.
     */
    public static void setDNDStatus(Context activity, int status) {

        SharedPreferences.Editor editor = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putInt(DND, status);
        editor.commit();
        editor.apply();
    }


    /**
     * Stores the string under CLOUD_FACE in DND_PREFS_NAME; getCloudWatchFace returns it, or null
     * if never set.
     */
    public static void setCloudWatchFace(Context activity, String status) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putString(CLOUD_FACE, status);
        editor.commit();
        editor.apply();
    }


    /**
     * Wraps a Date in a Calendar in the default zone and locale so Calendar field arithmetic can
     * be applied; a null date throws from setTime.
     */
    public static Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }


    public static String getCloudWatchFace(Context activity) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        String status = prefs.getString(CLOUD_FACE, null);
        return status;

    }


    /**
     * Stores the string under CAMERA_FACE in DND_PREFS_NAME, read back by getCameraFace with a
     * null default.
     */
    public static void setCameraFace(Context activity, String status) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putString(CAMERA_FACE, status);
        editor.commit();
        editor.apply();
    }


    public static String getCameraFace(Context activity) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        String status = prefs.getString(CAMERA_FACE, null);
        return status;

    }



    /**
     * Stores an int status under DEVICE in DND_PREFS_NAME; getDeviceStatus reads it with default 0
     * and falls back to App.mContext for a null Context, but this setter does not.
     */
    public static void setDeviceStatus(Context activity, int status) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putInt(DEVICE, status);
        editor.commit();
        editor.apply();
    }


    public static int getDeviceStatus(Context activity) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        int status = prefs.getInt(DEVICE, 0);
        return status;
    }



    /**
     * Stores the caller's already serialised text under FACEMAP; getWatchElement parses it as a
     * JSON object, so anything else stored here makes that read fail.
     */
    public static void setWatchElement(Context context, String hashMap) {

        SharedPreferences.Editor editor = context.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putString(FACEMAP, hashMap);
        editor.commit();
        editor.apply();
    }


    /**
     * Parses FACEMAP into a HashMap<String, Object> with Gson. When nothing is stored Gson
     * receives null and returns null, so callers must handle a null map. Gson maps JSON numbers in
     * an Object-typed map to Double, so a stored 5 comes back as 5.0.
     */
    public static HashMap getWatchElement(Context context) {
        if (context == null)
            context = App.mContext;
        SharedPreferences prefs = context.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        String mapString = prefs.getString(FACEMAP, null);
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        HashMap<String, Object> hashMap = new Gson().fromJson(mapString, type);

        return hashMap;

    }


    /**
     * Stores the serialised do-not-disturb window under TIMEHASHMAP; getDNDTime expects a JSON
     * object with numeric startHour, startMin, endHour and endMin.
     */
    public static void setDNDtIME(Context context, String hashMap) {

        SharedPreferences.Editor editor = context.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putString(TIMEHASHMAP, hashMap);
        editor.commit();
        editor.apply();
    }



    /**
     * Returns false only when running on API 23 or later with a non-null context and the
     * permission not granted; below API 23, or with a null context, it returns true without
     * checking anything.
     */
    public static boolean hasPermssion(Context context, String permission) {

        if (Build.VERSION.SDK_INT >= 23 && context != null) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;


    }

    /**
     * Builds "start,end" in 12-hour form from the TIMEHASHMAP JSON. Gson yields Double values, so
     * each goes through String.valueOf and Double.parseDouble, e.g. 22.0 becomes "22.0" then 22.
     * These reads run before the try, so a missing map or key throws rather than returning null.
     */
    public static String getDNDTime(Context context) {

        String result = null;

        SharedPreferences prefs = context.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        String mapString = prefs.getString(TIMEHASHMAP, null);
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        HashMap<String, Object> hashMap = new Gson().fromJson(mapString, type);

        int startHours = (int) Double.parseDouble(String.valueOf(hashMap.get("startHour")));
        int stratMins = (int) Double.parseDouble(String.valueOf(hashMap.get("startMin")));
        int endHours = (int) Double.parseDouble(String.valueOf(hashMap.get("endHour")));
        int endMins = (int) Double.parseDouble(String.valueOf(hashMap.get("endMin")));

        // Minutes are not zero-padded here, so 7 hours and 5 minutes give "7:5"; the "H:m" pattern
        // below accepts single digits.
        String startTime = startHours + ":" + stratMins;
        String endTime = endHours + ":" + endMins;

        // The "H:m" parser reads 24-hour values, so "22:0" parses to 22:00 and then prints as
        // "10:00 PM". Any exception inside this block leaves the result null.
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("H:m");
            SimpleDateFormat _24HourSDF2 = new SimpleDateFormat("hh:mm a");
            Date _24HourDt = _24HourSDF.parse(startTime);
            Date _24HourDt2 = _24HourSDF.parse(endTime);
            result = _24HourSDF2.format(_24HourDt) + "," + _24HourSDF2.format(_24HourDt2);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes RAISEHAND in DND_PREFS_NAME, with the App.mContext fallback for a null Context.
     */
    public static void setRaiseHand(Context activity, int status) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences.Editor editor = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putInt(RAISEHAND, status);
        editor.commit();
        editor.apply();
    }

    /**
     * Defaults to 1 when nothing was stored, unlike getDndStatus, getOpenStatus and the other int
     * status getters here that default to 0.
     */
    public static int getRaiseHand(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        int status = prefs.getInt(RAISEHAND, 1);
        return status;
    }

    /**
     * Uses its own "WeatherValues" file rather than DND_PREFS_NAME; getweatherstatus reads the
     * same key with default 0.
     */
    public static void setweatherstatus(Context activity, int status) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("WeatherValues",
                MODE_PRIVATE).edit();
        editor.putInt(WeatherinC, status);
        editor.commit();
        editor.apply();
    }

    public static int getweatherstatus(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences("WeatherValues", MODE_PRIVATE);
        int status = prefs.getInt(WeatherinC, 0);
        return status;
    }

    /**
     * Stores OPENSTATUS in DND_PREFS_NAME; getOpenStatus returns it with default 0.
     */
    public static void setOpenStatus(Context activity, int status) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putInt(OPENSTATUS, status);
        editor.commit();
        editor.apply();
    }

    public static int getOpenStatus(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        int status = prefs.getInt(OPENSTATUS, 0);
        return status;
    }


    /**
     * Stores TIMEFORMAT in DND_PREFS_NAME; getTimeFormat returns 0 until a value has been written.
     */
    public static void setTimeFormat(Context activity, int status) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putInt(TIMEFORMAT, status);
        editor.commit();
        editor.apply();
    }

    public static int getTimeFormat(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        int status = prefs.getInt(TIMEFORMAT, 0);
        return status;
    }

    /**
     * Stores HEARTRATE in DND_PREFS_NAME; getAutoHeartRate returns 0 until a value has been
     * written.
     */
    public static void setAutoHeartRate(Context activity, int status) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putInt(HEARTRATE, status);
        editor.commit();
        editor.apply();
    }

    public static int getAutoHeartRate(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME, MODE_PRIVATE);
        int status = prefs.getInt(HEARTRATE, 0);
        return status;
    }


    /**
     * Returns the stored flag for a package name, defaulting to true for any unseen name but to
     * false for the literal key "Others"; a null context or name returns false without reading.
     */
    public static boolean getAppListIndex(Context context, String pakagename) {

        boolean status = false;

        if (context != null && pakagename != null) {
            SharedPreferences prefs = context.getSharedPreferences(NotificationStatesPref,
                    MODE_PRIVATE);

            if (pakagename.equals("Others")) {
                status = prefs.getBoolean(pakagename, false);

            } else {
                status = prefs.getBoolean(pakagename, true);
            }
        }

        return status;
    }

    /**
     * Writes one boolean keyed by the package name in NotificationStatesPref; getAppListIndex
     * reads the same key.
     */
    public static void setApplistAppListIndex(Context activity, String pakagename,
                                              boolean status) {

        SharedPreferences.Editor editor = activity.getSharedPreferences(NotificationStatesPref,
                MODE_PRIVATE).edit();

        editor.putBoolean(pakagename, status);
        editor.commit();
        editor.apply();

    }


    /**
     * Flags in "RepetevalueNoti" are valid for one calendar day in the default zone: if the stored
     * "time" stamp differs from today, both goal flags are reset to false and today is stamped
     * before reading. A missing stamp defaults to today, so the first call does not reset.
     * setAepeteNotistatus writes "halfGoal" and "FullGoal", so those are the names that hit stored
     * values.
     */
    public static boolean getrepeteNotistatus(Context activity, String pakagename) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String strDate = sdf.format(new Date());

        SharedPreferences prefs = activity.getSharedPreferences("RepetevalueNoti",
                MODE_PRIVATE);
        String times = prefs.getString("time", strDate);

        if (!times.equals(strDate)) {
            setAepeteNotistatus(activity, false, false);
        }

        boolean status = false;

        // Read after any reset; getSharedPreferences returns the same cached instance per file
        // name within a process, so the reset committed above is already visible through prefs.
        status = prefs.getBoolean(pakagename, false);

        return status;
    }

    /**
     * Writes both goal flags together with today's "yyyy-MM-dd" stamp, so every call also marks
     * the flags as belonging to today.
     */
    public static void setAepeteNotistatus(Context activity, boolean halfGoal,
                                           boolean fullGoal) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String strDate = sdf.format(new Date());

        SharedPreferences.Editor editor = activity.getSharedPreferences("RepetevalueNoti",
                MODE_PRIVATE).edit();

        editor.putBoolean("halfGoal", halfGoal);
        editor.putBoolean("FullGoal", fullGoal);

        editor.putString("time", strDate);
        editor.commit();
        editor.apply();

    }


    /**
     * Accessor for the "UserDefaults" file, which get(...) reads ints from.
     */
    public static SharedPreferences standard(Context activity) {
        return activity.getSharedPreferences("UserDefaults", MODE_PRIVATE);
    }

    /**
     * Asks the BLE SDK proxy from BleFactory whether the watch link is up; no stored preference is
     * consulted.
     */
    public static boolean getConnectionStatus(Context activity) {
        return BleFactory.getInstance(activity).getK6Proxy().isConnectOK();
    }

    /**
     * Formats the current instant as "yyyy/MM/dd" and parses it back, which drops the time of day
     * and yields local midnight of today in the default zone; a parse failure would return null.
     */
    public static Date getDate(Context context) {
        Date startDate = null;
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        Date date = new Date();
        String currentTime = sdf.format(date);
        try {
            startDate = sdf.parse(currentTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return startDate;
    }

    /**
     * Formats with the caller's pattern in the default zone and locale; an invalid pattern throws
     * IllegalArgumentException from the constructor.
     */
    public static String fromDateToString(Context context, Date date, String outputdateformatter) {
        DateFormat dateFormat1 = new SimpleDateFormat(outputdateformatter);
        return dateFormat1.format(date);
    }

    /**
     * Parses with the caller's pattern in the default zone; on a bad pattern or an unparseable
     * string the exception is printed and the current instant is returned instead.
     */
    public static Date getDateFromString(Context context, String date, String formatte) {
        Date startDate = new Date();
        try {

            DateFormat df = new SimpleDateFormat(formatte);
            startDate = df.parse(date);

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return startDate;
    }

    /**
     * Parses and then steps back one calendar day; if parsing fails the exception skips the step,
     * so the current instant is returned unchanged.
     */
    public static Date getPrevDateFromString(Context context, String date, String formatte) {
        Date startDate = new Date();
        try {
            DateFormat df = new SimpleDateFormat(formatte);
            startDate = df.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            startDate = calendar.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return startDate;
    }

    /**
     * Returns 1 when time1 is at or after time2 and 0 when it is earlier; with "HH:mm", "09:30" vs
     * "09:30" gives 1 and "08:00" vs "09:30" gives 0. Any parse failure also returns 0, so 0 does
     * not prove time1 is earlier.
     */
    public static int compateTwoTimes(Context context, String time1, String time2, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);

            boolean compare = !(sdf.parse(time1).before(sdf.parse(time2)));

            return (compare ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Local midnight of the day before today, made by formatting yesterday() as "yyyy/MM/dd" and
     * parsing it back.
     */
    public static Date getYesterdayDate(Context context) {
        Date startDate = null;
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String yesterdayString = sdf.format(yesterday());
        try {

            startDate = sdf.parse(yesterdayString);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return startDate;
    }

    /**
     * Goes back two calendar days from now and returns local midnight of that day.
     */
    public static Date getYesterdayDate_sleepdata(Context context) {
        Date startDate = null;
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -2);


        String yesterdayString = sdf.format(cal.getTime());
        try {

            startDate = sdf.parse(yesterdayString);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return startDate;
    }


    /**
     * Goes back three calendar days from now and returns local midnight of that day.
     */
    public static Date getday_beforeYesterdayDate_sleepdata(Context context) {
        Date startDate = null;
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -3);


        String yesterdayString = sdf.format(cal.getTime());
        try {

            startDate = sdf.parse(yesterdayString);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return startDate;
    }


    /**
     * Returns today's date as "yyyy/MM/dd" text in the default zone; getWeeksforCurrentMonths and
     * getNumOfDays take the first four characters of it as the year.
     */
    public static String getStringDate(Context context) {
        Date startDate = null;
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        Date date = new Date();
        String currentTime = sdf.format(date);

        try {
            startDate = sdf.parse(currentTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return currentTime;
    }


    /**
     * Takes a 0-based month and returns how many calendar weeks it spans in the current year, as
     * getActualMaximum(WEEK_OF_MONTH) computes under the default locale's first weekday. The loop
     * resets year and day on every pass and only captures the value when i equals month, so a
     * month outside 0–11 returns 0.
     */
    public static int getWeeksforCurrentMonths(int month, Context context) {

        String currentDateTime = getStringDate(context);

        int currYear = Integer.parseInt(currentDateTime.substring(0, 4));
        Log.d("sn88constant", "currYear" + "" + currYear);

        Calendar c = Calendar.getInstance();
        int maxWeek = 0;
        for (int i = 0; i <= 11; i++) {
            c.set(Calendar.YEAR, currYear);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, i);
            if (i == month) {
                maxWeek = c.getActualMaximum(Calendar.WEEK_OF_MONTH);
            }
        }
        Log.d("sn88constant", "maxWeeknumber" + "" + maxWeek);
        Log.d("sn88constant", "month" + "" + month);
        return maxWeek;
    }


    /**
     * Returns the first and last day, as "yyyy/MM/dd", of a 0-based month in the current year. The
     * last day comes from moving to the first of the next month and stepping back one day, so
     * month 1 lands on February's 28th or 29th, and month 11 rolls into January and back to
     * December 31.
     */
    public static String[] getFirstLastDate(int month, Context context) {

        String dstr[] = new String[2];
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDate = calendar.getTime();

        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date lastDate = calendar.getTime();
        SimpleDateFormat DateFor = new SimpleDateFormat("yyyy/MM/dd");
        dstr[0] = DateFor.format(firstDate);
        dstr[1] = DateFor.format(lastDate);

        return dstr;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for a "yyyy/MM/dd" string, 1 for Sunday through 7 for Saturday;
     * an unparseable string falls back to today's weekday.
     */
    public static int dayFromDate(String indate) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        try {
            date = formatter.parse(indate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);


        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Adds a signed number of days to a "yyyy/MM/dd" string and formats the result the same way;
     * Calendar rolls across month and year ends, and an unparseable input counts from the current
     * instant.
     */
    public static String addDays(String indate, int addsdays) {

        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        try {
            date = formatter.parse(indate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        Calendar cal = Calendar.getInstance();
        cal.setTime(date);


        cal.add(Calendar.DAY_OF_MONTH, addsdays);
        return formatter.format(new Date(cal.getTimeInMillis()));

    }


    /**
     * Returns the current month as 1–12 by formatting "MM" and parsing the digits, so "03" gives
     * 3; this is 1-based, whereas getMonthrange, getMonthMM and getFirstLastDate use 0–11.
     */
    public static int getMonth(Context context) {
        Date startDate = null;
        DateFormat sdf = new SimpleDateFormat("MM");

        Date date = new Date();
        String currentTime = sdf.format(date);

        try {
            startDate = sdf.parse(currentTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        int month = Integer.parseInt(currentTime);
        return month;
    }


    /**
     * Maps a three-letter English month abbreviation to a 0-based index; matching is exact and
     * case-sensitive, so any other string, including "jan", returns 0 just as "Jan" does, and null
     * throws NullPointerException.
     */
    public static int getMonthrange(String monthname) {

        switch (monthname) {
            case "Jan":
                return 0;
            case "Feb":
                return 1;
            case "Mar":
                return 2;
            case "Apr":
                return 3;
            case "May":
                return 4;
            case "Jun":
                return 5;
            case "Jul":
                return 6;
            case "Aug":
                return 7;
            case "Sep":
                return 8;
            case "Oct":
                return 9;
            case "Nov":
                return 10;
            case "Dec":
                return 11;
        }
        return 0;
    }


    /**
     * Splits seconds into whole hours and leftover minutes, zero-padded, dropping the seconds:
     * 3725 is 62 minutes, so 1 hour and 2 minutes, "01h02m". Hours are not capped, so 90000
     * seconds gives "25h00m".
     */
    public static String getActualTime(int seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        int secounds = seconds % 60;
        int tempMint = (seconds / 60);
        int minit = tempMint % 60;
        int tempHours = tempMint / 60;
        String checkTimeSetuo = decimalFormat.format(tempHours) + "h"
                + decimalFormat.format(minit) + "m";
        return checkTimeSetuo;
    }

    /**
     * Same split as getActualTime with a space between the parts, so 3725 gives "01h 02m".
     */
    public static String getActualSleepTime(int seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        int secounds = seconds % 60;
        int tempMint = (seconds / 60);
        int minit = tempMint % 60;
        int tempHours = tempMint / 60;
        String checkTimeSetuo = decimalFormat.format(tempHours) + "h "
                + decimalFormat.format(minit) + "m";
        return checkTimeSetuo;
    }


    /**
     * Integer percentage truncated toward zero and prefixed with "| ": 45 of 60 gives 4500 / 60 =
     * 75 and "| 75%". A total of 0 throws ArithmeticException, and obt * 100 is int arithmetic, so
     * obtained values above 21474836 wrap around.
     */
    public static String calculatePercentage(int sn88sleepdata_obtained,
                                             int sn88sleepdata_total) {

        int obt = sn88sleepdata_obtained;
        int total = sn88sleepdata_total;

        int percentage = (int) ((obt * 100) / total);
        String per =
                "| " + String.valueOf(percentage)
                        + "%";

        Log.d("sn88constant", "sn88sleepdata_obtained: "
                + sn88sleepdata_obtained
                + "sn88sleepdata_total :" + sn88sleepdata_total + "retundata: " + per);

        return per;
    }

    /**
     * Same integer result as calculatePercentage without the text, e.g. 1 of 3 gives 33; unlike
     * returnPercent it is not clamped, so obtained above total yields more than 100.
     */
    public static int calculatePercentage2(int sn88sleepdata_obtained,
                                           int sn88sleepdata_total) {

        int obt = sn88sleepdata_obtained;
        int total = sn88sleepdata_total;

        int percentage = (int) ((obt * 100) / total);


        Log.d("sn88constant", "sn88sleepdata_obtained: "
                + sn88sleepdata_obtained
                + "sn88sleepdata_total :" + sn88sleepdata_total + "retundata: | " + String.valueOf(percentage) + "%");

        return percentage;
    }

    /**
     * Clamped percentage: obtained of 0 or less gives 0, obtained at or above Total gives 100,
     * otherwise the value is truncated, e.g. 30 of 120 gives 25. A Total of 0 never reaches the
     * division, because obtained 0 or more takes the 100 branch and negatives take 0.
     */
    public static int returnPercent(int obatined, int Total) {

        if (obatined > 0 && obatined < Total) {
            return (int) ((obatined * 100) / Total);
        } else if (obatined >= Total) {
            return 100;
        } else {
            return 0;
        }

    }

    /**
     * Minutes left after removing whole hours: 3725 seconds is 62 minutes and 1 hour, so 62 − 60 =
     * 2.
     */
    public static long getMinutes(long seconds) {
        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        long hour = TimeUnit.SECONDS.toHours(seconds);
        minutes = minutes - (hour * 60);
        return minutes;
    }

    /**
     * The argument is multiplied by 1000, so it is read as seconds since the epoch; the text is
     * 12-hour time in Asia/Kolkata whatever the device zone is, with a trailing space after the
     * AM/PM marker.
     */
    public static String getISTFromUnix(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a ");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String formattedDate = sdf.format(date);
        return formattedDate;
    }


    /**
     * Two-digit 24-hour hour of day in Asia/Kolkata for a seconds timestamp, such as "07" or "19".
     */
    public static String getISTFromUnix24(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String formattedDate = sdf.format(date);
        return formattedDate;
    }


    /**
     * Hour label with the minutes fixed to "00": a seconds timestamp at 14:37 in Asia/Kolkata
     * prints "02:00 PM".
     */
    public static String getISTFromUnix24_12(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:00 a");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * Weekday, day, month abbreviation and year in Asia/Kolkata for a seconds timestamp; the names
     * follow the default locale.
     */
    public static String getDate_stamp(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * Same as getISTFromUnix but without the trailing space, for a seconds timestamp in
     * Asia/Kolkata.
     */
    public static String getTMFromUnix24_12(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * Date and 12-hour time in Asia/Kolkata for a seconds timestamp, with the date in the same
     * "yyyy/MM/dd" form used elsewhere in this class.
     */
    public static String getISTFromUnixwithDate(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String formattedDate = sdf.format(date);
        return formattedDate;

    }


    /**
     * The pattern pairs 24-hour HH with an AM/PM marker and a zone name, so an evening time prints
     * as hour 19 followed by PM and the zone abbreviation.
     */
    public static String getISTFromUnixwithDate1(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a z");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String formattedDate = sdf.format(date);
        return formattedDate;

    }

    /**
     * Returns 0 when the two seconds timestamps are less than an hour apart and fall in the same
     * Asia/Kolkata hour of day, otherwise 1: 10:05 and 10:50 give 0, while 10:50 and 11:05 give 1
     * because the hour digits differ though the gap is 15 minutes. The printed lines only report
     * the values.
     */
    public static int getISTFromUnixcompDate(long firsttime, long secondtime) {
        Date timestamp1 = new Date(firsttime * 1000);
        Date timestamp2 = new Date(secondtime * 1000);

        long diffInMs = timestamp2.getTime() - timestamp1.getTime();
        int diffInSec = (int) diffInMs / 1000;
        int hours = (diffInSec / 3600);
        int mins = (diffInSec % 3600) / 60;
        int sec = (diffInSec % 3600) % 60;

        System.out.println("timestamp1: " + timestamp1);
        System.out.println("timestamp2: " + timestamp2);
        System.out.println("Difference: ");
        System.out.println(" Hours: " + hours);
        System.out.println(" Minutes: " + mins);
        System.out.println(" Seconds: " + sec);


        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String firstupdate = sdf.format(timestamp1);
        String secondtupdate = sdf.format(timestamp2);

        if (hours == 0 && firstupdate.equals(secondtupdate)) {
            System.out.println("timeupdate: " + firstupdate + "->" + secondtupdate);
            return 0;

        } else {
            System.out.println("timeinsert: " + firstupdate + "<-" + secondtupdate);
            return 1;
        }


    }

    /**
     * Unlike the Asia/Kolkata helpers above, this takes milliseconds directly without scaling,
     * then formats them in Asia/Kolkata with the caller's pattern.
     */
    public static String getDate(long milliSeconds, String dateFormat) {

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());

    }


    /**
     * Both overloads return the send helper from the BleFactory proxy; this one calls getInstance
     * with no arguments, the next passes the given Context.
     */
    public static IK6SendDataManager getIk6Obj() {
        return BleFactory.getInstance().getK6Proxy().getSendHelper();
    }

    public static IK6SendDataManager getIk6Obj(Context ctx) {
        return BleFactory.getInstance(ctx).getK6Proxy().getSendHelper();
    }

    /**
     * Sums the decimal digits of a positive number.
     */
    public static int getSumofDigit(int n) {
        int sum = 0;  // initialize sum

        // Zero or a negative input skips the loop and returns 0; 472 adds 2, 7 and 4 to give 13.
        while (n > 0) {
            sum = sum + n % 10;
            n = n / 10;
        }
        return sum;
    }


    /**
     * Maps a single-day seven-character string, Monday first and Sunday last, to one weekday flag,
     * so "1000000" is MONDAY and "0000001" SUNDAY; "1111110" returns 254, and every other string,
     * including multi-day ones and "0000000", returns 0.
     */
    public static int getRepeatValueSN88_sedentary(String s) {
        int days = 0;

        switch (s) {
            case "0000001":
                days = (SUNDAY);
                break;
            case "1000000":
                days = (MONDAY);
                break;
            case "0100000":
                days = (TUESDAY);
                break;
            case "0010000":
                days = (WEDNESDAY);
                break;
            case "0001000":
                days = (THURSDAY);
                break;
            case "0000100":
                days = (FRIDAY);
                break;
            case "0000010":
                days = (SATURDAY);
                break;
            case "1111110":
                days = 254;
                break;
        }

        return days;
    }

    /**
     * Same Monday-first mapping as getRepeatValueSN88_sedentary, except that here "0000000"
     * returns 254 and "1111110" falls through to 0.
     */
    public static int getRepeatValueSN88(String s) {
        int days = 0;

        switch (s) {
            case "0000001":
                days = (SUNDAY);
                break;
            case "1000000":
                days = (MONDAY);
                break;
            case "0100000":
                days = (TUESDAY);
                break;
            case "0010000":
                days = (WEDNESDAY);
                break;
            case "0001000":
                days = (THURSDAY);
                break;
            case "0000100":
                days = (FRIDAY);
                break;
            case "0000010":
                days = (SATURDAY);
                break;
            case "0000000":
                days = 254;
                break;
        }

        return days;
    }


    /**
     * Reads the string Saturday first and Sunday last: "1000000" is SATURDAY, "0000010" MONDAY,
     * "0000001" SUNDAY. Only single-day strings match, so any multi-day string returns 0, the same
     * as "0000000".
     */
    public static int getRepeatValueSN80(String s) {
        int days = 0;
        switch (s) {
            case "0000000":
                days = 0;
                break;
            case "0000001":
                days = (SUNDAY);
                break;
            case "0000010":
                days = (MONDAY);
                break;
            case "0000100":
                days = (TUESDAY);
                break;
            case "0001000":
                days = (WEDNESDAY);
                break;
            case "0010000":
                days = (THURSDAY);
                break;
            case "0100000":
                days = (FRIDAY);
                break;
            case "1000000":
                days = (SATURDAY);
                break;
        }

        return days;
    }

    private static void findPhone() {

    }


    /**
     * Builds a bitmask in which a '1' at index i sets bit i, so index 0 maps to SUNDAY's bit and
     * index 6 to SATURDAY's; "1010000" sets bits 0 and 2 for 5, and "1111111" gives 127, NOREPEAT.
     * A '1' past index 6 is found but sets nothing.
     */
    public static int getRepeat(String s, String wday) {
        int val = 0;
        int index = s.indexOf("1");
        while (index >= 0) {
            if (index == 0) {
                // Both branches set the bit in the same way, since OR into 0 equals plain
                // assignment; the same holds for each index below.
                if (val != 0) {
                    val |= (1);
                } else {
                    val = (1);
                }
            }

            if (index == 1) {
                if (val != 0) {
                    val |= (1 << 1);
                } else {
                    val = 1 << 1;
                }

            }
            if (index == 2) {
                if (val != 0) {
                    val |= (1 << 2);
                } else {
                    val = (1 << 2);
                }
            }
            if (index == 3) {
                if (val != 0) {
                    val |= (1 << 3);
                } else {
                    val = (1 << 3);
                }
            }
            if (index == 4) {
                if (val != 0) {
                    val |= (1 << 4);
                } else {
                    val = (1 << 4);
                }
            }
            if (index == 5) {
                if (val != 0) {
                    val |= (1 << 5);
                } else {
                    val = (1 << 5);
                }
            }
            if (index == 6) {
                if (val != 0) {
                    val |= (1 << 6);
                } else {
                    val = 1 << 6;
                }

            }
            // Searching from just past the current hit visits each '1' once, and the loop ends
            // when indexOf returns -1.
            index = s.indexOf("1", index + 1);
        }
        return val;
    }


    /**
     * Mirror of getRepeat: a '1' at index i sets bit 6 − i, so index 0 maps to SATURDAY's bit and
     * index 6 to SUNDAY's; "1000001" gives 64 | 1 = 65 and "0100000" gives 32.
     */
    public static int getRepeatdelta(String s, String wday) {
        int val = 0;
        int index = s.indexOf("1");
        while (index >= 0) {
            if (index == 0) {
                if (val != 0) {
                    val |= (1 << 6);
                } else {
                    val = 1 << 6;
                }

            }

            if (index == 1) {
                if (val != 0) {
                    val |= (1 << 5);
                } else {
                    val = (1 << 5);
                }
            }
            if (index == 2) {
                if (val != 0) {
                    val |= (1 << 4);
                } else {
                    val = (1 << 4);
                }
            }
            if (index == 3) {
                if (val != 0) {
                    val |= (1 << 3);
                } else {
                    val = (1 << 3);
                }
            }
            if (index == 4) {
                if (val != 0) {
                    val |= (1 << 2);
                } else {
                    val = (1 << 2);
                }
            }
            if (index == 5) {
                if (val != 0) {
                    val |= (1 << 1);
                } else {
                    val = (1 << 1);
                }
            }
            if (index == 6) {
                if (val != 0) {
                    val |= (1);
                } else {
                    val = (1);
                }
            }

            index = s.indexOf("1", index + 1);
        }

        return val;
    }


    /**
     * Integer mean truncated toward zero: [3, 4] sums to 7 and gives 3. An empty list divides by
     * zero and throws ArithmeticException.
     */
    public static int calCulateAverageInt(List<Integer> marks) {
        int sum = 0;
        int size = marks.size();
        for (int i = 0; i < marks.size(); i++) {
            sum = sum + marks.get(i);
            Log.d("avaerage", "size" + size + "allval" + sum);
        }
        return (sum / size);
    }

    /**
     * Float mean: [3, 4] gives 3.5. An empty list gives 0f / 0, which is NaN rather than an
     * exception.
     */
    public static float calCulateAverage(List<Integer> marks) {
        int sum = 0;
        int size = marks.size();
        for (int i = 0; i < marks.size(); i++) {
            sum = sum + marks.get(i);
            Log.d("avaerage", "size" + size + "allval" + sum);
        }
        return ((float) sum / size);
    }

    /**
     * Sum of the list widened to float, with 0 for an empty list; the int sum wraps before
     * widening if it passes Integer.MAX_VALUE, and calCulateTotal below computes the same value.
     */
    public static float calculateTotal(List<Integer> marks) {
        int sum = 0;
        int size = marks.size();
        for (int i = 0; i < marks.size(); i++) {
            sum = sum + marks.get(i);
            Log.d("avaerage", "size" + size + "allval" + sum);
        }
        return (sum);
    }


    public static float calCulateTotal(List<Integer> marks) {
        int sum = 0;
        int size = marks.size();
        for (int i = 0; i < marks.size(); i++) {
            sum = sum + marks.get(i);
            Log.d("avaerage", "size" + size + "allval" + sum);
        }
        return (sum);
    }

    /**
     * Stores the call state int under CALLSTATE in MY_PREFS_NAME; getCallState returns 0 until one
     * is written.
     */
    public static void saveCallStatus(Context context, int isDisconnect) {

        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt(CALLSTATE, isDisconnect);
        editor.commit();
        editor.apply();
    }

    public static int getCallState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        int status = prefs.getInt(CALLSTATE, 0);
        return status;
    }


    /**
     * A vstatus of 0 returns the stored step count and any other value returns the STEPSTIME
     * value; both default to 0.
     */
    public static int getTotalSteps(Context context, int vstatus) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        int status;

        if (vstatus == 0) {
            status = prefs.getInt(STEPSCOUNT, 0);
        } else {
            status = prefs.getInt(STEPSTIME, 0);
        }

        return status;
    }


    /**
     * Both values go into one editor, so a single commit updates the two keys together.
     */
    public static void saveTotalSteps(Context context, int stepsCount, int leftcount) {

        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt(STEPSCOUNT, stepsCount);
        editor.putInt(STEPSTIME, leftcount);
        editor.commit();
        editor.apply();
    }


    /**
     * A null context or path skips the write and keeps any earlier path; saveProPath below has no
     * such guard.
     */
    public static void savePath(Context context, String path) {
        if (context != null && path != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(STOREPATH, path);
            editor.commit();
            editor.apply();
        }
    }


    public static String getsavePath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        return prefs.getString(STOREPATH, null);

    }


    public static void saveProPath(Context context, String path) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(STORPROEPATH, path);
        editor.commit();
        editor.apply();
    }


    public static String getsaveProPath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        return prefs.getString(STORPROEPATH, null);
    }


    /**
     * Writes all three strings in one commit; getBedTime, getSleepTime and getWakeTime read them
     * back in that order of arguments, each returning null if never stored.
     */
    public static void saveTimes(Context context, String startTime, String sleepTime, String wakeTime) {

        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(STARTTIME, startTime);
        editor.putString(SLEPPTIME, sleepTime);
        editor.putString(WAKETIME, wakeTime);
        editor.commit();
        editor.apply();
    }


    public static void saveStartSleep(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt(BEDTIME, value);
        editor.commit();
        editor.apply();
    }

    /**
     * Reads BEDTIME with getInt and widens it to long, so the key must have been stored as an int,
     * as saveStartSleep does.
     */
    public static long getSleepStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        int status = prefs.getInt(SN88Constant.BEDTIME, 0);
        return status;
    }


    /**
     * Returns STARTTIME, the first value passed to saveTimes, or null; BEDTIME is a separate int
     * key.
     */
    public static String getBedTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String starttime = prefs.getString(STARTTIME, null);
        return starttime;
    }

    public static String getSleepTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String starttime = prefs.getString(SLEPPTIME, null);
        return starttime;
    }


    public static String getWakeTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String starttime = prefs.getString(WAKETIME, null);
        return starttime;
    }

    /**
     * Reads an int from the "UserDefaults" file with the caller's default; ints written to
     * MY_PREFS_NAME or DND_PREFS_NAME are not visible here.
     */
    public static int get(String key, int val, Context activity) {
        return standard(activity).getInt(key, val);
    }


    /**
     * A null context returns true, reporting a forced disconnect, instead of falling back to
     * App.mContext as forceDisconnect does.
     */
    public static boolean isForceDisconnected(Context activity) {
        if (activity != null) {
            SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            boolean status = prefs.getBoolean(FORCEDIS, false);
            return status;
        } else {
            return true;
        }

    }


    public static void forceDisconnect(Context activity, boolean status) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences.Editor editor = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putBoolean(FORCEDIS, status);
        editor.commit();
        editor.apply();

    }


    /**
     * The battery level is kept as text under the literal key "battery" in MY_PREFS_NAME;
     * getbatterypercent returns null until one is stored.
     */
    public static void setgetbatterypercent(Context activity, String battery) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences.Editor editor = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putString("battery", battery);
        editor.commit();
        editor.apply();

    }

    public static String getbatterypercent(Context activity) {
        if (activity == null)
            activity = App.mContext;
        SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String battery = prefs.getString("battery", null);
        return battery;

    }

    /**
     * Fills 32 bytes from java.util.Random and Base64-encodes them without padding or line breaks,
     * giving 43 characters, since 256 bits at 6 bits per character rounds up to 43; the standard
     * alphabet includes '+' and '/'.
     */
    public static String generateDistinctId() {
        Random random = new Random();
        byte bytes[] = new byte[32];
        random.nextBytes(bytes);
        String token = Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
        return token;
    }

    /**
     * Hour of day 0–23 in the default zone.
     */
    public static int hourOfTheDay() {
        Calendar cal = Calendar.getInstance();
        int hourOfTheDay = cal.get(Calendar.HOUR_OF_DAY);
        return hourOfTheDay;
    }

    /**
     * Whole hours since the epoch; each division truncates, so the value only changes when a full
     * hour counted from the epoch has passed.
     */
    public static long hoursSinceEpoch() {
        long ms = new Date().getTime();
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        return hours;
    }

    /**
     * Converts an activity label to its numeric type; matching is exact and case-sensitive, and
     * any unknown label gives 0. The numbers do not follow label order, e.g. "Free Excercise" is
     * 13 and "Badminton" 10.
     */
    public static int getActivityType(String from) {
        switch (from) {
            case "Breath Training":
                return 1;
            case "Cycling":
                return 2;
            case "Indoor Cycling":
                return 3;
            case "Machine Running":
                return 4;
            case "Running":
                return 5;
            case "Swimming":
                return 6;
            case "Walking":
                return 7;
            case "Weight Lifting":
                return 8;
            case "Yoga":
                return 9;
            case "Free Excercise":
                return 13;
            case "Badminton":
                return 10;
            case "Basketball":
                return 11;
            case "Skipping":
                return 12;
            case "Football":
                return 14;
            case "Hiking":
                return 15;
            case "Ping pong":
                return 16;
            default:
                return 0;
        }
    }

    /**
     * Inverse of getActivityType for 1–16. Both 0 and 7 give "Walking", so an unknown label that
     * getActivityType turned into 0 comes back as "Walking"; numbers outside 0–16 return null.
     */
    public static String getActivityName(int type) {
        String name = null;


        switch (type) {

            case 1:
                name = "Breath Training";
                break;
            case 2:
                name = "Cycling";
                break;
            case 3:
                name = "Indoor Cycling";
                break;
            case 4:
                name = "Machine Running";
                break;
            case 5:
                name = "Running";
                break;
            case 6:
                name = "Swimming";
                break;
            case 8:
                name = "Weight Lifting";
                break;
            case 9:
                name = "Yoga";
                break;
            case 13:
                name = "Free Excercise";
                break;
            case 10:
                name = "Badminton";
                break;
            case 11:
                name = "Basketball";
                break;
            case 12:
                name = "Skipping";
                break;
            case 14:
                name = "Football";
                break;
            case 15:
                name = "Hiking";
                break;
            case 16:
                name = "Ping pong";
                break;
            case 7:
            case 0:
                name = "Walking";
                break;
            default:
                return null;

        }

        return name;
    }

    /**
     * Picks a drawable per activity type, with several types sharing one image, e.g. 1 and 9 both
     * use img_yoga. Types 0 and 7 have no case and, like any unknown number, get the default
     * steper_home mipmap.
     */
    public static int getActivityimage(int type) {
        int imageId = 0;


        switch (type) {

            case 1:
            case 9:
                imageId = R.drawable.img_yoga;
                break;
            case 2:
            case 3:
                imageId = R.drawable.img_spinning;
                break;
            case 4:
            case 5:
                imageId = R.drawable.img_running;
                break;
            case 6:
                imageId = R.drawable.img_swimming;
                break;
            case 8:
            case 13:
            case 16:
                imageId = R.drawable.img_walking;
                break;
            case 10:
                imageId = R.drawable.badminton;
                break;
            case 11:
                imageId = R.drawable.basketball;
                break;
            case 12:
                imageId = R.drawable.skip;
                break;
            case 14:
                imageId = R.drawable.img_football;
                break;
            case 15:
                imageId = R.drawable.img_hiking;
                break;
            default:
                imageId = R.mipmap.steper_home;


        }

        return imageId;
    }

    /**
     * Great-circle distance by the spherical law of cosines on inputs in degrees: the central
     * angle in degrees times 60 gives nautical miles, and × 1.1515 converts to statute miles.
     * Identical points give a cosine of 1 and a distance of 0.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        // Rounding can push the cosine slightly above 1 for very close or identical points, and
        // acos of such a value is NaN; capping it at 1.0 keeps the result at 0 instead.
        dist = Math.acos(Math.min(dist, 1.0));
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        return dist;
    }

    public static double deg2rad(double deg) {

        return (deg * Math.PI / 180.0);
    }

    public static double rad2deg(double rad) {
        return rad * 180.0 / Math.PI;
    }

    /**
     * Current instant minus one calendar day, keeping the time of day; Calendar handles month and
     * year rollover.
     */
    public static Date yesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    public static Date daybeforeyesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -2);
        return calendar.getTime();
    }

    // date to current month and first day
    public static Date firstDay(Context context) {
        // Starting from getDate gives local midnight today, so the result is midnight on day 1 of
        // the current month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(getDate(context));
        cal.set(Calendar.DAY_OF_MONTH,
                cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }


    /**
     * Keeps refDate's time of day and moves to the last day of its month, 28 to 31 depending on
     * the month and leap year.
     */
    public static Date lastDay(Date refDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(refDate);
        cal.set(Calendar.DAY_OF_MONTH,
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * Formats yesterday() with the caller's pattern in the default zone, keeping the current time
     * of day if the pattern shows it.
     */
    public static String getYesterdayDateString(String formatter) {
        DateFormat dateFormat = new SimpleDateFormat(formatter);
        return dateFormat.format(yesterday());
    }

    public static String getDaybeforeYesterdayDateString(String formatter) {
        DateFormat dateFormat = new SimpleDateFormat(formatter);
        return dateFormat.format(daybeforeyesterday());
    }


    /**
     * Normalises a "yyyy/MM/dd" string by parsing and reformatting it; the default lenient parser
     * rolls an out-of-range day such as 32 into the next month, and an unparseable string yields
     * today's date.
     */
    public static String getDay(String indate) {
        String dateString = null;
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        try {
            date = formatter.parse(indate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dateString = formatter.format(date);

        return dateString;
    }

    /**
     * Current time as 12-hour "hh:mm a" in the default zone and locale.
     */
    public static String getTime() {

        String dateString = null;
        Date date = Calendar.getInstance().getTime();

        try {
            DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            dateString = dateFormat.format(date);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dateString;
    }

    /**
     * Adds one day to a "yyyy/MM/dd" string, crossing month and year ends; an unparseable input
     * counts from now and so returns tomorrow's date.
     */
    public static String getNextDay(String indate) {
        String dateString = null;
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        try {
            date = formatter.parse(indate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, 1);


        Date currentDatePlusOne = cal.getTime();

        dateString = formatter.format(currentDatePlusOne);

        return dateString;
    }

    public static String getFirstDay(String formatter, Context context) {
        DateFormat dateFormat = new SimpleDateFormat(formatter);
        return dateFormat.format(firstDay(context));
    }

    /**
     * Last day of the current month, reached from getDate's local midnight today.
     */
    public static String getLastDay(String formatter, Context context) {
        DateFormat dateFormat = new SimpleDateFormat(formatter);
        return dateFormat.format(lastDay(getDate(context)));
    }

    public static String getTodaysDatesString(String formatter) {
        DateFormat dateFormat = new SimpleDateFormat(formatter);
        return dateFormat.format(new Date());
    }


    /**
     * Parses in Asia/Kolkata and returns epoch milliseconds; a string that does not parse leaves
     * startDate null, and getTime then throws NullPointerException rather than returning a
     * default.
     */
    public static long fromDateToMillis(String strDate, String formatt) {
        DateFormat sdf = new SimpleDateFormat(formatt);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        Date startDate = null;
        try {
            startDate = sdf.parse(strDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return startDate.getTime();
    }

    public void setOnBack(onBack onBack) {
        SN88Constant.onBack = onBack;
    }

    public static interface onBack {
        void onSuccess();

        void onFaile();
    }


    /**
     * Scans bonded Bluetooth devices by name. The argument is compared with one literal only to
     * choose which of two sets of name substrings to look for, and the first bonded device whose
     * name contains any substring of the chosen set returns true. Devices without a name are
     * skipped, a missing adapter or no bonded devices returns false, and a null argument throws
     * NullPointerException.
     */
    public static boolean listPairedDevices(String selectedMac) {
        boolean isSN88 = !selectedMac.equals("Flash");
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
            if (mPairedDevices.size() > 0) {
                for (BluetoothDevice device : mPairedDevices) {
                    String devAddress = device.getAddress();
                    String devName = device.getName();
                    int bond_state = device.getBondState();
                    int type = device.getType();
                    Log.d("devices:->", "" + devName + ",  mac: " + devAddress + ", bond_state" + bond_state + "-" + type);
                    if (TextUtils.isEmpty(devName))
                        continue;
                    if (!isSN88) {
                        if (devName.contains("SN88") || devName.contains("FLASH"))

                            return true;
                    } else {
                        if (devName.contains("SN80Y") || devName.contains("SN80") || devName.contains("DELTA"))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes a 0-based month index; 0 and every value outside 1–11 fall to the default "Jan".
     */
    public static String getMonthMM(int monthnum) {
        String month = null;

        switch (monthnum) {

            case 1:
                month = "Feb";
                break;

            case 2:
                month = "Mar";
                break;
            case 3:

                month = "Apr";
                break;
            case 4:
                month = "May";
                break;
            case 5:
                month = "Jun";
                break;
            case 6:
                month = "Jul";
                break;
            case 7:
                month = "Aug";
                break;
            case 8:
                month = "Sep";
                break;
            case 9:

                month = "Oct";
                break;

            case 10:

                month = "Nov";
                break;
            case 11:
                month = "Dec";
                break;
            default:

                month = "Jan";
                break;
        }

        return month;
    }

    /**
     * 0-based full month names; 0 gives "January", while values outside 0–11 fall to the short
     * form "Jan".
     */
    public static String getMonthMMMM(int monthnum) {
        String month = null;

        switch (monthnum) {

            case 1:
                month = "February";
                break;

            case 2:
                month = "March";
                break;
            case 3:

                month = "April";
                break;
            case 4:
                month = "May";
                break;
            case 5:
                month = "June";
                break;
            case 6:
                month = "July";
                break;
            case 7:
                month = "August";
                break;
            case 8:
                month = "September";
                break;
            case 9:

                month = "October";
                break;

            case 10:

                month = "November";
                break;
            case 11:
                month = "December";
                break;
            case 0:
                month = "January";
                break;
            default:

                month = "Jan";
                break;
        }

        return month;
    }


    /**
     * Calendar day in Asia/Kolkata for a seconds timestamp, which can differ from the device's
     * local day: 20:00 UTC is already 01:30 the next day at UTC+5:30.
     */
    public static String getISTFromUnixwithDateonlydate(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String formattedDate = sdf.format(date);
        return formattedDate;

    }


    /**
     * Strips the time of day: formatting as "yyyy-MM-dd" and parsing back gives local midnight,
     * and the "yyyy/MM/dd" round trip keeps that same midnight. Null is returned only when a parse
     * fails.
     */
    public static Date changeDateFormat(Date nodedate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");


        String date = sdf.format(nodedate);
        Date d;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }


        String date2 = sdf2.format(d);
        try {
            d = sdf2.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return d;


    }


    /**
     * Returns the local calendar day of nodedate as "yyyy/MM/dd" text; the first round trip
     * through the long pattern returns null if its parse fails.
     */
    public static String changeDateFormatHr(Date nodedate) {

        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");


        String date = sdf.format(nodedate);

        Date d;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }


        String date2;
        date2 = sdf2.format(d);
        try {
            d = sdf2.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date2;


    }

    /**
     * Lists every day from the first date to the second inclusive, each entry keeping the first
     * parsed value's time of day; if the second is earlier the list is empty. Both strings must
     * parse, since a failure leaves a null Date and setTime then throws.
     */
    public static ArrayList<Date> getDates(String dateString1, String dateString2, String inputformat) {
        ArrayList<Date> dates = new ArrayList<Date>();

        DateFormat df1 = new SimpleDateFormat(inputformat);

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // after is false while cal1 equals cal2, so the end date itself is added before the loop
        // stops; three consecutive days in give three Dates out.
        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    // month is 1-based here (1 = January)
    public static int getNumOfDays(int month, Context context) {
        // The year comes from the first four characters of today's "yyyy/MM/dd" text. February has
        // 29 days when that year is divisible by 400, or by 4 but not by 100, so a century year
        // not divisible by 400 gets 28; a month outside 1–12 returns 0.
        String currentDateTime = getStringDate(context);
        int currYear = Integer.parseInt(currentDateTime.substring(0, 4));
        int daysInMonth = 0;
        switch (month) {
            case 1: case 3: case 5: case 7: case 8: case 10: case 12:
                daysInMonth = 31;
                break;
            case 2:
                boolean isLeapYear = false;
                if (currYear % 400 == 0)
                    isLeapYear = true;
                else if (currYear % 4 == 0 && currYear % 100 != 0)
                    isLeapYear = true;
                daysInMonth = (isLeapYear) ? 29 : 28;
                break;
            case 4: case 6: case 9: case 11:
                daysInMonth = 30;
                break;
        }
        return daysInMonth;
    }

    /**
     * Truncates current to local midnight through two format-and-parse round trips and returns
     * true only if previous is exactly that midnight, so a previous value carrying any time of day
     * compares unequal. A failed parse leads to a NullPointerException.
     */
    public static boolean compareTwoDates(Date current, Date previous) {
        SimpleDateFormat sdf = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
        String date = sdf.format(current);
        Date d;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = null;
        }
        String date2 = sdf2.format(d);
        try {
            d = sdf2.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            d = null;
        }
        return d.equals(previous);
    }

    /**
     * Converts meters to kilometers rounded half-up to two decimals: 1234 gives "1.23 KM".
     * BigDecimal.valueOf uses the double's decimal text, so 1005 becomes 1.005 and rounds up to
     * "1.01 KM"; converting back to double drops trailing zeros, so 1500 prints "1.5 KM".
     */
    public static String convertMeterToKilometer(int distance){
        double distanceInKMDouble = distance / 1000.0;
        BigDecimal bdInKilometer = BigDecimal.valueOf(distanceInKMDouble);
        //round upto 2
        bdInKilometer = bdInKilometer.setScale(2, RoundingMode.HALF_UP);
        double distInKM = bdInKilometer.doubleValue();
        String textDist = String.valueOf(distInKM) + " KM";
        return textDist;
    }

    /**
     * Integer division by 1000 truncates, so 2500 gives "2 KCal" and anything below 1000 gives "0
     * KCal"; convertCalorie below returns the same number without the text.
     */
    public static String converCalory(int calory){
        int newCalory = calory / 1000;
        String textCalory = String.valueOf(newCalory) + " KCal";
        return textCalory;
    }
    public static int convertCalorie(int calory){
        int newCalory = calory / 1000;
        return newCalory;
    }

    /**
     * Only the minutes part is printed: 3725 seconds is 62 minutes, 62 % 60 = 2, so "02 Min";
     * hours and seconds are computed but left out of the text.
     */
    private String ConvertSecondToHHMMString(int secondTime) {
        int hours = secondTime / 3600;
        int minutes = (secondTime % 3600) / 60;
        int seconds = secondTime % 60;
        String resultTOShowOnText = String.format("%02d Min", minutes);
        return resultTOShowOnText;
    }



}

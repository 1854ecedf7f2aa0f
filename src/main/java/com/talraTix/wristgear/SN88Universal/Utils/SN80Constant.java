/*
 * Holds the app's shared preference keys and static helpers for an SN80 wearable, together with
 * date and duration arithmetic. The helpers read and write the "MyPrefs" file, the do-not-disturb
 * file named by SN88Constant.DND_PREFS_NAME, and the PrefUtils preferences. Setters and getters
 * pair up by key, so a value written by one static method is what the matching getter later
 * returns, and defaults fill in when nothing was stored. Several date helpers format to a
 * "yyyy/MM/dd" or "dd/MM/yyyy" string and parse it back, which drops the time of day before
 * calendar days are compared. Live connection state comes from the BleConnectHelper and
 * SyncWearableDataService singletons rather than from preferences.
 */
package com.talraTix.wristgear.SN88Universal.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.services.BleConnectHelper;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import static android.content.Context.MODE_PRIVATE;
import static com.talraTix.wristgear.SN88Universal.Utils.SN88Constant.DND_PREFS_NAME;

public class SN80Constant {

    public static final int PLAYPAUSE = 0;
    public static final int PREV = 1;
    public static final int NEXT = 2;
    public static final int PhoneHang = 3;

    public static final String DEVICEINFO= "deviceinfo";
    public static final String TIMEHASHMAP= "deltatimemap";
    public static final String DATEFORMAT = "yyyy/MM/dd";
    public static final String HEARTRATE="heartratedelta";
    /**
     * FORCEDIS and FORCEIDS hold the same string, so forceDisconnect (which writes under FORCEIDS)
     * and both isForceDisconnected readers (which read FORCEDIS) share one preference entry.
     */
    public static final String FORCEDIS = "forcedisconnect";
    public static final String FORCEIDS = "forcedisconnect";
    public static final String BPINSERTTIME = "bpinserttime";
    public static String DEVICE_CONNECT="connect";
    public static String RSSIVALUE = "rssival";
    public static String MY_PREFS_NAME = "MyPrefs";
    public static String DEVICE_NAME = "deviceName";
    public static String MAC_ADDRESS = "macaddress";
    public static String DEVICE_RECONNECT = "reconnect";
    public static final String WatchType = "WatchType";
    /**
     * Process-wide flag that is not persisted, so it starts as true again whenever the process
     * restarts.
     */
    public static boolean watchFace_delta_updating = true;
    public static final String device_delta = "DELTA";
    public static final String device_flash = "FLASH";

    public static final String Cur_device =  "CurrentDevice";
    public static final String pre_device =  "PreviousDevice";
    public static final String switch_timing =  "switchtiming";
    public static final String Past_Data_Store_Timing =  "past_data_store";
    /**
     * Stored under BT_STATUS by setbluetoothStatus; getbluetoothStatus returns 0 when nothing was
     * stored, which matches neither of these two values.
     */
    public static final int BT_Status_On =  111;
    public static final int BT_Status_Off =  222;
    public static final String BT_STATUS =  "BT_STATUS";

    /**
     * Each product is computed in int and then widened to long; the largest, 24 * 1000 * 60 * 60 =
     * 86,400,000, stays below Integer.MAX_VALUE, so none of them overflows.
     */
    public static long ONE_HOUE_MILLISECOND = 1 * 1000 * 60 * 60;
    public static long FOUR_HOUR_MILLISECOND = 4 * 1000 * 60 * 60;
    public static long TWELVE_HOUR_MILLISECOND = 12 * 1000 * 60 * 60;
    public static long ONE_DAY_MILLISECOND = 24 * 1000 * 60 * 60;

    public static String TAG = "SN80Constant";


    public static final int SN80 = 2;


    /**
     * Formats the current moment as "yyyy/MM/dd" and parses it back, so the returned Date is
     * midnight at the start of today in the default time zone; the context is not read, and null
     * comes back only if parsing fails.
     */
    public static Date getDate(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        String currentDate = sdf.format(new Date());
        Date date = null;
        try {
            date = sdf.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * "hh" with "a" gives a 12-hour clock with an AM/PM marker, so 14:05 renders as "02:05 PM"
     * after the date part.
     */
    public static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
        String currentDate = sdf.format(new Date());
        return currentDate;
    }

        public static void setWatchType(Context mContext,String isFirst) {
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(WatchType, isFirst);
            editor.commit();
            editor.apply();
    }

    /**
     * Returns null until setWatchType has stored a value.
     */
    public static String getWatchType(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        String connect = prefs.getString(WatchType,
                null);
        return connect;
    }

    /**
     * Integer division drops the leftover minutes: 125 gives 2, 59 gives 0, and negative totals
     * round toward zero.
     */
    public static int getHours(int totalminutes)
    {
        return totalminutes / 60 ;
    }


    public static String getDeviceName(Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        String deviceName = prefs.getString(DEVICE_NAME,
                null);

        return deviceName;
    }

    /**
     * Reads "CONNECTED_DEVICE" from the PrefUtils preferences rather than MyPrefs and defaults to
     * 0; getConnectedDevice reads the same entry.
     */
    public static int getDevice(Context context) {
        SharedPreferences prefs = PrefUtils.getSharedPreference(context);
        int type = prefs.getInt("CONNECTED_DEVICE", 0);
        return type;
    }

    public static String getMacAddress(Context activity)
    {

        SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        String deviceName = prefs.getString(MAC_ADDRESS,
                null);

        return deviceName;
    }

    /**
     * A null context falls back to App.mContext, so this can be called where no context is at
     * hand; the battery and Bluetooth-status accessors use the same fallback.
     */
    public static void setMacAddress(Context mContext,String macaddress) {

        SharedPreferences prefs = (mContext==null)?App.mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE):mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(MAC_ADDRESS, macaddress);
        editor.commit();
        editor.apply();
    }

    /**
     * Returns 0 when no RSSI value has been stored; no method in this class writes RSSIVALUE.
     */
    public static long getRssi(Context activity)
    {

        SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        long deviceName = prefs.getLong(RSSIVALUE,
                0);

        return deviceName;
    }

    /**
     * Reports the live connection state from BleConnectHelper's singleton, not any stored flag.
     */
    public static boolean isConnectedDelta()
    {
        boolean connected=BleConnectHelper.getInstance().isConnected();
        return connected;
    }

    /**
     * The time format, heart-rate frequency and DND times live in the DND preferences file, not
     * MyPrefs, so their readers must open that same file; getTimeFormat returns 0 when unset.
     */
    public static void setTimeFormat(Context mContext,int isFirst) {
        SharedPreferences prefs = mContext.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("timeformat", isFirst);
        editor.commit();
        editor.apply();
    }

    public static int getTimeFormat(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE);
        int connect = prefs.getInt("timeformat",
                0);
        return connect;
    }

    /**
     * Only apply is used here, so the disk write is asynchronous, while getAutoHeartRateFrequency
     * sees the new value at once in memory and returns 30 when nothing is stored.
     */
    public static void setAutoHeartRateFrequency(Context mContext,int freq) {
        SharedPreferences prefs = mContext.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(HEARTRATE, freq);
        editor.apply();
    }

    public static int getAutoHeartRateFrequency(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE);
        int connect = prefs.getInt(HEARTRATE,30);
        return connect;
    }

    /**
     * getDNDTime parses this string as a JSON object with numeric startHour, startMin, endHour and
     * endMin fields.
     */
    public static void setDNDtIME(Context mContext,String hashMap) {
        SharedPreferences prefs = mContext.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TIMEHASHMAP, hashMap);
        editor.commit();
        editor.apply();
    }

    public static String getDNDTime(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(DND_PREFS_NAME,
                MODE_PRIVATE);
        String deviceName = prefs.getString(TIMEHASHMAP,
                null);
        String returnTime=null;
        // The TypeToken keeps the generic map type so Gson builds a HashMap; Gson stores JSON
        // numbers in such a map as Double, which is why the values below go through String.valueOf
        // and Double.parseDouble.
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        // When nothing is stored the JSON string is null, Gson returns null, and the method
        // returns null.
        final HashMap<String, Object> timeHashMap = new Gson().fromJson(deviceName, type);
        if (timeHashMap != null) {
            // The cast drops any fraction, so 22.0 becomes 22.
            int startHour = (int) Double.parseDouble(String.valueOf(timeHashMap.get("startHour")));
            int startMin = (int) Double.parseDouble(String.valueOf(timeHashMap.get("startMin")));
            int endHour = (int) Double.parseDouble(String.valueOf(timeHashMap.get("endHour")));
            int endMin = (int) Double.parseDouble(String.valueOf(timeHashMap.get("endMin")));
            // Minutes are not zero-padded here, giving for example "22:5"; the "H:m" pattern below
            // accepts single digits.
            String startTime = startHour + ":" + startMin;
            String endTime = endHour + ":" + endMin;
            try {
                // Converts 24-hour text to a 12-hour clock with a marker: startHour 22, startMin
                // 5, endHour 7 and endMin 0 give "10:05 PM,07:00 AM" in an English locale; a parse
                // failure leaves the result null.
                SimpleDateFormat currentDateFormat = new SimpleDateFormat("H:m");
                SimpleDateFormat finalDateFormat = new SimpleDateFormat("hh:mm a");
                Date fDate = currentDateFormat.parse(startTime);
                Date sDate = currentDateFormat.parse(endTime);
                String formattedStartTime = finalDateFormat.format(fDate);
                String formattedEndTime = finalDateFormat.format(sDate);
                returnTime=formattedStartTime+","+formattedEndTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG,"returnTime :"+returnTime);
        return returnTime;
    }

    public static void setDeltaDeviceInfo(Context mContext,String deviceInfo) {

        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEVICEINFO, deviceInfo);
        editor.commit();
        editor.apply();


    }
    /**
     * Returns null until setDeltaDeviceInfo has stored a value.
     */
    public static String getDeltaDeviceInfo(Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        String deviceName = prefs.getString(DEVICEINFO,
                null);

        return deviceName;
    }
    public static void forceDisconnect(Context mContext,boolean forcedisconnect) {

        SharedPreferences prefs = (mContext==null)?App.mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE):mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FORCEIDS, forcedisconnect);
        editor.commit();
        editor.apply();

    }
    /**
     * A null context counts as disconnected and returns true; otherwise the stored flag is
     * returned, false by default.
     */
    public static boolean isForceDisconnected(Context activity) {

        if(activity!=null) {
            SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME,
                    MODE_PRIVATE);
            boolean deviceName = prefs.getBoolean(FORCEDIS,
                    false);
            return deviceName;
        }
        return true;
    }
    /**
     * Performs the same lookup as isForceDisconnected, reading the same key from the same file.
     */
    public static boolean isForceDisconnectedDelta(Context activity) {
        if (activity!=null) {
            SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            boolean deviceName = prefs.getBoolean(FORCEDIS, false);
            return deviceName;
        }
        return true;
    }
    public static int getConnectedDevice(Context activity) {

        SharedPreferences prefs = PrefUtils.getSharedPreference(activity);
        int type = prefs.getInt("CONNECTED_DEVICE", 0);
        return type;
    }


    public static void setBpTimeInfo(Context mContext,String deviceInfo) {

        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BPINSERTTIME, deviceInfo);
        editor.commit();
        editor.apply();


    }
    /**
     * Returns the string saved by setBpTimeInfo unchanged, or null if none was saved.
     */
    public static String getBpTimeInfo(Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        String deviceName = prefs.getString(BPINSERTTIME,
                null);

        return deviceName;
    }

    public static void setbatterypercent(Context mContext,int percent) {

        SharedPreferences prefs = (mContext==null)?App.mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE):mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("battery", percent);
        editor.commit();
        editor.apply();


    }
    /**
     * Returns 0 when no battery percent has been saved; a null context reads through App.mContext.
     */
    public static int getbatterypercent(Context activity) {

        SharedPreferences prefs = (activity==null)?App.mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE):activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        int deviceName = prefs.getInt("battery", 0);
        return deviceName;
    }
    public static void setbluetoothStatus(Context mContext,int percent) {

        SharedPreferences prefs = (mContext==null)?App.mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE):mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(BT_STATUS,percent);
        editor.commit();
        editor.apply();


    }
    public static int getbluetoothStatus(Context activity) {

        SharedPreferences prefs = (activity==null)?App.mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE):activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        int deviceName = prefs.getInt(BT_STATUS, 0);
        return deviceName;
    }




    /**
     * The argument is a day offset added to today: -1 gives yesterday, 0 today and 1 tomorrow,
     * formatted as "yyyy/MM/dd".
     */
    public static String getYesterdayDate(int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, day);
        return format.format(cal.getTime());
    }


    /**
     * The same format-and-parse step as getDate, applied to yesterday(), gives midnight at the
     * start of yesterday; null if parsing fails.
     */
    public static Date getYesterdayDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String currentDate = format.format(yesterday());
        Date date = null;
        try {
            date = format.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }


    /**
     * Formats epoch milliseconds as a 12-hour time in the device's default zone, so a local 18:30
     * gives "06:30 PM".
     */
    public static String covert_timestamp(long timestamp) {

        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        /* date formatter in local timezone */
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        sdf.setTimeZone(tz);

        return sdf.format(timestamp);
    }

    /**
     * Uses day/month/year order, unlike DATEFORMAT; getdatediff parses these strings back with the
     * same pattern.
     */
    public static String covert_timestamp_date(long timestamp) {

        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        /* date formatter in local timezone */
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setTimeZone(tz);

        return sdf.format(timestamp);
    }




    /**
     * Reduces both instants to local calendar days through "dd/MM/yyyy" strings, so only the date
     * counts: a timestamp from 23:59 yesterday is one day away, not one minute.
     */
    public static long getdatediff(long datetime) {
        long difference = 0;
        try {
            Date current_date = new Date();
            String curr_dummy=covert_timestamp_date(current_date.getTime());
            String db_dummy=covert_timestamp_date(datetime);
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

            // Rounding the day count absorbs 23- or 25-hour days across a daylight-saving change:
            // 82,800,000 / 86,400,000 = 0.96, which rounds to 1.
            Date date1 = myFormat.parse(curr_dummy);
            Date date2 = myFormat.parse(db_dummy);

            // Calculate difference in milliseconds
            long diff = Math.abs(date1.getTime() - date2.getTime());
            // Calculate difference in days
            difference = Math.round(diff / (double) (24 * 60 * 60 * 1000));

            Long.toString(difference);

            Log.e("diffdays", "->"+difference);
        } catch (Exception e) {
            return difference;
        }

        // Because of Math.abs the difference is never negative; a gap of 0 to 9 days returns 1 and
        // 10 or more returns 0, so a timestamp from 3 days ago gives 1, and a parse failure
        // returns 0 through the catch.
        if(difference<0 || difference>=10)
            return 0;
        else
            return 1;
    }


    /**
     * Counts the days between today and the switch date stored by setDeviceHistory, in either
     * direction; with no stored date getswitchDate yields today, so the result is 0, and a parse
     * failure also leaves 0.
     */
    public static long getDATEDIFFERENCE(Context mContext) {
        long difference = 0;
        try {
            String curr_dummy = SN88Constant.getTodaysDatesString(DATEFORMAT);
            String db_dummy = getswitchDate(mContext);
            SimpleDateFormat myFormat = new SimpleDateFormat(DATEFORMAT);

            Date date1 = myFormat.parse(curr_dummy);
            Date date2 = myFormat.parse(db_dummy);

            // Calculate difference in milliseconds
            long diff = Math.abs(date1.getTime() - date2.getTime());
            // Calculate difference in days
            difference = Math.round(diff / (double) (24 * 60 * 60 * 1000));

            Log.e("diffdays", "->"+difference);
        } catch (Exception e) {

        }

        return difference;
    }


    /**
     * Gives the same day count for a caller-supplied "yyyy/MM/dd" string: a date five days back
     * gives 5, while a null or unparseable string gives 0; the context is not read.
     */
    public static long find_Diffrence_from_date(Context mContext,String stored_date) {
        long difference = 0;
        try {
            String curr_dummy = SN88Constant.getTodaysDatesString(DATEFORMAT);
            String db_dummy = stored_date;
            SimpleDateFormat myFormat = new SimpleDateFormat(DATEFORMAT);

            Date date1 = myFormat.parse(curr_dummy);
            Date date2 = myFormat.parse(db_dummy);

            // Calculate difference in milliseconds
            long diff = Math.abs(date1.getTime() - date2.getTime());
            // Calculate difference in days
            difference = Math.round(diff / (double) (24 * 60 * 60 * 1000));

            Log.e("diffdays", "->"+difference);
        } catch (Exception e) {

        }

        return difference;
    }

    /**
     * Writes the current device, the previous device and the switch timing through one editor, so
     * all three are saved together; getDATEDIFFERENCE parses switch_timing with DATEFORMAT and
     * yields 0 if that fails.
     */
    public static void setDeviceHistory(Context mContext,String deviceInfo_new,String deviceInfo_prev,String switch_timing) {

        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SN80Constant.Cur_device, deviceInfo_new);
        editor.putString(SN80Constant.pre_device, deviceInfo_prev);
        editor.putString(SN80Constant.switch_timing, switch_timing);
        editor.commit();
        editor.apply();
    }


    /**
     * Defaults to an empty string rather than null, as getPrevDevice does.
     */
    public static String getCurrentDevice(Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        String deviceName = prefs.getString(SN80Constant.Cur_device,
                "");

        return deviceName;
    }

    public static String getPrevDevice(Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        String deviceName = prefs.getString(SN80Constant.pre_device,
                "");

        return deviceName;
    }

    /**
     * Defaults to today's date string, so a day gap computed from it is 0 before any switch has
     * been recorded.
     */
    public static String getswitchDate(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE);
        String date = SN88Constant.getTodaysDatesString(DATEFORMAT);
        String deviceName = prefs.getString(SN80Constant.switch_timing,
                date);

        return deviceName;
    }


    /**
     * Returns the repeat flag written by setLastPastDataFetch, or 1 if it was never written; the
     * stored fetch date itself is not returned.
     */
    public static int getLastPastDataFetch(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String date = SN88Constant.getTodaysDatesString(DATEFORMAT);
        String deviceName = prefs.getString(SN80Constant.Past_Data_Store_Timing, date);
        int repeat = prefs.getInt("repeat", 1);
        return repeat;
    }


    /**
     * repeat becomes 0 when the given date equals today's "yyyy/MM/dd" string and 1 otherwise, so
     * a fetch recorded for today reads back 0.
     */
    public static void setLastPastDataFetch(Context mContext,String pastdatafetch) {

        int repeat = 0;
        if (!SN88Constant.getTodaysDatesString(DATEFORMAT).equals(pastdatafetch)) {
            repeat = 1;
        }

        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SN80Constant.Past_Data_Store_Timing, pastdatafetch);
        editor.putInt("repeat", repeat);
        editor.commit();
        editor.apply();
    }


    /**
     * Calls reset on the static crpBleConnection held by SyncWearableDataService; a
     * NullPointerException follows if that field has not been set.
     */
    public static void deltaResetPrevDevice(){

        SyncWearableDataService.crpBleConnection.reset();

    }

    /**
     * Returns the epoch milliseconds of local midnight at the start of today; all four fields must
     * be zeroed because Calendar otherwise keeps the current time.
     */
    public static long getTodayDayTime(){

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date()); // Now use today date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date d1date = calendar.getTime();
        return d1date.getTime();

    }


    /**
     * Maps workout type codes to English names: 17 and 21 reuse the names for 2 and 3, and code 8
     * or any code not listed returns null.
     */
    public static String getActivityName(int type)
    {
        String activityName=null;
        switch (type)
        {
            case 0:
                activityName="Walking";
                break;
            case 1:
                activityName="Running";
                break;
            case 2:
                activityName="Cycling";
                break;
            case 3:
                activityName="Skipping";
                break;
            case 4: //Badminton;
                activityName="Badminton";
                break;
            case 5: //Basketball
                activityName="Basketball";
                break;

            case 6: //Football
                activityName="Football";
                break;

            case 7: //swimming
                activityName="Swimming";
                break;

            case 9: //Yoga
                activityName="Yoga";
                break;

            case 17:
                activityName="Cycling";
                break;

            case 21: //Skipping
                activityName="Skipping";
                break;


            default:
                activityName=null;
                break;


        }

        return activityName;





    }

    /**
     * Several codes share a drawable, for example 8, 13 and 16 all give the walking image; any
     * other code, including 0, falls back to the steper_home mipmap, so an image id is always
     * returned, unlike getActivityName.
     */
    public static int getActivityimage(int type)
    {
        int activityimage;
        switch (type)
        {
            case 8:
            case 13:
            case 16:
                activityimage=R.drawable.img_walking;
                break;
            case 1:
                activityimage=R.drawable.img_running;
                break;
            case 2:
                activityimage=R.drawable.img_spinning;
                break;
            case 3:
            case 12:
                activityimage=R.drawable.skip;
                break;

            case 4: //Badminton;
            case 10:
                activityimage=R.drawable.badminton;
                break;

            case 5: //Basketball
            case 11:

                activityimage=R.drawable.basketball;
                break;

            case 6: //Football

            case 14:
                activityimage=R.drawable.img_football;
                break;

            case 7: //swimming
                activityimage=R.drawable.img_swimming;
                break;

            case 9: //Yoga
                activityimage=R.drawable.img_yoga;
                break;

            case 15:
                activityimage=R.drawable.img_hiking;
                break;

            default:
                activityimage=R.mipmap.steper_home;
                break;

        }

        return activityimage;

    }



}

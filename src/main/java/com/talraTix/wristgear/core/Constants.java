/*
 * Holds app-wide values: preference key strings, watch model names, feature and notification
 * labels, notification app ids with drawable resource ids, and several non-final static fields
 * that act as process-wide shared state. getAppList reads the stored CONNECTED_DEVICE int and
 * picks the notification app-id list for that device type. getActivityName turns a numeric
 * activity id into a display name. Many fields are not final despite their constant-like names, so
 * any code can reassign them, and every reader sees the new value until the process restarts.
 */
package com.talraTix.wristgear.core;

import android.content.Context;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.utils.PrefUtils;

public class Constants {

    public static final String PREF_NAME = "DEVICE_CONNECTION";
    public static final String DB = "db-source";
    public static final String PREFERENCES = "sp:reference";
    /**
     * Key for an int device type; getAppList recognises 1, 2 and 3 and treats the default 0 or any
     * other value as unknown.
     */
    public static final String CONNECTED_DEVICE = "CONNECTED_DEVICE";
    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    public static final String DEVICE_VERSION = "DEVICE_VERSION";
    public static final String PLATFORM_CODE = "PLATFORM_CODE";
    public static final String CONNECTED_DEVICE_NAME = "CONNECTED_DEVICE_NAME";
    public static final String CONNECTED_DEVICE_ADDRESS = "CONNECTED_DEVICE_ADDRESS";
    public static final String CAMERA_REQUEST_TYPE = "CAMERA_REQUEST_TYPE";
    /**
     * The stored key is RSSI rather than the field name, so data must be read through this
     * constant, not a literal.
     */
    public static final String CONNECTED_DEVICE_RSSI = "RSSI";
    public static final String SN88 = "SN88";
    /**
     * The field name and its value differ; comparisons match the string WANDERER.
     */
    public static final String GSW_10 = "WANDERER";
    public static final String SN80 = "SN80";
    public static final String SN80Y = "SN80Y";
    /**
     * V23Pro and V23_Pro hold two different spellings, the second with a space and a trailing dot,
     * so an equals check against one will not match the other.
     */
    public static final String V23Pro = "V23PRO";
    public static final String V23_Pro = "V23 Pro.";
    public static final String FWS7 = "FWS7";
    public static final String Api_KEY = "YOUR_API_KEY";

    public static final String GOAL_STEPS = "GOAL_STEPS";
    /**
     * Starts at 0 and is not final; an assignment anywhere changes it for every reader in the
     * process.
     */
    public static int GOAL_CALORIES_VALUE = 0;
    public static final String IS_PERSONAL_DATA_SET = "IS_PERSONAL_DATA_SET";
    public static final String LAST_STEPS_COUNT = "LAST_STEPS_COUNT";
    public static final String LAST_BOLLEN_STEPS = "LAST_BOLLEN_STEPS";
    public static final String GOOGLE_FIT = "GOOGLE_FIT";


    public static final String REPETAT_DAYS_ALARM = "REPETAT_DAYS_ALARM";
    public static final String REMIND_MODE = "REMIND_MODE";
    public static final String REPETAT_DAYS_DRINKING_WATER_REMINDER = "REPETAT_DAYS_DRINKING_WATER_REMINDER";

    public static final String GESTURE_WRIST = "GESTURE_WRIST";
    public static final String GESTURE_RAISE = "GESTURE_RAISE";
    public static final String GESTURE_HAND = "GESTURE_HAND";
    public static final String FLASH = "FLASH";

    public static final String REMINDER_SCREEN = "REMINDER_SCREEN";
    public static final String REMINDER_SCREEN_SEDENTARY = "REMINDER_SCREEN_SEDENTARY";
    public static final String REMINDER_SCREEN_WATER = "REMINDER_SCREEN_WATER";

    public static final String DELTA = "DELTA";

    public static final String TYPE_INTERVAL_FREQUENCY = "TYPE_INTERVAL_FREQUENCY";
    public static final String TYPE_DRINKING_FREQUENCY = "TYPE_DRINKING_FREQUENCY";
    public static final String TYPE_THRESHOLD_FREQUENCY = "TYPE_THRESHOLD_FREQUENCY";
    /**
     * The values here are plain words that differ from the field names, so stored entries are
     * found by these words, not by the names.
     */
    public static final String DND_TIME = "Passed";
    public static final String DND_SWITCH = "True";
    public static final String DND_DEVICE_SWITCH = "True";
    public static final String ACCESSED = "Allowed";
    /**
     * Unlike its final neighbours, this key can be reassigned at runtime.
     */
    public static String HR_FREQUENCY = "HR_FREQUENCY";

    public static final String AUTO_HR_FREQUENCY = "AUTO_HR_FREQUENCY";
    public static final String DISTRUB_START_HOUR = "DISTRUB_START_HOUR";
    public static final String DISTRUB_START_MIN = "DISTRUB_START_MIN";
    public static final String DISTRUB_END_HOUR = "DISTRUB_END_HOUR";
    public static final String DISTRUB_END_MIN = "DISTRUB_END_MIN";

    public static final String AUTO_HR_ENABLE = "AUTO_HR_ENABLE";
    public static final String DISTRUB_ENABLE = "DISTRUB_ENABLE";

    public static final String AUTO_HR_START_HOUR = "AUTO_HR_START_HOUR";
    public static final String AUTO_HR_START_MIN = "AUTO_HR_START_MIN";
    public static final String AUTO_HR_END_HOUR = "AUTO_HR_END_HOUR";
    public static final String AUTO_HR_END_MIN = "AUTO_HR_END_MIN";
    public static String CLOUD_BIN = "";
    /**
     * WATCH_BGFILE and WATCH_ID have no initialiser, so they stay null until code assigns them;
     * readers need a null check.
     */
    public static String WATCH_BGFILE;
    public static String WATCH_ID;


    // Permission request list
    public static String Location = "Location";
    public static String Bluetooth = "Bluetooth";
    public static String AutoStart = "AutoStart";
    public static String Sedentary_Check = "Sedentary_Check";
    public static String Permission_Camera = "Permission_Camera";
    public static String Contacts = "Contacts";
    public static String Call_logs = "Call_logs";
    public static String Telephone = "Telephone";
    public static String Storage = "Storage";
    /**
     * Defaults to 0 until some code assigns a value.
     */
    public static int isWatch;
    /**
     * These fields are boxed Booleans initialised to false, so unboxing them in a condition works
     * unless code assigns null.
     */
    public static Boolean isTimeBelow = false;
    public static String isInfoTimeUp = "";
    public static String isInfoTimeDown = "";
    public static String SPO2_VALUE = "";
    public static Boolean istextok = false;

    public static String FEATURE_WATCH_FACES = "Watch Faces";
    public static String FEATURE_WIDGET_MANAGER = "Widget Manager";
    public static String FEATURE_APP_NOTIFICATIONS = "App Notifications";
    public static String FEATURE_BATTERY_HEALTH = "Battery Health";
    public static String FEATURE_ADD_ON_SPORTS_MODE = "Add on Sports mode";
    public static String FEATURE_GESTURES = "Gestures";
    public static String FEATURE_DISCONNECT_WATCH = "Disconnect Watch";
    public static String FEATURE_ABOUT = "About";
    public static String FEATURE_PERMISSION = "Permissions";
    public static String FEATURE_RESET_WATCH = "Reset Watch";
    public static String FEATURE_ALARM_SETTINGS = "Alarm";
    public static String FEATURE_FIND_DEVICE = "Find Device";
    public static String FEATURE_CAMERA = "Camera";
    public static String FEATURE_HYDRATION = "Hydration";
    public static String FEATURE_SEDENTARY = "Sedentary";
    public static String FEATURE_FEATURES = "Settings";
    public static String FEATURE_ALERTS = "Alerts";

    /**
     * Kept separately from getAppList; nothing here ties an index in this array to an index in
     * those lists.
     */
    public static String[] appListConntant = {"Messages", "Incoming Call", "Facebook", "WhatsApp", "Twitter", "Instagram", "LinkedIN", "Skype", "Gmail", "Others"};

    /**
     * Despite the _URL suffix, these hold int drawable resource ids from R, not web addresses.
     */
    public static int SKYPE_ICON_URL = R.drawable.skype;
    public static int FACEBOOK_ICON_URL = R.drawable.facebook;
    public static int TWITTER_ICON_URL = R.drawable.twitter;
    public static int WHATSAPP_ICON_URL = R.drawable.whatsapp;
    public static int INSTAGRAM_ICON_URL = R.drawable.instagram;
    public static int MESSAGES_ICON_URL = R.drawable.sms;
    public static int MESSANGER_ICON_URL = R.drawable.messanger;
    public static int LINKEDIN_ICON_URL = R.drawable.linkedin;
    public static int OUTLOOK_ICON_URL = R.drawable.outlook;
    public static int GMAIL_ICON_URL = R.drawable.gmail;
    public static int MORE_ICON_URL = R.drawable.ic_more;
    public static int PHONE_ICON_URL = R.drawable.ic_phone;
    public static int EMAIL_ICON_URL = R.drawable.email;

    /**
     * Identifiers returned by getAppList; they are not final, so reassigning one changes what
     * getAppList returns.
     */
    public static String APP_SKYPE = "APP_SKYPE";
    public static String APP_MESSAGES = "APP_MESSAGES";
    public static String APP_FACEBOOK = "APP_FACEBOOK";
    public static String APP_MESSANGER = "APP_MESSANGER";
    public static String APP_TWITTER = "APP_TWITTER";
    /**
     * The stored value ends in an extra S (APP_WHATSAPPS), so match it through this constant.
     */
    public static String APP_WHATSAPP = "APP_WHATSAPPS";
    public static String APP_INSTAGRAM = "APP_INSTAGRAM";
    public static String APP_LINKED_IN = "APP_LINKED_IN";
    public static String APP_OUTLOOK = "APP_OUTLOOK";
    public static String APP_GMAIL = "APP_GMAIL";
    public static String APP_OTHER = "APP_OTHER";
    public static String APP_PHONE = "APP_PHONE";
    public static String APP_EMAIL = "APP_EMAIL";

    /**
     * Starts as true and is shared, non-final state.
     */
    public static Boolean ISBATTERY_LOW = true;

    /**
     * Looks up the CONNECTED_DEVICE int, defaulting to 0 when absent, once per branch tested, so
     * the preferences may be read up to three times. It returns null for any value other than 1, 2
     * or 3, so callers must check for null. For example, a stored 2 yields 7 ids from APP_MESSAGES
     * to APP_OTHER. A stored 1 yields 11 ids, adding messenger, LinkedIn, Outlook and Gmail. A
     * stored 3 yields 10 ids, with APP_PHONE second and APP_EMAIL in place of Outlook and Gmail.
     */
    public static String[] getAppList(Context context) {


        if (PrefUtils.getSharedPreference(context).getInt(CONNECTED_DEVICE, 0) == 1){
            // A new array is built on every call, so a caller can change the one it receives
            // without affecting other callers.
            return new String[]{
                    APP_MESSAGES,
                    APP_FACEBOOK,
                    APP_MESSANGER,
                    APP_TWITTER,
                    APP_WHATSAPP,
                    APP_INSTAGRAM,
                    APP_LINKED_IN,
                    APP_SKYPE,
                    APP_OUTLOOK,
                    APP_GMAIL,
                    APP_OTHER
            };}
        else if (PrefUtils.getSharedPreference(context).getInt(CONNECTED_DEVICE, 0) == 2){
            return new String[]{
                    APP_MESSAGES,
                    APP_FACEBOOK,
                    APP_TWITTER,
                    APP_WHATSAPP,
                    APP_INSTAGRAM,
                    APP_SKYPE,
                    APP_OTHER};
        }
        else if (PrefUtils.getSharedPreference(context).getInt(CONNECTED_DEVICE, 0) == 3){

            return new String[]{
                    APP_MESSAGES,
                    APP_PHONE,
                    APP_FACEBOOK,
                    APP_WHATSAPP,
                    APP_TWITTER,
                    APP_INSTAGRAM,
                    APP_LINKED_IN,
                    APP_SKYPE,
                    APP_EMAIL,
                    APP_OTHER};
        }

        else return null;

    }


    /**
     * Ids 1 to 9 map to fixed names; any other id, including 0 or a negative one, leaves activity
     * null and returns null. For example, 5 gives Outdoor Cycling and 10 gives null.
     */
    public static String getActivityName(int activity_id) {
        String activity = null;
        switch (activity_id) {
            case 1:
                activity = "Outdoor Walk";
                break;
            case 2:
                activity = "Outdoor Running";
                break;
            case 3:
                activity = "Indoor Running";
                break;
            case 4:
                activity = "Climbing";
                break;
            case 5:
                activity = "Outdoor Cycling";
                break;
            case 6:
                activity = "Cricket";
                break;
            case 7:
                activity = "Badminton";
                break;
            case 8:
                activity = "Yoga";
                break;
            case 9:
                activity = "Football";
                break;
        }
        return activity;
    }


    public static String PREFS_USER = "true";
    public static String PREFS_PROFILE_USER = "true";
    public static String PREFS_WATCH_USER = "true";
    public static String SCREEN = "SCREEN";
    /**
     * Distinct int codes 0, 1 and 2; a new screen needs an unused value to stay distinguishable
     * from these.
     */
    public static int NOTIFICATION_SETTINGS_SCREEN = 0;
    public static int ABOUT_SCREEN = 1;
    public static int PERMISSION_SETTING_SCREEN = 2;

    public static String HR_24_HRS = "HR_24_HRS";
    public static String NOTIF_Time = "NOTIF_Time";
    public static String NOTIF_DATE = "NOTIF_DATE";
    public static String MORNING_NOTIF = "MORNING_NOTIF";
    public static String GOAL_NOTIF_DATE = "GOAL_NOTIF_DATE";
    public static String GOAL_COMPLETE_NOTIF = "GOAL_COMPLETE_NOTIF";


    public static String REPEAT_DAYS = "REPEAT_DAYS";
    public static String DRINKING_FREQUENCY = "DRINKING_FREQUENCY";

    public static String SEDENTARY_INTERVAL_FREQUENCY = "SEDENTARY_INTERVAL_FREQUENCY";
    public static String SEDENTARY_THRESHOLD_FREQUENCY = "SEDENTARY_THRESHOLD_FREQUENCY";

    public static String Sedentary_startTime = "Sedentary_startTime";
    public static String Sedentary_EndTime = "Sedentary_EndTime";

    public static String Start_Hour = "Start_Hour";
    public static String End_Hour = "End_Hour";


}

/*
 * Forwards posted status-bar notifications to a connected watch. sendMessage drops group summaries
 * and ongoing entries unless they are calls, reads text and title from the extras, and then routes
 * by package-name substring and by the per-app toggles in SN88Constant.getAppListIndex. When
 * SN80Constant.getDevice returns 2, output goes to SyncWearableDataService.showmessage; for any
 * other value it goes to UniversalService.handleNotifications. Some apps are queued in
 * messegesArray and flushed after a two-second window by timeCheck1, which uses the static
 * notificationFromSamePackage and timeCheck flags. connectionDisconnected starts countDownTimer,
 * whose finish runs retryConnectToWatch.
 */
package com.talraTix.wristgear.view.ui.services;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationService extends NotificationListenerService implements AllInterface.OnConnectionChange {
    private static final String TAG = "NotificationService";
    /**
     * Both static fields are set in onCreate and stay null until the system creates the listener,
     * so any path that reads mContext depends on onCreate having run.
     */
    public static NotificationService mListener;
    public static Context mContext;
    /**
     * Holds the package that opened the current batching window; it is reset to "" when the window
     * finishes, so the next batched app can open a new one.
     */
    public static String notificationFromSamePackage = "";
    /**
     * True while no batching window is running; new windows open only while it is true.
     */
    public static boolean timeCheck = true;
    /**
     * With 1000 ms to count and a 3000 ms interval, onFinish fires about one second after start();
     * onTick only logs.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(1000, 3000) {
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "ticking to connect");
        }

        public void onFinish() {
            Log.d(TAG, "Retry for connect to mac "+SN88Constant.MAC_ADDRESS);

            retryConnectToWatch();
        }
    };
    /**
     * Shared by every batched app and both device paths; it is filled in sendMessage and drained,
     * then cleared, in timeCheck1's onFinish.
     */
    List<MessgesArry> messegesArray = new ArrayList<>();
    private boolean allowedToshow = true;
    private long mLastTime;

    /**
     * Asks Telephony for the default SMS app on API 19 and above. If that returns null or throws,
     * it falls back to the first activity that handles the MMS/SMS view intent, and returns
     * "nopackage" when no activity matches. sendMessage compares with packageName.contains, so the
     * literal "nopackage" only matches packages containing that text.
     */
    public static String getDefaultSmsAppPackageName(final Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
                if (defaultSmsPackage != null)
                    return defaultSmsPackage;
            } catch (Throwable e) {
            }
        }

        Intent smsIntent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms");

        PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(smsIntent, 0);
        if (!resInfoList.isEmpty())
            return resInfoList.get(0).activityInfo.packageName;

        else return "nopackage";
    }

    /**
     * The first check only cancels the reconnect timer, when SN88Constant reports no forced
     * disconnect and isAlive is false. The restart runs only for device 2 without a forced
     * disconnect, and SyncWearableDataService is started only when its static sContext is null.
     */
    private void retryConnectToWatch() {

        Log.d(TAG, "conection status"+SN88Constant.getConnectionStatus(mContext));
        if (!SN88Constant.isForceDisconnected(mContext)&&!SN88Constant.isAlive)
        {
            countDownTimer.cancel();
        }

        if (!SN80Constant.isForceDisconnected(mContext) &&SN80Constant.getDevice(mContext) == 2) {
            Log.d(TAG,"retrying for delta");
            if (SyncWearableDataService.sContext==null){
                Intent intent = new Intent(mContext, SyncWearableDataService.class);
                mContext.startService(intent);
            }
        }


    }


    public void stopTimer() {
        Log.d(TAG, "timer stopping");

        countDownTimer.cancel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept instead of the service itself, because static callers
        // read it.
        mContext = getApplicationContext();
        mListener = this;
    }



    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Only the record and its package are null-checked; sbn.getNotification() is dereferenced
        // in sendMessage without a check.
        if (sbn != null && sbn.getPackageName() != null) {
            sendMessage(sbn);
        }
    }

    private void sendMessage(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        boolean isGroupSummary, isOngoing, isCall = false;
        if (notification.category != null) {
            Log.d(TAG, "category->" + notification.category);
            // isCall is true only when the category string is exactly "call"; a null category
            // leaves it false.
            isCall = notification.category.equals("call");
        }

        isGroupSummary = (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
        isOngoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;

        // Calls are allowed, just not group summaries or ongoing notifications.
        if (isGroupSummary && !isCall) {
            return;
        }
        if (isOngoing && !isCall) {
            return;
        }
        Log.d(TAG, "bundle value" + notification.toString());
        String packageName = sbn.getPackageName();
        String notificationtyyyypee = null;
        String title = null;

        allowedToshow = System.currentTimeMillis() - mLastTime > 5000;
        {
            try {

                // If extras is null, the exception is caught here, the text stays null, and
                // nothing is forwarded below.
                Bundle extras = sbn.getNotification().extras;

                if (extras.get("android.text") != null)
                {
                    notificationtyyyypee = extras.get("android.text").toString();

                }
                if (extras.get("android.title") != null)
                {
                    title = extras.get("android.title").toString();
                }

                mLastTime = System.currentTimeMillis();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Without "android.text" the notification is never forwarded, even if it has a title.
            // Any exception in the routing below is swallowed, so a failed send leaves no trace.
            if (notificationtyyyypee != null)
                try
                {
                    Log.d(TAG, "notificationtyyyypee->" + notificationtyyyypee + "--" + sbn.getId());
                    if (SN80Constant.getDevice(mContext) == 2) {

                        // A "Missed call" title cancels the call alert and may send the text as
                        // type 1. The package chain below still runs afterwards, so the same
                        // notification can be sent a second time when its package also matches.
                        if (title != null && title.equals("Missed call")) {

                            SyncWearableDataService.cancel_call_noti();

                            if (SN88Constant.getAppListIndex(mContext,"Messages"))
                            {
                                Log.i(TAG,"sn88MessageType- TYPE MSG");

                                SyncWearableDataService.showmessage(notificationtyyyypee, 1, title);
                            }
                        }

                        // The chain stops at the first matching branch, so order matters. For
                        // example, "com.google.android.apps.messaging" contains
                        // "android.apps.messaging" and is batched here as type 1, even when it is
                        // also the default SMS app checked further down.
                        if (packageName.contains("android.apps.messaging") && SN88Constant.getAppListIndex(mContext,"Messages")) {
                            // Batched: the first entry queued while no window is open starts
                            // timeCheck1. Entries arriving within its two seconds are only queued,
                            // and only the last one of each app is sent.
                            messegesArray.add(new MessgesArry(notificationtyyyypee, title, (byte) 1));
                            if (!notificationFromSamePackage.equals(packageName) && timeCheck) {
                                notificationFromSamePackage = packageName;
                                timeCheck1();
                            }
                        }
                        else if ((packageName.contains("com.facebook.katana") || packageName.contains("com.facebook.orca")) && SN88Constant.getAppListIndex(mContext,"Facebook"))
                        {
                            Log.i(TAG,"sn88MessageType- TYPE_FACEBOOK");
                            SyncWearableDataService.showmessage(notificationtyyyypee, 34, title);

                        }
                        else if (packageName.contains("com.twitter.android")&& SN88Constant.getAppListIndex(mContext,"Twitter")) {
                            Log.i(TAG,"sn88MessageType- TYPE_TWITTER");

                            SyncWearableDataService.showmessage(notificationtyyyypee, 35, title);

                        }

                        else if (packageName.contains("com.whatsapp") && SN88Constant.getAppListIndex(mContext,"WhatsApp")) {
                            Log.i(TAG,"sn80MessageType- TYPE_WHATSAPP"+ PrefUtils.getSharedPreference(this).getBoolean(Constants.getAppList(this)[3], true));
                            messegesArray.add(new MessgesArry(notificationtyyyypee, title, (byte) 4));
                            if (!notificationFromSamePackage.equals(packageName)&&timeCheck) {
                                notificationFromSamePackage=packageName;
                                timeCheck1();
                            }

                        }
                        else if (packageName.contains("com.instagram.android")&& SN88Constant.getAppListIndex(mContext,"Instagram")) {
                            Log.i(TAG,"sn88MessageType- MESSAGE_INSTAGREM");
                            SyncWearableDataService.showmessage(notificationtyyyypee, 6, title);

                        }
                        else if (packageName.contains("skype") && SN88Constant.getAppListIndex(mContext,"Skype")) {
                            Log.i(TAG,"sn88MessageType- TYPE_SKYPE");
                            SyncWearableDataService.showmessage(notificationtyyyypee, 7, title);

                        }
                        else if (packageName.contains("com.google.android.gm")&& SN88Constant.getAppListIndex(mContext,"Gmail")) {
                            Log.i(TAG,"sn88MessageType- TYPE_GOOGLE_MAIL");
                            // bigText becomes the body and tickerText the title. If bigText is
                            // absent, toString throws, the outer catch swallows the exception, and
                            // nothing is sent; a null tickerText becomes the string "null".
                            String email = sbn.getNotification().extras.get("android.bigText").toString();
                            SyncWearableDataService.showmessage(email, 128, String.valueOf(notification.tickerText));
                        }
                        else if (packageName.contains(getDefaultSmsAppPackageName(this))&& SN88Constant.getAppListIndex(mContext,"Messages")) {
                            Log.i(TAG,"sn88MessageType- TYPE MSG");
                            if (title!=null)
                            SyncWearableDataService.showmessage(notificationtyyyypee, 1, title);
                        }
                        else {
                            // Unlisted apps are forwarded as type 128 only when the "Others"
                            // toggle is on, Utils.getInstalledPackages accepts the app name
                            // derived from the package, and a title exists.
                            if (SN88Constant.getAppListIndex(mContext,"Others"))
                            {
                                if (Utils.getInstalledPackages(mContext,Utils.getAppNameFromPkgName(mContext, packageName))) {
                                    Log.i(TAG,"sn88MessageType- TYPE_OTHER");

                                    Log.d(TAG, "sn88MessageTypeTYPE_OTHER:"+notificationtyyyypee+":"+title);
                                    if (title!=null)
                                    SyncWearableDataService.showmessage(notificationtyyyypee, 128, title);
                                }

                            }
                        }
                    }
                    else
                        {
                        // For non-2 devices, the same missed-call handling sends type 2 through
                        // UniversalService instead.
                        if (title != null && title.equals("Missed call")) {
                            UniversalService.handleCancellCallNotifications();
                            if (SN88Constant.getAppListIndex(mContext,"Messages")) {
                                Log.i(TAG,"sn88MessageType- TYPE MSG");

                                UniversalService.handleNotifications((byte) 2, notificationtyyyypee, title);
                            }
                        }
                        // On this path the messaging app is sent immediately rather than batched,
                        // unlike the device-2 path.
                        if (packageName.contains("android.apps.messaging") && SN88Constant.getAppListIndex(mContext,"Messages")) {
                            Log.i(TAG,"sn88MessageType- TYPE MSG");

                            UniversalService.handleNotifications((byte) 2, notificationtyyyypee, title);
                        }
                        else if ((packageName.contains("com.facebook.katana") || packageName.contains("com.facebook.orca")) && SN88Constant.getAppListIndex(mContext, "Facebook")) {
                            Log.i(TAG,"sn88MessageType- TYPE_FACEBOOK");

                            UniversalService.handleNotifications((byte) 6, notificationtyyyypee, title);

                        } else if (packageName.contains("com.twitter.android") && SN88Constant.getAppListIndex(mContext, "Twitter")) {
                            Log.i(TAG,"sn88MessageType- TYPE_TWITTER");

                            UniversalService.handleNotifications((byte) 7, notificationtyyyypee, title);

                        }

                        else if (packageName.contains("com.whatsapp") && SN88Constant.getAppListIndex(mContext, "WhatsApp"))
                        {
                            Log.i(TAG,"sn88MessageType- TYPE_WHATSAPP" + PrefUtils.getSharedPreference(this).getBoolean(Constants.getAppList(this)[3], true));
                            // WhatsApp is batched here with type 8, so only its last entry in a
                            // window reaches the watch.
                            messegesArray.add(new MessgesArry(notificationtyyyypee, title, (byte) 8));
                            if (!notificationFromSamePackage.equals(packageName) && timeCheck) {
                                notificationFromSamePackage = packageName;
                                timeCheck1();
                            }

                        }
                        else if (packageName.contains("com.instagram.android") && SN88Constant.getAppListIndex(mContext, "Instagram")) {
                            Log.i(TAG,"sn88MessageType- MESSAGE_INSTAGREM");

                            // Instagram and the "Others" branch both send type 16 on this path.
                            UniversalService.handleNotifications((byte) 16, notificationtyyyypee, title);

                        }
                        else if (packageName.contains("com.linkedin.android") && SN88Constant.getAppListIndex(mContext, "LinkedIN")) {
                            Log.i(TAG,"sn88MessageType- TYPE_LINKED_IN");

                            UniversalService.handleNotifications((byte) 10, notificationtyyyypee, title);

                        }
                        else if (packageName.contains("skype") && SN88Constant.getAppListIndex(mContext, "Skype")) {
                            Log.i(TAG,"sn88MessageType- TYPE_SKYPE");

                            UniversalService.handleNotifications((byte) 9, notificationtyyyypee, title);
                        }
                        else if (packageName.contains("com.google.android.gm") && SN88Constant.getAppListIndex(mContext, "Gmail")) {
                            Log.i(TAG,"sn88MessageType- TYPE_GOOGLE_MAIL");

                            String email = sbn.getNotification().extras.get("android.bigText").toString();
                            // On this path Gmail is batched as type 5, with bigText as the body
                            // and tickerText as the title; it is not sent immediately.
                            messegesArray.add(new MessgesArry(email, String.valueOf(notification.tickerText), (byte) 5));
                            if (!notificationFromSamePackage.equals(packageName) && timeCheck) {
                                notificationFromSamePackage = packageName;
                                timeCheck1();
                            }

                        }
                        else if (packageName.contains(getDefaultSmsAppPackageName(this)) && SN88Constant.getAppListIndex(mContext, "Messages")) {
                            Log.i(TAG,"sn88MessageType- TYPE MSG");

                            if (title!=null)
                                UniversalService.handleNotifications((byte) 2, notificationtyyyypee, title);
                        }
                        else
                        {
                            if (SN88Constant.getAppListIndex(mContext, "Others")) {
                                if (Utils.getInstalledPackages(mContext, Utils.getAppNameFromPkgName(mContext, packageName))) {
                                    Log.i(TAG,"sn88MessageType- TYPE_OTHER");

                                    Log.d(TAG, "sn88MessageTypeTYPE_OTHER:" + notificationtyyyypee + ":" + title);
                                    if (title!=null)
                                        UniversalService.handleNotifications((byte) 16, notificationtyyyypee, title);
                                }
                            }
                        }
                    }

                }
                catch (Exception ignored)
                {

                }


        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Notification service_destroy");
    }

    // Called by the connection callback when the watch disconnects
    @Override
    public void connectionDisconnected() {
        Log.d(TAG, "isForceDisconnected : " + SN88Constant.isForceDisconnected(mContext));
            Log.d(TAG, "hitting callback for reconnect");

            // The countdown is started whatever the logged forced-disconnect flag says;
            // retryConnectToWatch checks the flags when the countdown finishes.
            countDownTimer.start();
    }
    /**
     * Opens a batching window by clearing timeCheck, so entries posted during the next 2000 ms are
     * only queued. When the window finishes, it sends the last entry of each type and empties the
     * list. Entries from another app that arrive during the window join the same flush.
     */
    public void timeCheck1() {
        timeCheck = true;
        timeCheck = false;

        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                //send msg
                for (int i = 0; i < messegesArray.size(); i++) {
                    Log.e("msg", "-->" + messegesArray.get(i).getMessage());
                }
                // The flags are reset before sending, so a notification handled during the flush
                // can open the next window.
                timeCheck = true;
                notificationFromSamePackage = "";
                // The device type is read at finish time, not when the entries were queued. The
                // list is shared by all batched apps, so the last entry of each message type is
                // sent, and clear() discards the rest.
                for (int i = 0; i < messegesArray.size(); i++) {
                    if (!isLastOfType(i)) {
                        continue;
                    }
                    if (SN80Constant.getDevice(mContext) == 2) {
                        SyncWearableDataService.showmessage(messegesArray.get(i).getMessage(), messegesArray.get(i).getType_message(), messegesArray.get(i).getTitle());
                        Log.e("real_msg", "-->" + messegesArray.get(i).getTitle() + ":->" + messegesArray.get(i).getMessage());

                    } else {
                        UniversalService.handleNotifications(messegesArray.get(i).getType_message(), messegesArray.get(i).getMessage(), messegesArray.get(i).getTitle());
                        Log.e("real_msg", "-->" + messegesArray.get(i).getTitle() + ":->" + messegesArray.get(i).getMessage());
                    }
                }
                messegesArray.clear();
            }
        }.start();
    }

    /**
     * Returns true when no later entry shares the entry's type. For types [4, 1, 4], index 0 gives
     * false while indexes 1 and 2 give true, so the type-1 entry and the second type-4 entry are
     * sent.
     */
    private boolean isLastOfType(int index) {
        for (int j = index + 1; j < messegesArray.size(); j++) {
            if (messegesArray.get(j).getType_message() == messegesArray.get(index).getType_message()) {
                return false;
            }
        }
        return true;
    }

}

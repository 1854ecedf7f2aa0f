/*
 * Shows a reminder notification chosen by the "notifType" extra, matched without regard to case.
 * "GoodNight" and "GoodNightSleep" each show a notification with their own text. An intent without
 * extras, or with a missing or unknown type, shows nothing.
 */
package com.talraTix.wristgear.view.ui.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.Utils;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Guards against intents sent with no extras bundle.
        if ((intent.getExtras()) != null) {
            // Defaults to null so the type checks below fail instead of throwing.
            String notifType = intent.getExtras().getString("notifType",
                    null);

            if (null != notifType
                    && notifType.equalsIgnoreCase("GoodNight")) {
                Utils.showNotification(context, "Don\'t forget to wear your watch", "Good Night:)");
            }

            if (null != notifType
                    && notifType.equalsIgnoreCase("GoodNightSleep")) {
                Utils.showNotification(context,  "Don\'t forget to wear your watch", "Good Night time for sleep:)");
            }


            if (null != notifType
                    && notifType.equalsIgnoreCase("GoalComplete")) {
                PrefUtils.getSharedPreference(context).getBoolean(
                        Constants.GOAL_COMPLETE_NOTIF, false);


            }
        }
    }


}

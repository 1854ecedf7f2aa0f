/*
 * Stand-in for the watch SDK (MediaTek wearable SDK, com.mediatek, used by the KCT watch path).
 */
package com.mediatek.ctrl.notification;

import android.content.Context;

import watchstub.Watch;

public class NotificationController {
    private static NotificationController instance;

    private NotificationController() {
    }

    public static synchronized NotificationController getInstance(Context context) {
        if (instance == null) instance = new NotificationController();
        return instance;
    }

    /** A call shown on the connected KCT watch, kept in the watch state under "call". */
    public void sendCallMessage(String number, String name, String content, int count) {
        if (Watch.kctState == 3) Watch.put("call", new String[]{number, name, content, String.valueOf(count)});
    }
}

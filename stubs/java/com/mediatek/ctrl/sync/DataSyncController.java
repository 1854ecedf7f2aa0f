/*
 * Stand-in for the watch SDK (MediaTek wearable SDK, com.mediatek, used by the KCT watch path).
 */
package com.mediatek.ctrl.sync;

import android.content.Context;

import com.mediatek.wearable.Controller;

/** The MediaTek data-sync controller. */
public class DataSyncController extends Controller {
    private static DataSyncController instance;

    private DataSyncController() {
        super("sync");
    }

    public static synchronized DataSyncController getInstance(Context context) {
        if (instance == null) instance = new DataSyncController();
        return instance;
    }
}

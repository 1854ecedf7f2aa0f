/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth;

import android.app.Activity;
import android.content.Intent;

import no.nordicsemi.android.dfu.DfuBaseService;

/** The firmware-update service for KCT watches; its notification opens the app. */
public class KCTDFUService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        try {
            return Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            return null;
        }
    }
}

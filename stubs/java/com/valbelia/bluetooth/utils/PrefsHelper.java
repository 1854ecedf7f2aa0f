/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/** The address of the last KCT watch connected. */
public class PrefsHelper {
    private static final String PREFS = "kct_device";
    private static final String ADDRESS = "address";

    public static void saveDevice(Context context, BluetoothDevice device) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(ADDRESS, device == null ? null : device.getAddress()).apply();
    }

    public static String getSavedAddress(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ADDRESS, null);
    }
}

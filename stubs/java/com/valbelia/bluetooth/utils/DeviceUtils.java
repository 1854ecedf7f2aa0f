/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

import watchstub.Watch;

/** Whether a device is a KCT watch (one nearby in the watch state) and whether it runs in MTK mode. */
public class DeviceUtils {
    public static boolean checkDevice(BluetoothDevice device) {
        return device != null && Watch.find(device.getAddress()) != null;
    }

    public static boolean checkDeviceMode(BluetoothDevice device) {
        return checkDevice(device) && Watch.kctDeviceType == 2;
    }
}

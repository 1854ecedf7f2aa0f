/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Remembers which devices were checked, so each is checked once. */
public class DeviceBondHelper {
    private final Set<String> checked = new HashSet<>();

    public DeviceBondHelper(Context context) {
    }

    public boolean isChecked(BluetoothDevice device) {
        return checked.contains(device.getAddress());
    }

    public boolean checkDevice(BluetoothDevice device) {
        checked.add(device.getAddress());
        return DeviceUtils.checkDevice(device);
    }

    public boolean checkDeviceMode(BluetoothDevice device) {
        checked.add(device.getAddress());
        return DeviceUtils.checkDeviceMode(device);
    }

    public void release() {
        checked.clear();
    }
}

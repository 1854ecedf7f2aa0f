/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.scan.bean;

import android.bluetooth.BluetoothDevice;

public class CRPScanDevice {
    private final BluetoothDevice device;
    private final int rssi;

    public CRPScanDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}

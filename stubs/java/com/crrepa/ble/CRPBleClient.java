/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble;

import android.content.Context;

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;

import java.util.ArrayList;
import java.util.List;

import watchstub.Watch;

public class CRPBleClient {
    private int scan;

    private CRPBleClient() {
    }

    public static CRPBleClient create(Context context) {
        return new CRPBleClient();
    }

    public CRPBleDevice getBleDevice(String macAddress) {
        return new CRPBleDevice(macAddress);
    }

    public boolean isBluetoothEnable() {
        return Watch.bluetoothOn();
    }

    /** Reports every watch nearby, then the whole list once the period is over (unless cancelled). */
    public boolean scanDevice(final CRPScanCallback callback, long periodMs) {
        // Builds the list from the watch state rather than scanning over Bluetooth LE as the SDK
        // does; cancelScan or a new scan drops the pending reports and the final list.
        if (!isBluetoothEnable()) return false;
        final int token = ++scan;
        final List<CRPScanDevice> found = new ArrayList<>();
        for (Watch.Nearby n : Watch.nearby()) {
            final CRPScanDevice device = new CRPScanDevice(Watch.device(n), n.rssi);
            Watch.post(new Runnable() {
                @Override
                public void run() {
                    if (token != scan) return;
                    found.add(device);
                    callback.onScanning(device);
                }
            });
        }
        Watch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (token != scan) return;
                scan++;
                callback.onScanComplete(found);
            }
        }, periodMs);
        return true;
    }

    public void cancelScan() {
        scan++;
    }
}

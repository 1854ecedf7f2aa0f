/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

import java.util.List;

public interface ScanCallback {
    void onScanResult(int callbackType, BluetoothLeDevice device);

    void onBatchScanResults(List<BluetoothLeDevice> devices);

    void onScanFailed(int errorCode);
}

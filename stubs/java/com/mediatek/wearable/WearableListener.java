/*
 * Stand-in for the watch SDK (MediaTek wearable SDK, com.mediatek, used by the KCT watch path).
 */
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

public interface WearableListener {
    void onDeviceScan(BluetoothDevice device);

    void onDeviceChange(BluetoothDevice device);

    /** 0 disconnected, 2 connecting, 3 connected. */
    void onConnectChange(int oldState, int newState);

    void onModeSwitch(int mode);
}

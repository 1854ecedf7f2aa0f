/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.callback;

public interface CRPDeviceDisplayWatchFaceCallback {
    void onDisplayWatchFace(int index);
}

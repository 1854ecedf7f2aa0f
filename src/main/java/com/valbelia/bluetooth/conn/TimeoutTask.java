/*
 * A Runnable for a connection attempt that logs a timeout warning, then hands itself and the GATT
 * to the handler's onConnectTimeoutFired, so the handler can tell which timeout fired.
 */
package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

class TimeoutTask implements Runnable {

    /**
     * 40 seconds, in milliseconds.
     */
    static final long TIMEOUT_MS = 40 * 1000;

    private static final String TAG = "c";

    private BleConnection handler;
    private BluetoothGatt gatt;

    TimeoutTask(BleConnection handler, BluetoothGatt gatt) {
        this.handler = handler;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        Log.w(TAG, "connect " + gatt.getDevice() + ": timeout");
        handler.onConnectTimeoutFired(this, gatt);
    }
}

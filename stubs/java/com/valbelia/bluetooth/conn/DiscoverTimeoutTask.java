/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothGatt;

class DiscoverTimeoutTask implements Runnable {
    static final long TIMEOUT_MS = 15 * 1000;

    private final BleConnection handler;
    private final BluetoothGatt gatt;

    DiscoverTimeoutTask(BleConnection handler, BluetoothGatt gatt) {
        this.handler = handler;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        handler.onDiscoverTimeoutFired(this, gatt);
    }
}

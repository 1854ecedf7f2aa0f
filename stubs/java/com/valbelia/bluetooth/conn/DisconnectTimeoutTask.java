/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothGatt;

class DisconnectTimeoutTask implements Runnable {
    static final long TIMEOUT_MS = 5 * 1000;

    private final BleConnection handler;
    private final BluetoothGatt gatt;

    DisconnectTimeoutTask(BleConnection handler, BluetoothGatt gatt) {
        this.handler = handler;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        handler.onDisconnectTimeoutFired(this, gatt);
    }
}

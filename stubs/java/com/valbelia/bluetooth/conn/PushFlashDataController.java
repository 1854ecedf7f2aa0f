/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;

/** One flash transfer in progress on a KCT link. */
public class PushFlashDataController {
    public final PushFlashDataCallback callback;
    private final BleConnection connection;

    public PushFlashDataController(BleConnection connection, PushFlashDataCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    public void cancel() {
        connection.cancelFlash(this);
    }
}

/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth;

import android.os.Looper;

/** Runs an owner's tasks on the main thread. */
public class MainThreadExecutor<T> extends DelayedExecutor<T> {
    public MainThreadExecutor(T owner) {
        super(owner, Looper.getMainLooper());
    }
}

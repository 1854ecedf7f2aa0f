/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.kctmanager;

import com.valbelia.bluetooth.BluetoothCore;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;

/** Hands the firmware update's progress on to the app's callback. */
public class DfuProgressListener extends DfuProgressListenerAdapter {
    private final IDFUProgressCallback callback;

    public DfuProgressListener(BluetoothCore core, IDFUProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart,
                                  int partsTotal) {
        callback.onProgress(percent);
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        callback.onCompleted();
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        callback.onError(message);
    }
}

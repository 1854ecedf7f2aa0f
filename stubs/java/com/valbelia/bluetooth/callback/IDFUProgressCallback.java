/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.callback;

public interface IDFUProgressCallback {
    void onProgress(int percent);

    void onCompleted();

    void onError(String message);
}

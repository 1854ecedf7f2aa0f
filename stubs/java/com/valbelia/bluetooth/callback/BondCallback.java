/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.callback;

public interface BondCallback {
    void onResult(boolean success);
}

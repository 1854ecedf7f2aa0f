/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.listener;

public interface CRPDeviceBatteryListener {
    void onSubscribe(boolean subscribed);
    void onDeviceBattery(int percent);
}

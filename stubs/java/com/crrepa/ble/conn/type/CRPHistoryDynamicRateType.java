/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch); the last workouts, newest first.
 */
package com.crrepa.ble.conn.type;

public enum CRPHistoryDynamicRateType {
    FIRST_HEART_RATE, SECOND_HEART_RATE, THIRD_HEART_RATE
}

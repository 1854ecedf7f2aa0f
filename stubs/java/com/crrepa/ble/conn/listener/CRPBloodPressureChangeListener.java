/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.listener;

public interface CRPBloodPressureChangeListener {
    void onBloodPressureChange(int systolic, int diastolic);
}

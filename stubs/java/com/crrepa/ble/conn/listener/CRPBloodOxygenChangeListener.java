/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;

public interface CRPBloodOxygenChangeListener {
    void onBloodOxygenChange(int percent);
    void onTimingMeasure(int minutes);
    void onTimingMeasureResult(CRPBloodOxygenInfo info);
}

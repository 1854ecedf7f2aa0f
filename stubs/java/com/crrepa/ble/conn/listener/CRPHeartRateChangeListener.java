/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;

import java.util.List;

public interface CRPHeartRateChangeListener {
    void onMeasuring(int bpm);
    void onOnceMeasureComplete(int bpm);
    void onMeasureComplete(CRPHistoryDynamicRateType type, CRPHeartRateInfo info);
    void on24HourMeasureResult(CRPHeartRateInfo info);
    void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list);
}

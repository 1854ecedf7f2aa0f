/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch); the 24-hour list holds 288 five-minute slots from the start time (epoch ms), the others one reading per minute.
 */
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPHeartRateInfo {
    public enum HeartRateType {
        TODAY_HEART_RATE, YESTERDAY_HEART_RATE, MOVEMENT_HEART_RATE
    }

    private long startTime;
    private List<Integer> heartRateList;
    private HeartRateType heartRateType;

    public CRPHeartRateInfo(long startTime, List<Integer> heartRateList, HeartRateType heartRateType) {
        this.startTime = startTime;
        this.heartRateList = heartRateList;
        this.heartRateType = heartRateType;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<Integer> getHeartRateList() {
        return heartRateList;
    }

    public HeartRateType getHeartRateType() {
        return heartRateType;
    }
}

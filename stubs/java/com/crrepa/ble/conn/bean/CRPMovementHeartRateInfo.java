/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch); times in epoch ms, valid time in seconds, distance in meters.
 */
package com.crrepa.ble.conn.bean;

public class CRPMovementHeartRateInfo {
    private int type;
    private long startTime;
    private long endTime;
    private int validTime;
    private int steps;
    private int distance;
    private int calories;

    public CRPMovementHeartRateInfo(int type, long startTime, long endTime, int validTime, int steps, int distance, int calories) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.validTime = validTime;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }
}

/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch); time is the day in seconds.
 */
package com.crrepa.ble.conn.bean;

public class CRPStepInfo {
    private int steps;
    private int distance;
    private int calories;
    private int time;

    public CRPStepInfo(int steps, int distance, int calories, int time) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.time = time;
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

    public int getTime() {
        return time;
    }
}

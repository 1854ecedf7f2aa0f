package com.talraTix.wristgear.SN88Universal.Models;

/**
 * One sleep-state change from the Flash watch: the state (1 falling asleep, 2 deep, 3 light,
 * 4 awake) and the time it began.
 */
public class SleepData {

    private int sleepType;
    private int sleepTime;

    public SleepData(int sleepType, int sleepTime) {
        this.sleepType = sleepType;
        this.sleepTime = sleepTime;
    }

    public int getSleepType() {
        return sleepType;
    }

    public int getSleepTime() {
        return sleepTime;
    }
}

package com.talraTix.wristgear.model.data;

/**
 * One heart-rate sample: the beats per minute and the time it was measured. A day's samples are
 * stored as a JSON list in EveryDayHeartRate.heartRateIntegers.
 */
public class HeartRateIntegers {

    public int heartRate;
    public long timeInMillis;

    public HeartRateIntegers(int heartRate, long timeInMillis) {
        this.heartRate = heartRate;
        this.timeInMillis = timeInMillis;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}

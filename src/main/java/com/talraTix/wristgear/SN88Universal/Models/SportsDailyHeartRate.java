/*
 * Holds one heart-rate count together with a long time value, both changeable through plain
 * accessors.
 */
package com.talraTix.wristgear.SN88Universal.Models;

public class SportsDailyHeartRate {

    long time;
    int heartNums;

    /**
     * Arguments come heart count first, then time, the reverse of the field order.
     */
    public SportsDailyHeartRate(int heartNums, long time) {
        this.time = time;
        this.heartNums = heartNums;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHeartNums() {
        return heartNums;
    }

    public void setHeartNums(int heartNums) {
        this.heartNums = heartNums;
    }
}

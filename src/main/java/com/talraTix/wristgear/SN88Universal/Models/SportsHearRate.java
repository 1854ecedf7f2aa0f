/*
 * Same shape as SportsDailyHeartRate: a heart-rate count paired with a long time value.
 */
package com.talraTix.wristgear.SN88Universal.Models;

public class SportsHearRate {

    long time;
    int heartNums;

    /**
     * Heart count comes first, then time; both are stored as given.
     */
    public SportsHearRate(int heartNums, long time) {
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

package com.talraTix.wristgear.SN88Universal.Models;

/**
 * A workout session recorded in the app: its type, status, start time and length in seconds.
 */
public class SportsActivity {

    private int type;
    private int status;
    private int startTime;
    private int totalTime;

    public SportsActivity(int type, int status, int startTime, int totalTime) {
        this.type = type;
        this.status = status;
        this.startTime = startTime;
        this.totalTime = totalTime;
    }

    public int getTotalTime() {
        return totalTime;
    }
}

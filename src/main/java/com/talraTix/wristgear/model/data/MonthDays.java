package com.talraTix.wristgear.model.data;

/**
 * One day cell of the monthly sleep calendar: the day of the month and the sleep progress shown
 * in its ring.
 */
public class MonthDays {

    private int day;
    private int progress;

    public MonthDays(int day, int progress) {
        this.day = day;
        this.progress = progress;
    }

    public int getDay() {
        return day;
    }

    public int getProgress() {
        return progress;
    }
}

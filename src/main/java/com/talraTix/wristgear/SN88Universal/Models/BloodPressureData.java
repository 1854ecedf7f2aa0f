/*
 * Holds one blood-pressure reading: a time int, two pressure ints named pre and post, and a date
 * string. The empty constructor leaves the ints at 0 and the date null.
 */
package com.talraTix.wristgear.SN88Universal.Models;

public class BloodPressureData {
    /**
     * Public and starting at 0; neither constructor sets it, so it has to be assigned directly.
     */
    public long Id=0;
    private int b_pressure_time;
    private int b_pressure_pre,b_pressure_post;

    public String activityDate;

    public BloodPressureData() {
    }

    /**
     * Pre comes before post, and both are int, so swapping them at a call site compiles and
     * silently exchanges the two values.
     */
    public BloodPressureData(String activityDate,int b_pressure_time, int b_pressure_pre, int b_pressure_post) {
        this.activityDate=activityDate;
        this.b_pressure_time = b_pressure_time;
        this.b_pressure_pre = b_pressure_pre;
        this.b_pressure_post = b_pressure_post;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public int getB_pressure_time() {
        return b_pressure_time;
    }

    public void setB_pressure_time(int b_pressure_time) {
        this.b_pressure_time = b_pressure_time;
    }

    public int getB_pressure_pre() {
        return b_pressure_pre;
    }

    public void setB_pressure_pre(int b_pressure_pre) {
        this.b_pressure_pre = b_pressure_pre;
    }

    public int getB_pressure_post() {
        return b_pressure_post;
    }

    public void setB_pressure_post(int b_pressure_post) {
        this.b_pressure_post = b_pressure_post;
    }
}

/*
 * Holds one blood-oxygen reading: a time and a value as ints, plus a date string. The empty
 * constructor leaves both ints at 0 and the date null.
 */
package com.talraTix.wristgear.SN88Universal.Models;

public class BloodOxygendata {


    /**
     * Public and starting at 0; neither constructor sets it, so it has to be assigned directly.
     */
    public long Id=0;
    private int b_oxygen_time;
    private int b_oxygen_value;

    public BloodOxygendata() {
    }

    public String activityDate;

    /**
     * Takes the date first, then time, then value; all are stored as given without checks.
     */
    public BloodOxygendata(String activityDate,int b_oxygen_time,int b_oxygen_value) {
        this.activityDate=activityDate;
        this.b_oxygen_time = b_oxygen_time;
        this.b_oxygen_value = b_oxygen_value;
    }

    public int getB_oxygen_time() {
        return b_oxygen_time;
    }

    public void setB_oxygen_time(int b_oxygen_time) {
        this.b_oxygen_time = b_oxygen_time;
    }

    public int getB_oxygen_value() {
        return b_oxygen_value;
    }

    public void setB_oxygen_value(int b_oxygen_value) {
        this.b_oxygen_value = b_oxygen_value;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }
}

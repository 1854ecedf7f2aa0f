/*
 * Holds one watch activity record as public fields, filled either one by one after the empty
 * constructor or all at once by the full one, and read back through getters for the date, start
 * time, steps, distance, calories and duration.
 */
package com.talraTix.wristgear.model.db;

/**
 * Row of the CRPStepsInfo table: one step, distance and calorie record of a watch. The DAO reads
 * and writes the public fields directly.
 */
public class CRPStepsInfo {

    /**
     * Starts at 0 whichever constructor is used; neither one sets it.
     */
    public long Id = 0;

    public String activityDate;
    public int deviceName;
    public String macAddress;
    public int starttime;
    public int steps;
    public int distance;
    public int calories;
    public int duration;

    /**
     * Leaves strings null and numbers zero, so the caller must assign the fields afterwards.
     */
    public CRPStepsInfo() {

    }

    /**
     * Arguments follow the field order, with starttime before steps; Id is not taken here.
     */
    public CRPStepsInfo(String activityDate, int deviceName, String macAddress, int starttime, int steps, int distance, int calories, int duration) {
        this.activityDate = activityDate;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.starttime = starttime;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.duration = duration;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public int getStarttime() {
        return starttime;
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

    public int getDuration() {
        return duration;
    }
}

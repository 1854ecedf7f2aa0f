/*
 * Plain holder for one sleep record: its date, device fields, the time totals, a list of
 * DetailBean entries and the actual bed, wake and sleep values. SleepDetailsDao takes and returns
 * it. Nothing here converts or checks values.
 */
package com.talraTix.wristgear.model.db;

import com.talraTix.wristgear.model.data.DetailBean;

import java.util.Date;
import java.util.List;

public class SleepDetails {
    /**
     * Starts at 0 and is left untouched by both constructors.
     */
    public long Id = 0;


    public Date SleepDate;


    public int deviceName;


    public String macAddress;

    public int totalTime;

    public int restfulTime;

    public int lightTime;

    public int soberTime;

    /**
     * Holds the per-entry breakdown as one list field.
     */
    public List<DetailBean> details;
    public int actualWakeupTime;
    public int actualBedTime;
    public int actualSleepTime;


    public SleepDetails() {

    }

    /**
     * Assigns every field except Id, keeping the field order of the declarations.
     */
    public SleepDetails(Date sleepDate, int deviceName, String macAddress, int totalTime, int restfulTime, int lightTime, int soberTime, List<DetailBean> details, int actualWakeupTime, int actualBedTime, int actualSleepTime) {
        SleepDate = sleepDate;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.totalTime = totalTime;
        this.restfulTime = restfulTime;
        this.lightTime = lightTime;
        this.soberTime = soberTime;
        this.details = details;
        this.actualWakeupTime = actualWakeupTime;
        this.actualBedTime = actualBedTime;
        this.actualSleepTime = actualSleepTime;
    }
}

/*
 * Settings record for the sedentary reminder, stored and read by SedentaryReminderDao_Impl. Id
 * stays 0 until a row read from the table overwrites it.
 */
package com.talraTix.wristgear.model.db;

public class SedentaryReminderModel {
    public long Id = 0;
    public int starthour;
    public int endhour;
    public int interval;
    public int threshold;
    public String repeat;
    public boolean enable;
    public int startMn;
    public int endMn;

    public SedentaryReminderModel() {

    }

    /**
     * Every field except Id is set here, so an insert gets a fresh key. The parameter endMin fills
     * the field endMn.
     */
    public SedentaryReminderModel(int starthour, int endhour, int interval, int threshold, String repeat, boolean enable, int startMn, int endMin) {
        this.starthour = starthour;
        this.endhour = endhour;
        this.interval = interval;
        this.threshold = threshold;
        this.repeat = repeat;
        this.enable = enable;
        this.startMn = startMn;
        this.endMn = endMin;
    }
}

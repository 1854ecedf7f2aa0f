/*
 * Room entity for one water reminder row: start and end hour and minute, an interval, a repeat
 * string and an enable flag.
 */
package com.talraTix.wristgear.model.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class WaterReminderModel {

    /**
     * The default Id of 0 marks an unsaved record; the insert stores it as NULL so the database
     * assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public long  Id = 0;
    public int starthour;
    public int startminute;
    public int endhour;
    public int endminute;
    public int interval;
    public String repeat;
    public boolean enable;

    /**
     * The only constructor; the DAO read path calls it and then sets Id.
     */
    public WaterReminderModel(int starthour, int startminute, int endhour, int endminute, int interval, String repeat, boolean enable) {
        this.starthour = starthour;
        this.startminute = startminute;
        this.endhour = endhour;
        this.endminute = endminute;
        this.interval = interval;
        this.repeat = repeat;
        this.enable = enable;
    }
}

/*
 * Room entity for one alarm, with read-only getters: hour, minute, a repeat string, an int type
 * and an enabled flag.
 */
package com.talraTix.wristgear.model.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class AlarmModel {
    @PrimaryKey(autoGenerate = true)
    public long Id = 0;
    public int hour;
    public int minute;
    public String repeat;
    public int type;
    public boolean enable;

    public AlarmModel(int hour, int minute, String repeat, int type, boolean enable) {
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.type = type;
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getRepeat() {
        return repeat;
    }

    public int getType() {
        return type;
    }
}

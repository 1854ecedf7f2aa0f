/*
 * Defines one stored workout record as a Room entity in Sports_Details_Table, each public field
 * mapped to a column of the same name. Values are set through the constructor and read back by
 * SportsDetailsDao queries, and a new record gets its key from the database on insert.
 */
package com.talraTix.wristgear.model.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "Sports_Details_Table")
public class SportsDetails {
    /**
     * With autoGenerate, an Id left at 0 counts as unset, so the database assigns the next key on
     * insert; a nonzero Id is written as given and, under the DAO's REPLACE strategy, overwrites
     * the row with that key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    public long Id = 0;

    @ColumnInfo(name = "deviceName")
    public int deviceName;
    @ColumnInfo(name = "macAddress")
    public String macAddress;
    @ColumnInfo(name = "type")
    public int type;//运动类型 0户外跑步 1户外步行 2健走 3徒步 4远足 5登山 6骑行 7器械语音
    @ColumnInfo(name = "sportsDate")
    public Date sportsDate;// 	运动日期(手表返回UTC时间戳，手机端转换为本地时间戳)

    /**
     * hour, minute and second are separate integer columns; SportsDetailsDao.getSelectedField
     * filters on hour alone.
     */
    @ColumnInfo(name = "hour")
    public int hour;//		运动发生的小时数，作为运动记录处理的唯一标识
    @ColumnInfo(name = "minute")
    public int minute;//运动发生的分钟数，作为运动记录处理的唯一标识
    @ColumnInfo(name = "second")
    public int second;//	运动发生的秒数，作为运动记录处理的唯一标识
    @ColumnInfo(name = "sportTime")
    public int sportTime;//		单位秒
    @ColumnInfo(name = "startTime")
    public String startTime;//	运动开始时间，如："10:30"
    @ColumnInfo(name = "sportDistance")
    public double sportDistance;//单位：米
    @ColumnInfo(name = "sportCalorie")
    public float sportCalorie;//卡路里
    @ColumnInfo(name = "sportStep")
    public int sportStep;
    @ColumnInfo(name = "maxHeart")
    public int maxHeart;
    @ColumnInfo(name = "avgHeart")
    public int avgHeart;
    @ColumnInfo(name = "minHeart")
    public int minHeart;
    @ColumnInfo(name = "maxFrequency")
    public int maxFrequency;
    @ColumnInfo(name = "avgFrequency")
    public int avgFrequency;
    @ColumnInfo(name = "minFrequency")
    public int minFrequency;
    @ColumnInfo(name = "maxPace")
    public int maxPace;
    @ColumnInfo(name = "avgPace")
    public int avgPace;
    @ColumnInfo(name = "minPace")
    public int minPace;
    @ColumnInfo(name = "gpsNumber")
    public int gpsNumber;//gps数量（户外运动类型有）

    /**
     * Takes every column except Id, so objects built here start with Id 0 and are inserted as new
     * rows; Room can also build read rows through it and then set the public Id field directly.
     */
    public SportsDetails(int deviceName, String macAddress, int type, Date sportsDate, int hour, int minute, int second, int sportTime, String startTime, double sportDistance, float sportCalorie, int sportStep, int maxHeart, int avgHeart, int minHeart, int maxFrequency, int avgFrequency, int minFrequency, int maxPace, int avgPace, int minPace, int gpsNumber) {
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.type = type;
        this.sportsDate = sportsDate;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.sportTime = sportTime;
        this.startTime = startTime;
        this.sportDistance = sportDistance;
        this.sportCalorie = sportCalorie;
        this.sportStep = sportStep;
        this.maxHeart = maxHeart;
        this.avgHeart = avgHeart;
        this.minHeart = minHeart;
        this.maxFrequency = maxFrequency;
        this.avgFrequency = avgFrequency;
        this.minFrequency = minFrequency;
        this.maxPace = maxPace;
        this.avgPace = avgPace;
        this.minPace = minPace;
        this.gpsNumber = gpsNumber;
    }
}

/*
 * Room entity for one row of the WatchFaceBackground table. Each row holds a device name, a
 * background picture, a selected flag, a set of boolean info toggles, a digital-clock flag, an int
 * image value and a watchBin string. The fields are public, so the DAO implementation reads and
 * writes them directly. The getters and setters give the same access to other callers.
 */
package com.talraTix.wristgear.model.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity

public class WatchFaceBackground {
    /**
     * With autoGenerate, the default Id of 0 marks an unsaved record: the insert binds it as NULL
     * and the database assigns the key. A nonzero Id makes the insert replace that row.
     */
    @PrimaryKey(autoGenerate = true)
    public long  Id = 0;

    public String devicName;
    public String backgroundPic;
    /**
     * Booleans are stored as integer columns, 1 for true and 0 for false. They are read back as
     * true for any nonzero value.
     */
    public boolean isSelected;

    public boolean infoBattery;
    public boolean infoNotif;
    public boolean infoHR;
    public boolean infoDTargets;
    public boolean infoDate;
    public boolean infoWeather;
    public boolean isDigitalClock;
    public int staticWatchFaceImage;
    public String watchBin;


    /**
     * No-arg constructor used by the DAO read path, which then fills each public field from the
     * cursor.
     */
    public WatchFaceBackground() {
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getDevicName() {
        return devicName;
    }

    public void setDevicName(String devicName) {
        this.devicName = devicName;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public boolean isInfoBattery() {
        return infoBattery;
    }

    public void setInfoBattery(boolean infoBattery) {
        this.infoBattery = infoBattery;
    }

    public boolean isInfoNotif() {
        return infoNotif;
    }

    public void setInfoNotif(boolean infoNotif) {
        this.infoNotif = infoNotif;
    }

    public boolean isInfoHR() {
        return infoHR;
    }

    public void setInfoHR(boolean infoHR) {
        this.infoHR = infoHR;
    }

    public boolean isInfoDTargets() {
        return infoDTargets;
    }

    public void setInfoDTargets(boolean infoDTargets) {
        this.infoDTargets = infoDTargets;
    }

    public boolean isInfoDate() {
        return infoDate;
    }

    public void setInfoDate(boolean infoDate) {
        this.infoDate = infoDate;
    }

    public boolean isInfoWeather() {
        return infoWeather;
    }

    public void setInfoWeather(boolean infoWeather) {
        this.infoWeather = infoWeather;
    }

    /**
     * The accessors drop the is prefix of the field isDigitalClock, so getter, setter and field
     * names differ.
     */
    public boolean isDigitalClock() {
        return isDigitalClock;
    }

    public void setDigitalClock(boolean digitalClock) {
        isDigitalClock = digitalClock;
    }

    public int getStaticWatchFaceImage() {
        return staticWatchFaceImage;
    }

    public void setStaticWatchFaceImage(int staticWatchFaceImage) {
        this.staticWatchFaceImage = staticWatchFaceImage;
    }

    public String getWatchBin() {
        return watchBin;
    }

    public void setWatchBin(String watchBin) {
        this.watchBin = watchBin;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * This full constructor also takes the Id; passing 0 keeps the record unsaved, so an insert
     * gets a new key.
     */
    public WatchFaceBackground(long id, String devicName, String backgroundPic, boolean isSelected, boolean infoBattery, boolean infoNotif, boolean infoHR, boolean infoDTargets, boolean infoDate, boolean infoWeather, boolean isDigitalClock, int staticWatchFaceImage, String watchBin) {
        Id = id;
        this.devicName = devicName;
        this.backgroundPic = backgroundPic;
        this.isSelected = isSelected;
        this.infoBattery = infoBattery;
        this.infoNotif = infoNotif;
        this.infoHR = infoHR;
        this.infoDTargets = infoDTargets;
        this.infoDate = infoDate;
        this.infoWeather = infoWeather;
        this.isDigitalClock = isDigitalClock;
        this.staticWatchFaceImage = staticWatchFaceImage;
        this.watchBin = watchBin;
    }
}

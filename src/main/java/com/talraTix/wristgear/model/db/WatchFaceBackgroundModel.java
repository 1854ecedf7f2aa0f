/*
 * Plain holder pairing a device name with a background picture string, with getters and setters.
 * Unlike WatchFaceBackground, it has no Room annotations and no key.
 */
package com.talraTix.wristgear.model.db;

public class WatchFaceBackgroundModel {


    public String devicName;
    public String backgroundPic;

    public WatchFaceBackgroundModel(String devicName, String backgroundPic) {
        this.backgroundPic = backgroundPic;
        this.devicName = devicName;
    }

    public String getDevicName() {
        return devicName;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setDevicName(String devicName) {
        this.devicName = devicName;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }
}

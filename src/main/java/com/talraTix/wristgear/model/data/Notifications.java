/*
 * Holds an app name, an app icon id and the ishecked flag for one entry, each with a getter and a
 * setter.
 */
package com.talraTix.wristgear.model.data;

public class Notifications {

    String appName;
    int appIcon;
    /**
     * Set only through the constructor or setIshecked, and read through isIshecked.
     */
    boolean ishecked;

    public Notifications(String appName, int appIcon, boolean ishecked) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.ishecked = ishecked;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public boolean isIshecked() {
        return ishecked;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public void setIshecked(boolean ishecked) {
        this.ishecked = ishecked;
    }
}

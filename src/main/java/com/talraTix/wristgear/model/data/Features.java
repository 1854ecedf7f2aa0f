/*
 * Holds a feature name and an icon id; getFeaturePic and setFeaturePic read and write iconPic.
 */
package com.talraTix.wristgear.model.data;

public class Features {

    String featureName;
    public int iconPic;

    public Features(String featureName, int iconPic) {
        this.featureName = featureName;
        this.iconPic = iconPic;
    }

    /**
     * The deviceName parameter is what gets stored in featureName.
     */
    public void setFeatureName(String deviceName) {
        this.featureName = deviceName;
    }

    public String getFeatureName() {
        return this.featureName;
    }

    public void setFeaturePic(int iconImage) {
        this.iconPic = iconImage;
    }

    public int getFeaturePic() {
        return this.iconPic;
    }
}

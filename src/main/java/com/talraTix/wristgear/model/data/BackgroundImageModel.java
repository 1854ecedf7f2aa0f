/*
 * Holds a public background picture id and a selection flag, with accessors for the flag.
 */
package com.talraTix.wristgear.model.data;

public class BackgroundImageModel {
    public int backgroundPic;
    public boolean isSelected;

    /**
     * isSelected is not set here, so each new instance starts unselected.
     */
    public BackgroundImageModel(int backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

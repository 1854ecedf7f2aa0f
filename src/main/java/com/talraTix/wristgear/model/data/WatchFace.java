/*
 * Holds a watch face picture id and whether that face is selected; both are private, set by the
 * constructor and changeable through setters.
 */
package com.talraTix.wristgear.model.data;

public class WatchFace {
    private int watchFacePic;
    private boolean isSelected;

    public WatchFace(int watchFacePic, boolean isSelected) {
        this.watchFacePic = watchFacePic;
        this.isSelected = isSelected;
    }

    public int getWatchFacePic() {
        return watchFacePic;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setWatchFacePic(int watchFacePic) {
        this.watchFacePic = watchFacePic;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

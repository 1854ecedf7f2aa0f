package com.talraTix.wristgear.SN88Universal.Models;

/**
 * One colour of the watch-face text colour picker, and whether it is the chosen one.
 */
public class ColorScroll {

    private int colorCode;
    private boolean selected;

    public ColorScroll(int colorCode, boolean selected) {
        this.colorCode = colorCode;
        this.selected = selected;
    }

    public int getColorCode() {
        return colorCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

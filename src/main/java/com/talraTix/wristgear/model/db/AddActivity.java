package com.talraTix.wristgear.model.db;

/**
 * One row of the "add new activity" picker: a title and its icon. The adapter filters on
 * titleText.
 */
public class AddActivity {

    public long Id;
    public String titleText;
    public Integer iconImage;

    public AddActivity(long id, String titleText, Integer iconImage) {
        this.Id = id;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getIconImage() {
        return iconImage;
    }
}

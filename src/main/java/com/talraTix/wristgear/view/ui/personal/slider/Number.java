/*
 * Holds one integer slider value plus two mutable flags, selected and next. The slider adapters
 * change these flags in place and then read them while binding to pick each row's color.
 */
package com.talraTix.wristgear.view.ui.personal.slider;

public class Number {
    private int number;
    private boolean isSelected, isNext;

    public Number(int number, boolean isSelected, boolean isNext) {
        this.number = number;
        this.isSelected = isSelected;
        this.isNext = isNext;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean next) {
        isNext = next;
    }
}

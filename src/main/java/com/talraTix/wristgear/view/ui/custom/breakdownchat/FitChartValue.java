/*
 * Holds one chart segment: a fixed value and colour, plus a Paint and start and sweep angles that
 * are set later. Renderers read the angles to build arcs.
 */
package com.talraTix.wristgear.view.ui.custom.breakdownchat;

import android.graphics.Paint;

public class FitChartValue {

    private final int color;
    private Paint paint;

    float getStartAngle() {
        return startAngle;
    }

    float getSweepAngle() {
        return sweepAngle;
    }

    private float startAngle;
    private float sweepAngle;
    private final float value;

    Paint getPaint() {
        return paint;
    }

    void setPaint(Paint paint) {
        this.paint = paint;
        // Recolours the given Paint, so a Paint shared between values ends with the last colour
        // set.
        paint.setColor(color);
    }

    void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    void setSweepAngle(float sweepAngle) {

        this.sweepAngle = sweepAngle;
    }

    public FitChartValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    float getValue() {
        return value;
    }

    int getColor() {
        return color;
    }
}

// Stand-in for MPAndroidChart's LineDataSet (not served by any registry): a series drawn as a line
// through its points, with a circle at each point.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    /** How the points are joined; the stand-in joins them with straight lines. */
    public enum Mode {
        LINEAR
    }

    private float lineWidth = 1f;
    private float circleRadius = 3f;
    private int circleColor = Color.rgb(64, 128, 200);
    private int fillColor = Color.rgb(64, 128, 200);
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}

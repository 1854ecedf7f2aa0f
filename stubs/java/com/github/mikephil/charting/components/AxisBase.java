// Stand-in for MPAndroidChart's AxisBase (not served by any registry): an axis's line, grid,
// labels, range and label formatter.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private float axisLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private int minLabels = 2;
    private ValueFormatter valueFormatter;
    private Float axisMaximum;
    private Float axisMinimum;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** The step between labels is never below the granularity, when that is on. */
    public float getGranularity() {
        return granularityEnabled ? granularity : 0f;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(count, minLabels);
        forceLabels = false;
    }

    /** With force, exactly count labels are drawn, evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** The fewest labels the axis draws; a smaller label count is raised to it. */
    public void setAxisMinLabels(int labels) {
        minLabels = labels;
        labelCount = Math.max(labelCount, labels);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
            };
        }
        return valueFormatter;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The maximum set by the app, or null to take it from the data. */
    public Float getAxisMaximumOrNull() {
        return axisMaximum;
    }

    public Float getAxisMinimumOrNull() {
        return axisMinimum;
    }
}

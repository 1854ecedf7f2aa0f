package com.talraTix.wristgear.view.ui.custom.breakdownchat;

import android.graphics.RectF;

/**
 * Holds what every renderer draws from: the chart's arc area and the value it renders.
 */
abstract class BaseRenderer {

    private final RectF drawingArea;
    private final FitChartValue value;

    BaseRenderer(RectF drawingArea, FitChartValue value) {
        this.drawingArea = drawingArea;
        this.value = value;
    }

    FitChartValue getValue() {
        return value;
    }

    RectF getDrawingArea() {
        return drawingArea;
    }
}

/*
 * Builds the arc for one chart value during a linear sweep. A value is drawn only once the sweep
 * angle has reached its start, and its arc is cut off at the current sweep angle.
 */
package com.talraTix.wristgear.view.ui.custom.breakdownchat;

import android.graphics.Path;
import android.graphics.RectF;

class LinearValueRenderer extends BaseRenderer implements Renderer {

    public LinearValueRenderer(RectF drawingArea, FitChartValue value) {
        super(drawingArea, value);
    }

    @Override
    public Path buildPath(float animationValue, float drawAngle) {
        Path path = null;

        FitChartValue value = getValue();

        float startAngle = value.getStartAngle();

        // Before the sweep reaches this value's start, null is returned and nothing is drawn.
        if (startAngle <= drawAngle) {
            path = new Path();

            float sweep = calculateSweepAngle(drawAngle, value);

            path.addArc(getDrawingArea(), startAngle, sweep);
        }

        return path;
    }

    private float calculateSweepAngle(float drawAngle, FitChartValue value) {
        float sweep = value.getSweepAngle();

        float end = value.getStartAngle() + sweep;

        // Example: start 90, sweep 60, drawAngle 120. The end at 150 passes 120, so the arc is 30
        // degrees.
        return end > drawAngle ? drawAngle - value.getStartAngle() : sweep;
    }
}

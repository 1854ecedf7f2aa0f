/*
 * setValues computes every value's paint and angles up front and stores them on the values
 * themselves. onDraw only lays out the square area, draws the background ring and asks a
 * LinearValueRenderer for each value's path. minValue and maxValue are read only by setValues, so
 * they must be set before it is called.
 */
package com.talraTix.wristgear.view.ui.custom.breakdownchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ring chart: a grey background ring with the values drawn on it one after another as coloured
 * arcs, clockwise from the top. A value takes (value / (maxValue - minValue)) of the full circle.
 */
public class FitChart extends View {

    private static final float START_ANGLE = -90f;
    private static final float FULL_CIRCLE = 360f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawingArea = new RectF();
    private final List<FitChartValue> chartValues = new ArrayList<>();
    /**
     * Fixed at 14 dp and shared by the background ring and every value's paint.
     */
    private final float strokeWidth;

    private float minValue = 0f;
    private float maxValue = 100f;

    public FitChart(Context context) {
        this(context, null);
    }

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 14 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.LTGRAY);
    }

    /**
     * Neither redraws nor updates angles already computed; only the next setValues uses the new
     * bound.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Gives each value its own paint and its start and sweep angles; a range of zero draws no
     * arcs.
     */
    public void setValues(Collection<FitChartValue> values) {
        chartValues.clear();
        float range = maxValue - minValue;
        float angle = START_ANGLE;
        for (FitChartValue value : values) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            value.setPaint(paint);
            // For example, with range 100, values 30 and 50 give start -90 and sweep 108, then
            // start 18 and sweep 180.
            float sweep = range > 0 ? value.getValue() / range * FULL_CIRCLE : 0f;
            value.setStartAngle(angle);
            value.setSweepAngle(sweep);
            // Each arc starts where the previous one ended; the total is not capped at a full
            // circle.
            angle += sweep;
            chartValues.add(value);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke so the ring stays inside the view.
        float left = (getWidth() - size) / 2f + strokeWidth / 2f;
        float top = (getHeight() - size) / 2f + strokeWidth / 2f;
        drawingArea.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        canvas.drawArc(drawingArea, 0, FULL_CIRCLE, false, backgroundPaint);

        for (FitChartValue value : chartValues) {
            // A renderer is built for each value on every draw; a null path leaves that value
            // undrawn.
            Renderer renderer = new LinearValueRenderer(drawingArea, value);
            Path path = renderer.buildPath(1f, START_ANGLE + FULL_CIRCLE);
            if (path != null) {
                canvas.drawPath(path, value.getPaint());
            }
        }
    }
}

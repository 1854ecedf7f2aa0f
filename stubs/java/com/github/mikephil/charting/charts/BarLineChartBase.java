// Stand-in for MPAndroidChart's BarLineChartBase (not served by any registry): a chart with an x
// axis and two y axes that draws bar, line and candle data as plain solid shapes, with the values
// written above bars and points. When fewer x values are visible than the data holds, a horizontal
// drag moves the visible window; there is no zoom, fling or highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    protected boolean dragEnabled = true;
    private float visibleXRangeMaximum;
    private float visibleXRangeMinimum;
    /** Left edge of the visible x window, NaN for the start of the data. */
    private float viewLeftX = Float.NaN;
    /**
     * Values above bars and points always go through this one default formatter; the library
     * formats them with each data set's own formatter.
     */
    private final ValueFormatter valueFormatter = new ValueFormatter() {
    };

    // the last drawn frame, for dragging
    private float left, right, top, bottom;
    private float xFrom, xTo, yFrom, yTo;
    private float dataXMin, dataXMax;
    private float lastTouchX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** At most this many x units are shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) {
        // The stub stores the range and applies it on every draw, so it may be set before or after
        // the data; the library applies it to the data already set, so there it must follow
        // setData.
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** At least this many x units are shown at once, so few entries don't fill the width. */
    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
        invalidate();
    }

    /** Puts x at the left edge of the visible window. */
    public void moveViewToX(float x) {
        viewLeftX = x;
        invalidate();
    }

    @Override
    public void clear() {
        viewLeftX = Float.NaN;
        super.clear();
    }

    @Override
    protected void drawData(Canvas canvas) {
        XAxis xAxis = getXAxis();
        float[] range = mData.getRange();
        // Every chart kind, line charts included, is padded by half an x unit at each end here;
        // the library runs a line chart's axis from its first to its last x value, and pads a bar
        // chart only with fit bars on, by half the bar width.
        dataXMin = range[0] - 0.5f;
        dataXMax = range[1] + 0.5f;
        float width = dataXMax - dataXMin;
        if (visibleXRangeMaximum > 0 && width > visibleXRangeMaximum) {
            width = visibleXRangeMaximum;
        }
        // The library uses the minimum only to stop zooming in further; here a narrower data range
        // is widened to it, which leaves empty room on the right.
        if (visibleXRangeMinimum > 0 && width < visibleXRangeMinimum) {
            width = visibleXRangeMinimum;
        }
        float start = Float.isNaN(viewLeftX) ? dataXMin : viewLeftX - 0.5f;
        xFrom = Math.max(dataXMin, Math.min(start, dataXMax - width));
        xTo = xFrom + width;

        Float min = axisLeft.getAxisMinimumOrNull();
        Float max = axisLeft.getAxisMaximumOrNull();
        // With no minimum or maximum set, the axis runs from zero (or from the lowest value, if
        // that is negative) to exactly the highest value; by default the library adds space of 10%
        // of the range above and below and does not pin the bottom to zero.
        yFrom = min != null ? min : Math.min(0f, range[2]);
        yTo = max != null ? max : range[3];
        if (yTo <= yFrom) {
            yTo = yFrom + 1f;
        }

        // Labels are spread evenly from bottom to top, giving unrounded values, whereas the
        // library picks rounded intervals close to the label count.
        int yCount = Math.max(2, axisLeft.getLabelCount());
        float textSize = textPaint.getTextSize();
        left = axisLeft.isEnabled() ? widestLabel(axisLeft, yCount) + dp(6) : dp(4);
        right = getWidth() - (axisRight.isEnabled() ? widestLabel(axisRight, yCount) + dp(6) : dp(4));
        boolean xLabels = xAxis.isEnabled();
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        top = dp(14) + (xLabels && xOnTop ? textSize + dp(4) : 0f);
        bottom = getHeight() - legendHeight - (xLabels && !xOnTop ? textSize + dp(6) : dp(4));
        if (right <= left || bottom <= top) {
            return;
        }

        drawYAxis(canvas, axisLeft, yCount, true);
        // The right axis takes the left axis's range and label values; in the library, each axis
        // gets its own range from the data sets bound to it.
        drawYAxis(canvas, axisRight, yCount, false);
        drawXAxis(canvas, xAxis, xOnTop);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(borderColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        canvas.save();
        canvas.clipRect(left, 0, right, bottom);
        if (mData instanceof BarData) {
            drawBars(canvas, (BarData) mData);
        } else if (mData instanceof CandleData) {
            drawCandles(canvas, (CandleData) mData);
        } else if (mData instanceof LineData) {
            drawLines(canvas, (LineData) mData);
        }
        drawMore(canvas);
        canvas.restore();
    }

    /** Lets a subclass draw data of another kind inside the plot area. */
    protected void drawMore(Canvas canvas) {
    }

    protected float px(float x) {
        return left + (x - xFrom) / (xTo - xFrom) * (right - left);
    }

    protected float py(float y) {
        return bottom - (y - yFrom) / (yTo - yFrom) * (bottom - top);
    }

    private float yValue(int i, int count) {
        return yFrom + (yTo - yFrom) * i / (count - 1);
    }

    private float widestLabel(YAxis axis, int count) {
        float widest = 0f;
        for (int i = 0; i < count; i++) {
            String label = axis.getValueFormatter().getFormattedValue(yValue(i, count), axis);
            widest = Math.max(widest, textPaint.measureText(label));
        }
        return widest;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, int count, boolean onLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float value = yValue(i, count);
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            String label = axis.getValueFormatter().getFormattedValue(value, axis);
            canvas.drawText(label, onLeft ? left - dp(3) : right + dp(3), y + textPaint.getTextSize() / 3f, textPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(Math.max(1f, dp(axis.getAxisLineWidth())));
            float x = onLeft ? left : right;
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, XAxis axis, boolean onTop) {
        if (!axis.isEnabled()) {
            return;
        }
        int first = (int) Math.ceil(xFrom);
        int last = (int) Math.floor(xTo);
        int step = Math.max(1, Math.round((last - first + 1) / (float) Math.max(1, axis.getLabelCount())));
        step = Math.max(step, (int) Math.ceil(axis.getGranularity()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelY = onTop ? top - dp(4) : bottom + textPaint.getTextSize() + dp(3);
        for (int x = first; x <= last; x += step) {
            float sx = px(x);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(sx, top, sx, bottom, paint);
            }
            canvas.drawText(axis.getValueFormatter().getFormattedValue(x, axis), sx, labelY, textPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(Math.max(1f, dp(axis.getAxisLineWidth())));
            float y = onTop ? top : bottom;
            canvas.drawLine(left, y, right, y, paint);
        }
    }

    private void drawValue(Canvas canvas, boolean enabled, int color, float size, float value, float x, float y) {
        if (!enabled) {
            return;
        }
        textPaint.setColor(color);
        textPaint.setTextSize(dp(size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(valueFormatter.getFormattedValue(value), x, y - dp(3), textPaint);
        textPaint.setTextSize(dp(10));
    }

    protected void drawBars(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2f;
        float base = py(Math.max(yFrom, Math.min(0f, yTo)));
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float y = py(e.getY());
                paint.setColor(set.getColor(i));
                canvas.drawRect(px(e.getX() - half), Math.min(y, base), px(e.getX() + half), Math.max(y, base), paint);
                drawValue(canvas, set.isDrawValuesEnabled(), set.getValueTextColor(), set.getValueTextSize(),
                        e.getY(), px(e.getX()), Math.min(y, base));
            }
        }
    }

    protected void drawLines(Canvas canvas, LineData data) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    path.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    path.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), paint);
                drawValue(canvas, set.isDrawValuesEnabled(), set.getValueTextColor(), set.getValueTextSize(),
                        e.getY(), px(e.getX()), py(e.getY()) - dp(set.getCircleRadius()));
            }
        }
    }

    protected void drawCandles(Canvas canvas, CandleData data) {
        for (CandleDataSet set : data.getDataSets()) {
            float half = 0.5f - set.getBarSpace();
            List<CandleEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                CandleEntry e = entries.get(i);
                float x = px(e.getX());
                paint.setColor(set.getShadowColor(i));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, dp(set.getShadowWidth())));
                canvas.drawLine(x, py(e.getHigh()), x, py(e.getLow()), paint);
                boolean neutral = e.getOpen() == e.getClose();
                boolean increasing = e.getClose() > e.getOpen();
                paint.setColor(neutral ? set.getNeutralColor()
                        : increasing ? set.getIncreasingColor(i) : set.getDecreasingColor(i));
                paint.setStyle(increasing ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle());
                paint.setStrokeWidth(1f);
                float bodyTop = py(Math.max(e.getOpen(), e.getClose()));
                float bodyBottom = py(Math.min(e.getOpen(), e.getClose()));
                canvas.drawRect(px(e.getX() - half), bodyTop, px(e.getX() + half), neutral ? bodyTop + 1f : bodyBottom, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean narrower = mData != null && xTo - xFrom < dataXMax - dataXMin;
        if (!dragEnabled || !narrower || right <= left) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getX() - lastTouchX) / (right - left) * (xTo - xFrom);
                lastTouchX = event.getX();
                viewLeftX = xFrom - dx + 0.5f;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

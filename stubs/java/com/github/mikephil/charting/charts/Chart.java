// Stand-in for MPAndroidChart's Chart (not served by any registry): a plain view that keeps the data
// and settings it is given and draws them in onDraw, with its legend and description. No animation,
// highlighting or zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    protected T mData;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Space at the bottom kept for the legend, in pixels. */
    protected float legendHeight;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        textPaint.setTextSize(dp(10));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // a chart has no child views
    }

    /**
     * Redraws at once; MPAndroidChart's setData does not redraw by itself, so apps follow it with
     * invalidate().
     */
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the chart then shows that it has none. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /**
     * Only redraws here; MPAndroidChart's version recomputes ranges, legend and offsets and leaves
     * the redraw to invalidate().
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Shows the data at once; the stand-in has no animation. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected boolean hasValues() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /** Draws the values; the space left for them is the view less legendHeight at the bottom. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        legendHeight = legend.isEnabled() && mData != null && mData.getDataSetCount() > 0 ? dp(16) : 0f;
        if (!hasValues()) {
            textPaint.setColor(Color.GRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void drawLegend(Canvas canvas) {
        if (legendHeight == 0f) {
            return;
        }
        float box = dp(8);
        float gap = dp(6);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(legend.getTextColor());
        float width = 0f;
        // Gives one square and label per data set in the set's first colour; MPAndroidChart's
        // legend for a pie lists each slice in its own colour instead.
        for (DataSet<?> set : mData.getDataSets()) {
            width += box + gap + textPaint.measureText(String.valueOf(set.getLabel())) + 2 * gap;
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - width) / 2f;
                break;
            case RIGHT:
                x = getWidth() - width;
                break;
            default:
                x = 0f;
        }
        float y = getHeight() - legendHeight / 2f;
        for (DataSet<?> set : mData.getDataSets()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, y - box / 2f, x + box, y + box / 2f, paint);
            x += box + gap;
            String label = String.valueOf(set.getLabel());
            canvas.drawText(label, x, y + textPaint.getTextSize() / 3f, textPaint);
            x += textPaint.measureText(label) + 2 * gap;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled() || description.getText() == null
                || description.getText().isEmpty()) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(description.getTextColor());
        canvas.drawText(description.getText(), getWidth() - dp(4), getHeight() - legendHeight - dp(4), textPaint);
    }
}

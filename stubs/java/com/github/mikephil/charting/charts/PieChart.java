// Stand-in for MPAndroidChart's PieChart (not served by any registry): solid slices in the data
// set's colours, each with its value (or its percent of the whole) written on it, and an optional
// hole in the middle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

public class PieChart extends Chart<PieData> {

    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private float centerTextRadiusPercent = 100f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** The hole's radius, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** Writes each slice's share of the whole in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    /**
     * Stored only: drawData never reads this or the centre-text radius, so no centre text is
     * drawn, unlike MPAndroidChart.
     */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextRadiusPercent(float percent) {
        centerTextRadiusPercent = percent;
    }

    /** Whether entry labels are drawn; the app's entries carry none. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        setDrawEntryLabels(enabled);
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += Math.abs(e.getY());
        }
        if (total == 0f) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight() - legendHeight) / 2f - dp(4);
        float cx = getWidth() / 2f;
        float cy = (getHeight() - legendHeight) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float hole = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float angle = -90f;
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.abs(entries.get(i).getY());
            float sweep = value / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (set.isDrawValuesEnabled() && value > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = (radius + hole) / 2f;
                String text = usePercentValues
                        ? String.format(Locale.getDefault(), "%.1f %%", value / total * 100f)
                        : String.valueOf(Math.round(value));
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(text, cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, textPaint);
                textPaint.setTextSize(dp(10));
            }
            angle += sweep;
        }
        // Only a white hole is drawn; MPAndroidChart also draws a half-transparent ring around the
        // hole by default.
        if (hole > 0f) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
        }
    }
}

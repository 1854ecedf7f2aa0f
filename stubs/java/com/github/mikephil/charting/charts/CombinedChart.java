// Stand-in for MPAndroidChart's CombinedChart (not served by any registry): bars with lines drawn
// over them, in one chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawMore(Canvas canvas) {
        if (mData.getBarData() != null) {
            drawBars(canvas, mData.getBarData());
        }
        if (mData.getLineData() != null) {
            drawLines(canvas, mData.getLineData());
        }
    }
}

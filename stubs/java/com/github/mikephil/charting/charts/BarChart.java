// Stand-in for MPAndroidChart's BarChart (not served by any registry), with the enableScroll() of
// the build the app used: a chart of solid bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the first and last bars are shown whole; the stand-in always leaves room for them. */
    public void setFitBars(boolean enabled) {
        // the x range always reaches half a bar past the first and last entry
    }

    /** Lets a horizontal drag move the visible window over bars outside it. */
    public void enableScroll() {
        dragEnabled = true;
    }
}

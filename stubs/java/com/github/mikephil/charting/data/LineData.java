// Stand-in for MPAndroidChart's LineData (not served by any registry): line data sets.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super();
    }
}

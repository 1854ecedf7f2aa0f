// Stand-in for MPAndroidChart's CombinedData (not served by any registry): line and bar data drawn
// in one chart.
package com.github.mikephil.charting.data;

/**
 * Holds only line and bar data; MPAndroidChart's also takes scatter, candle and bubble data.
 */
public class CombinedData extends ChartData<DataSet<?>> {

    private LineData lineData;
    private BarData barData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        lineData = data;
        rebuild();
    }

    public void setData(BarData data) {
        barData = data;
        rebuild();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    @Override
    public void clearValues() {
        super.clearValues();
        lineData = null;
        barData = null;
    }

    private void rebuild() {
        mDataSets.clear();
        if (barData != null) {
            mDataSets.addAll(barData.getDataSets());
        }
        if (lineData != null) {
            mDataSets.addAll(lineData.getDataSets());
        }
    }
}

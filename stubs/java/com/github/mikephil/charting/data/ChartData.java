// Stand-in for MPAndroidChart's ChartData (not served by any registry): the data sets one chart
// shows, with their common x and y range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<?>> {

    protected final List<T> mDataSets = new ArrayList<>();
    private boolean highlightEnabled = true;

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets.addAll(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    /** Removes every data set, leaving no values to draw. */
    public void clearValues() {
        mDataSets.clear();
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** {xMin, xMax, yMin, yMax} over all entries; candles count with their low and high. */
    public float[] getRange() {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T set : mDataSets) {
            for (Entry e : set.getEntries()) {
                float lo = e.getY();
                float hi = e.getY();
                if (e instanceof CandleEntry) {
                    CandleEntry c = (CandleEntry) e;
                    lo = Math.min(Math.min(c.getLow(), c.getHigh()), Math.min(c.getOpen(), c.getClose()));
                    hi = Math.max(Math.max(c.getLow(), c.getHigh()), Math.max(c.getOpen(), c.getClose()));
                }
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], lo);
                r[3] = Math.max(r[3], hi);
            }
        }
        return r;
    }
}

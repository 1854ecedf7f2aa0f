// Stand-in for MPAndroidChart's CandleDataSet (not served by any registry): a series of candles and
// how they are painted.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {

    private float barSpace = 0.1f;
    private float shadowWidth = 1f;
    private int neutralColor = Color.GRAY;
    private Integer shadowColor;
    private Integer increasingColor;
    private Integer decreasingColor;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    /** Space left on each side of a candle body, in x units (0 to 0.45). */
    public void setBarSpace(float space) {
        barSpace = Math.max(0f, Math.min(0.45f, space));
    }

    public float getBarSpace() {
        return barSpace;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setNeutralColor(int color) {
        neutralColor = color;
    }

    public int getNeutralColor() {
        return neutralColor;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    /** The colour of the low-to-high line of entry index; the set's colour unless one was set. */
    public int getShadowColor(int index) {
        return shadowColor != null ? shadowColor : getColor(index);
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    /** The body colour of a candle closing above its open; the set's colour unless one was set. */
    public int getIncreasingColor(int index) {
        return increasingColor != null ? increasingColor : getColor(index);
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public int getDecreasingColor(int index) {
        return decreasingColor != null ? decreasingColor : getColor(index);
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return increasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return decreasingPaintStyle;
    }
}

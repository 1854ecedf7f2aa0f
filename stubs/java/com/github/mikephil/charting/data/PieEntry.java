// Stand-in for MPAndroidChart's PieEntry (not served by any registry): one slice, its size the value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }
}

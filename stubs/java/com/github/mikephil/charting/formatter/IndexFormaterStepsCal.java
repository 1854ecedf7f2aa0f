// Stand-in for IndexFormaterStepsCal, an app-specific formatter of the MPAndroidChart build the app used (not served
// by any registry). Used by the steps and calorie day charts: the label for bar x is the time at index x of the list.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexFormaterStepsCal extends IndexAxisValueFormatter {

    public IndexFormaterStepsCal(Collection<String> values) {
        super(values);
    }
}

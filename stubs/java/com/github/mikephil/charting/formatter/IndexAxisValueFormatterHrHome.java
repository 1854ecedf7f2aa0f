// Stand-in for IndexAxisValueFormatterHrHome, an app-specific formatter of the MPAndroidChart build the app used (not served
// by any registry). Used by the home screen's heart-rate chart: the label for bar x is the time at index x of the list.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatterHrHome extends IndexAxisValueFormatter {

    public IndexAxisValueFormatterHrHome(Collection<String> values) {
        super(values);
    }
}

// Stand-in for IndexAxisValueFormatterHrAnalysis, an app-specific formatter of the MPAndroidChart build the app used (not served
// by any registry). Used by the heart-rate and blood-oxygen analysis day charts: the label for bar x is the time at index x of the list.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatterHrAnalysis extends IndexAxisValueFormatter {

    public IndexAxisValueFormatterHrAnalysis(Collection<String> values) {
        super(values);
    }
}

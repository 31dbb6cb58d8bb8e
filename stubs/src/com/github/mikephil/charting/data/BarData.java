// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.data;

import java.util.List;

/** The bar sets of a chart; several sets make groups of bars per x label. */
public class BarData extends ChartData<BarDataSet> {
    public BarData() {
        super((List<String>) null, null);
    }

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * Ignored here; the library spaces bar groups by it.
     */
    public void setGroupSpace(float percent) {
    }
}

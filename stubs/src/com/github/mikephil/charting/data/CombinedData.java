// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.data;

import java.util.List;

/** Bar data and line data over the same x labels; its sets are the bar sets, then the line sets. */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        super(xVals, null);
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public void setData(BarData data) {
        barData = data;
        refill();
    }

    public void setData(LineData data) {
        lineData = data;
        refill();
    }

    private void refill() {
        List<DataSet<? extends Entry>> sets = getDataSets();
        sets.clear();
        if (barData != null) {
            sets.addAll(barData.getDataSets());
        }
        if (lineData != null) {
            sets.addAll(lineData.getDataSets());
        }
    }
}

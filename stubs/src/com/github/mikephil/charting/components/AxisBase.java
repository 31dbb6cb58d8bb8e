// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.components;

/** The looks of an axis; the stand-in draws no axis lines or grid, so they change nothing. */
public abstract class AxisBase extends ComponentBase {
    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGridLineWidth(float width) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}

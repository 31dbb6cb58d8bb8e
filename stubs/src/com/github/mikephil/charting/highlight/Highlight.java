// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.highlight;

/** A selected value: its x index and stack segment (-1 when not stacked); the listener gets its set. */
public class Highlight {
    private final int xIndex;
    private final int stackIndex;

    /**
     * dataSetIndex is dropped here; the library keeps it for getDataSetIndex.
     */
    public Highlight(int xIndex, int dataSetIndex, int stackIndex) {
        this.xIndex = xIndex;
        this.stackIndex = stackIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }
}

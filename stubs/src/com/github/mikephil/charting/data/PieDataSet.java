// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie, one entry each. */
public class PieDataSet extends DataSet<Entry> {
    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Ignored here; the library leaves this gap between slices.
     */
    public void setSliceSpace(float degrees) {
    }

    public void setSelectionShift(float shift) {
    }
}

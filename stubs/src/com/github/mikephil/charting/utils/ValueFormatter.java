// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.utils;

/** Turns a value into the text that the chart draws for it. */
public interface ValueFormatter {
    String getFormattedValue(float value);
}

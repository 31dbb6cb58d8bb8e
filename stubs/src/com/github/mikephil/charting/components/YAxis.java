// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * A value axis. Its range bounds the bars: the stand-in scales them from the axis minimum (0 or
 * below) to the axis maximum, when set above the data's. The left one labels upright bars.
 */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public enum AxisDependency {
        LEFT
    }

    private float maxValue = Float.NaN;
    private float minValue = Float.NaN;
    private ValueFormatter formatter;

    public float getAxisMaxValue() {
        return maxValue;
    }

    public void setAxisMaxValue(float max) {
        maxValue = max;
    }

    public float getAxisMinValue() {
        return minValue;
    }

    public void setAxisMinValue(float min) {
        minValue = min;
    }

    /**
     * Ignored here; the library draws this many labels, exactly when force is true.
     */
    public void setLabelCount(int count, boolean force) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** A label of this axis: the value through the set formatter, or as a whole number. */
    public String label(float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(Math.round(value));
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
    }
}

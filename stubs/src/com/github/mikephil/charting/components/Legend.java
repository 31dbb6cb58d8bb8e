// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.components;

/** The legend: the stand-in draws it beneath the chart, or in a column at its left or right. */
public class Legend extends ComponentBase {
    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_CENTER, LEFT_OF_CHART, RIGHT_OF_CHART_INSIDE
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setFormSize(float size) {
    }

    public void setFormToTextSpace(float space) {
    }

    /**
     * Ignored here; the library wraps legend entries onto further lines.
     */
    public void setWordWrapEnabled(boolean enabled) {
    }
}

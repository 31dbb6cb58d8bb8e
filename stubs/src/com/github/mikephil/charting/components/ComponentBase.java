// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.components;

/** What the axes and the legend share: whether they are shown. */
public abstract class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Ignored here; the library draws the component's labels in this colour.
     */
    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setXOffset(float offset) {
    }

    public void setYOffset(float offset) {
    }
}

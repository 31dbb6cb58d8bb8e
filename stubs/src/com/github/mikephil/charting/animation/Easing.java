// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.animation;

/** Easing curves of the chart animations; the stand-in's animations just redraw. */
public final class Easing {
    private Easing() {
    }

    /**
     * Only one of the library's easing options.
     */
    public enum EasingOption {
        EaseInOutQuad
    }
}

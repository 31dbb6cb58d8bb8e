// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/** Bars from the left, one row per x label (index 0 at the bottom), grouped per set, stacks split. */
public class HorizontalBarChart extends BarLineChartBase<BarData> {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void drawContent(Canvas canvas, RectF area) {
        drawBars(canvas, area, getData().getDataSets(), new ArrayList<LineDataSet>(), true);
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/** Upright bars of its bar data with the lines of its line data over them, x labels beneath. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    /** The kinds of data, in the order setDrawOrder draws them; the stand-in draws bars, then lines. */
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the library draws the kinds in the order given.
     */
    public void setDrawOrder(DrawOrder[] order) {
    }

    @Override
    void drawContent(Canvas canvas, RectF area) {
        CombinedData data = getData();
        List<BarDataSet> bars = data.getBarData() != null ? data.getBarData().getDataSets() : new ArrayList<BarDataSet>();
        List<LineDataSet> lines = data.getLineData() != null ? data.getLineData().getDataSets() : new ArrayList<LineDataSet>();
        drawBars(canvas, area, bars, lines, false);
    }
}

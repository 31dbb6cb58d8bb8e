// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Charts of bars (and lines) over x labels: one row (horizontal) or column per x label, a bar per
 * bar set in it (a stack of segments for a stacked entry), the label beside or beneath it, each
 * value's text at its bar's end or inside its segment, and the lines' points joined over the bars.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawValueAboveBar = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis can be configured but is never drawn here, because drawBars reads only the
     * left axis. In MPAndroidChart an enabled right axis is drawn beside the chart.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * Does nothing in this stub, so no grid background is drawn. In MPAndroidChart this switches
     * the filled background behind the grid on or off.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Ignored here, so no shadow is drawn. MPAndroidChart draws a full-length shadow behind each
     * bar when this is enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * Has no effect in this stub, which offers no touch scaling, dragging or drag highlighting.
     * The same holds for the scale, drag and highlight switches below, which in MPAndroidChart
     * turn those gestures on or off.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored: values are drawn whenever the set enables them. MPAndroidChart stops drawing them
     * once more entries than this are visible.
     */
    public void setMaxVisibleValueCount(int count) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    @Override
    void legendEntries(List<String> labels, List<Integer> colors) {
        for (DataSet<?> set : getData().getDataSets()) {
            String[] stack = set instanceof BarDataSet ? ((BarDataSet) set).getStackLabels() : new String[0];
            // one entry per segment of the stacks, as many as the largest stack has
            int size = 0;
            for (Object e : set.getYVals()) {
                size = Math.max(size, e instanceof BarEntry && ((BarEntry) e).getVals() != null ? ((BarEntry) e).getVals().length : 0);
            }
            for (int k = 0; k < Math.min(stack.length, size); k++) {
                labels.add(stack[k]);
                colors.add(set.getColor(k));
            }
            if (stack.length == 0 && set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    /**
     * Draws the bar sets and line sets over the x labels, horizontally (label rows, x index 0 at
     * the bottom, as the real HorizontalBarChart) or vertically (label columns, left to right).
     */
    void drawBars(Canvas canvas, RectF area, List<BarDataSet> bars, List<LineDataSet> lines, boolean horizontal) {
        List<String> xVals = getData().getXVals();
        int count = xVals.size();
        float low = 0;
        float high = 0;
        for (BarDataSet set : bars) {
            for (BarEntry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
                float up = 0;
                float down = 0;
                for (float v : e.getVals() != null ? e.getVals() : new float[] {e.getVal()}) {
                    if (v >= 0) {
                        up += v;
                    } else {
                        down += v;
                    }
                }
                high = Math.max(high, up);
                low = Math.min(low, down);
            }
        }
        for (LineDataSet set : lines) {
            for (Entry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
                high = Math.max(high, e.getVal());
                low = Math.min(low, e.getVal());
            }
        }
        // A set axis maximum or minimum only widens the range here. MPAndroidChart uses it as the
        // exact bound, even when data lies beyond it.
        if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
            high = Math.max(high, axisLeft.getAxisMaxValue());
        }
        if (!Float.isNaN(axisLeft.getAxisMinValue())) {
            low = Math.min(low, axisLeft.getAxisMinValue());
        }
        if (high <= low) {
            high = low + 1;
        }
        count = Math.max(count, 1);
        float labelSize = 11 * dp;
        float valueSize = 10 * dp;
        float gap = 4 * dp;

        RectF plot = new RectF(area);
        if (horizontal) {
            textPaint.setTextSize(labelSize);
            float labelWidth = 0;
            for (String label : xVals) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(label));
            }
            textPaint.setTextSize(valueSize);
            float valueWidth = 0;
            for (BarDataSet set : bars) {
                for (BarEntry e : set.getYVals()) {
                    if (set.isDrawValuesEnabled() && e.getVals() == null) {
                        valueWidth = Math.max(valueWidth, textPaint.measureText(format(set, e.getVal())));
                    }
                }
            }
            plot.left += Math.min(labelWidth + gap, area.width() * 0.35f);
            plot.right -= Math.min(valueWidth + gap, area.width() * 0.25f);
        } else {
            plot.top += valueSize + gap;
            plot.bottom -= labelSize + gap;
            if (axisLeft.isEnabled()) {
                // the left axis' labels at five steps of its range (drawn, not recorded as values)
                textPaint.setTextSize(valueSize);
                textPaint.setColor(Color.DKGRAY);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                float labelWidth = Math.max(textPaint.measureText(axisLeft.label(high)), textPaint.measureText(axisLeft.label(low)));
                plot.left += Math.min(labelWidth + gap, area.width() * 0.25f);
                for (int step = 0; step <= 4; step++) {
                    float value = low + (high - low) * step / 4;
                    canvas.drawText(axisLeft.label(value), plot.left - gap, plot.bottom - plot.height() * step / 4 + valueSize / 3, textPaint);
                }
            }
        }
        float slot = (horizontal ? plot.height() : plot.width()) / count;
        float length = horizontal ? plot.width() : plot.height();

        for (int x = 0; x < count; x++) {
            // the slot of x label x: its start along the category direction
            float start = horizontal ? plot.bottom - (x + 1) * slot : plot.left + x * slot;
            String label = x < xVals.size() ? xVals.get(x) : "";
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(labelSize);
            if (horizontal) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                text(canvas, label, plot.left - gap, start + slot / 2 + labelSize / 3);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                float width = textPaint.measureText(label);
                if (width > slot * 0.95f) {
                    textPaint.setTextSize(Math.max(labelSize * slot * 0.95f / width, 5 * dp));
                }
                text(canvas, label, start + slot / 2, area.bottom - gap / 2);
            }
            for (int s = 0; s < bars.size(); s++) {
                BarDataSet set = bars.get(s);
                int index = indexOf(set.getYVals(), x);
                if (index < 0) {
                    continue;
                }
                BarEntry e = set.getYVals().get(index);
                float band = slot * 0.8f / bars.size();
                float bandStart = start + slot * 0.1f + (horizontal ? bars.size() - 1 - s : s) * band;
                float[] vals = e.getVals() != null ? e.getVals() : new float[] {e.getVal()};
                float up = 0;
                float down = 0;
                for (int k = 0; k < vals.length; k++) {
                    float from = vals[k] >= 0 ? up : down;
                    float to = from + vals[k];
                    if (vals[k] >= 0) {
                        up = to;
                    } else {
                        down = to;
                    }
                    RectF bar = rect(horizontal, plot, bandStart, band,
                            (from - low) / (high - low) * length, (to - low) / (high - low) * length);
                    fillPaint.setColor(set.getColor(e.getVals() != null ? k : index));
                    canvas.drawRect(bar, fillPaint);
                    textPaint.setTextSize(valueSize);
                    textPaint.setColor(set.getValueTextColor());
                    if (e.getVals() != null) {
                        spot(x, s, k, bar, e);
                        if (set.isDrawValuesEnabled() && vals[k] != 0) {
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            text(canvas, format(set, vals[k]), bar.centerX(), bar.centerY() + valueSize / 3);
                        }
                    } else {
                        spot(x, s, -1, rect(horizontal, plot, bandStart, band, 0, length), e);
                        if (set.isDrawValuesEnabled()) {
                            String value = format(set, e.getVal());
                            if (horizontal) {
                                textPaint.setTextAlign(Paint.Align.LEFT);
                                text(canvas, value, bar.right + gap, bar.centerY() + valueSize / 3);
                            } else {
                                textPaint.setTextAlign(Paint.Align.CENTER);
                                text(canvas, value, bar.centerX(), bar.top - gap);
                            }
                        }
                    }
                }
            }
        }

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * dp);
        for (LineDataSet set : lines) {
            Path path = new Path();
            boolean first = true;
            for (int x = 0; x < count; x++) {
                int index = indexOf(set.getYVals(), x);
                if (index >= 0) {
                    float px = plot.left + (x + 0.5f) * slot;
                    float py = plot.bottom - (set.getYVals().get(index).getVal() - low) / (high - low) * length;
                    if (first) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                    first = false;
                }
            }
            linePaint.setColor(set.getColor(0));
            canvas.drawPath(path, linePaint);
            for (int x = 0; x < count; x++) {
                int index = indexOf(set.getYVals(), x);
                if (index >= 0) {
                    Entry e = set.getYVals().get(index);
                    float px = plot.left + (x + 0.5f) * slot;
                    float py = plot.bottom - (e.getVal() - low) / (high - low) * length;
                    fillPaint.setColor(set.getColor(0));
                    canvas.drawCircle(px, py, 3 * dp, fillPaint);
                    if (set.isDrawValuesEnabled()) {
                        textPaint.setTextSize(valueSize);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        textPaint.setColor(set.getValueTextColor());
                        text(canvas, format(set, e.getVal()), px, py - gap);
                    }
                }
            }
        }
    }

    /** The bar along the band (start, width) from value position a to b (pixels from the axis start). */
    private static RectF rect(boolean horizontal, RectF plot, float bandStart, float band, float a, float b) {
        if (horizontal) {
            return new RectF(plot.left + Math.min(a, b), bandStart, plot.left + Math.max(a, b), bandStart + band);
        }
        return new RectF(bandStart, plot.bottom - Math.max(a, b), bandStart + band, plot.bottom - Math.min(a, b));
    }

    private static int indexOf(List<? extends Entry> entries, int xIndex) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getXIndex() == xIndex) {
                return i;
            }
        }
        return -1;
    }
}

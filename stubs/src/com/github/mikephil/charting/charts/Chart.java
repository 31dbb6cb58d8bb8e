// Stand-in for MPAndroidChart (com.github.mikephil.charting, the 2.1.x API the screens call), kept in
// stubs/: no registry serves that library. Only what the app's chart screens call is here, written
// from those callers; the charts draw their data plainly (bars, slices, lines, labels, values).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing.EasingOption;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What every chart shares: its data, description, legend and value listener. It draws the
 * subclass's content, then the legend and the description, and remembers each text it drew
 * (drawnTexts, in order) and the rectangle of each value a tap selects (drawnSpots, keyed
 * "xIndex,dataSetIndex,stackIndex"). A tap (touch up) on such a rectangle tells the listener.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private String description = "";
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;

    private final List<String> drawnTexts = new ArrayList<String>();
    private final LinkedHashMap<String, RectF> drawnSpots = new LinkedHashMap<String, RectF>();
    private final Map<String, Entry> spotEntries = new HashMap<String, Entry>();

    protected final float dp;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.BLACK);
    }

    T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data: the chart shows that it has none. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only redraws at once; the library grows the values along y over the duration.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, EasingOption easing) {
        invalidate();
    }

    /**
     * Only redraws; the library marks the given values as highlighted.
     */
    public void highlightValues(Highlight[] highlights) {
        invalidate();
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    /**
     * Ignored here; when enabled, the library keeps the chart moving after a fling.
     */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /** Draws the chart's values, labels and texts into the area left by legend and description. */
    abstract void drawContent(Canvas canvas, RectF area);

    /** The legend's labels and their colours. */
    abstract void legendEntries(List<String> labels, List<Integer> colors);

    @Override
    protected void onDraw(Canvas canvas) {
        drawnTexts.clear();
        drawnSpots.clear();
        spotEntries.clear();
        RectF area = new RectF(4 * dp, 4 * dp, getWidth() - 4 * dp, getHeight() - 4 * dp);
        if (data == null) {
            textPaint.setTextSize(12 * dp);
            textPaint.setTextAlign(Paint.Align.CENTER);
            text(canvas, "No chart data available.", getWidth() / 2f, getHeight() / 2f);
            return;
        }
        float line = 14 * dp;
        if (description != null && description.length() > 0) {
            area.bottom -= line;
        }
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        if (legend.isEnabled()) {
            legendEntries(labels, colors);
        }
        textPaint.setTextSize(11 * dp);
        boolean column = legend.getPosition() == LegendPosition.LEFT_OF_CHART
                || legend.getPosition() == LegendPosition.RIGHT_OF_CHART_INSIDE;
        float box = 9 * dp;
        List<float[]> places = new ArrayList<float[]>();
        if (column && !labels.isEmpty()) {
            float width = 0;
            for (String label : labels) {
                width = Math.max(width, box + 4 * dp + textPaint.measureText(label));
            }
            width = Math.min(width + 6 * dp, area.width() * 0.4f);
            boolean left = legend.getPosition() == LegendPosition.LEFT_OF_CHART;
            float x = left ? area.left : area.right - width;
            for (int i = 0; i < labels.size(); i++) {
                places.add(new float[] {x, area.top + (i + 0.5f) * line});
            }
            if (left) {
                area.left += width;
            } else {
                area.right -= width;
            }
        } else if (!labels.isEmpty()) {
            float x = area.left;
            float y = 0;
            for (String label : labels) {
                float width = box + 4 * dp + textPaint.measureText(label) + 10 * dp;
                if (x > area.left && x + width > area.right) {
                    x = area.left;
                    y += line;
                }
                places.add(new float[] {x, y});
                x += width;
            }
            float top = area.bottom - y - line;
            for (float[] place : places) {
                place[1] += top + line / 2;
            }
            area.bottom = top;
        }
        drawContent(canvas, area);
        textPaint.setTextSize(11 * dp);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        for (int i = 0; i < labels.size(); i++) {
            float[] place = places.get(i);
            fillPaint.setColor(colors.get(i));
            canvas.drawRect(place[0], place[1] - box / 2, place[0] + box, place[1] + box / 2, fillPaint);
            text(canvas, labels.get(i), place[0] + box + 4 * dp, place[1] + 4 * dp);
        }
        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            text(canvas, description, getWidth() - 4 * dp, getHeight() - 6 * dp);
        }
    }

    /** Draws a text with the text paint, and records it. */
    void text(Canvas canvas, String text, float x, float y) {
        if (Color.alpha(textPaint.getColor()) == 0) {
            return; // a transparent text shows nothing
        }
        canvas.drawText(text, x, y, textPaint);
        drawnTexts.add(text);
    }

    /** Records where the value of an entry was drawn, for taps. */
    void spot(int xIndex, int dataSetIndex, int stackIndex, RectF rect, Entry entry) {
        String key = xIndex + "," + dataSetIndex + "," + stackIndex;
        drawnSpots.put(key, rect);
        spotEntries.put(key, entry);
    }

    /** The key of the value drawn at this point, or null. */
    String spotAt(float x, float y) {
        String found = null;
        for (Map.Entry<String, RectF> spot : drawnSpots.entrySet()) {
            if (spot.getValue().contains(x, y)) {
                found = spot.getKey();
            }
        }
        return found;
    }

    /** The value's text: through the set's formatter when it has one, else plain. */
    static String format(DataSet<?> set, float value) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(value);
        }
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 100) / 100f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            String key = spotAt(event.getX(), event.getY());
            if (key == null) {
                listener.onNothingSelected();
            } else {
                String[] parts = key.split(",");
                int xIndex = Integer.parseInt(parts[0]);
                int dataSetIndex = Integer.parseInt(parts[1]);
                int stackIndex = Integer.parseInt(parts[2]);
                listener.onValueSelected(spotEntries.get(key), dataSetIndex,
                        new Highlight(xIndex, dataSetIndex, stackIndex));
            }
        }
        return true;
    }
}

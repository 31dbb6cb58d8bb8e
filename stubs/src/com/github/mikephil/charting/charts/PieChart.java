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

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * A pie: a slice per entry of its set in the set's colours, from the rotation angle clockwise,
 * each with its value (in percent when setUsePercentValues) and, with slice text, its x label;
 * a hole with the centre text when enabled. The legend lists the x labels in the slices' colours.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private String centerText;
    private float rotationAngle = 270f;
    private boolean drawSliceText = true;

    // The last drawn pie, for taps: centre, radii, and each slice's start angle and key.
    private float centreX;
    private float centreY;
    private float outer;
    private float inner;
    private float[] starts = new float[0];
    private String[] keys = new String[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /**
     * Ignored: the hole is always white here, while the library can make it transparent.
     */
    public void setHoleColorTransparent(boolean enabled) {
    }

    /**
     * This and the next two setters are ignored: no translucent ring is drawn around the hole,
     * unlike in the library.
     */
    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    /**
     * Ignored here; when enabled, the library lets a drag turn the pie.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The slice under the point: within the ring, at an angle between its start and end. */
    @Override
    String spotAt(float x, float y) {
        double distance = Math.hypot(x - centreX, y - centreY);
        if (distance < inner || distance > outer) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(y - centreY, x - centreX));
        for (int i = 0; i < keys.length; i++) {
            double turn = ((angle - starts[i]) % 360 + 360) % 360;
            if (turn < starts[i + 1] - starts[i]) {
                return keys[i];
            }
        }
        return null;
    }

    @Override
    void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = getData().getDataSets().get(0);
        List<String> xVals = getData().getXVals();
        for (int i = 0; i < set.getYVals().size(); i++) {
            int x = set.getYVals().get(i).getXIndex();
            labels.add(x >= 0 && x < xVals.size() ? xVals.get(x) : "");
            colors.add(set.getColor(i));
        }
    }

    @Override
    void drawContent(Canvas canvas, RectF area) {
        PieDataSet set = getData().getDataSets().get(0);
        List<Entry> entries = set.getYVals();
        List<String> xVals = getData().getXVals();
        float radius = Math.max(Math.min(area.width(), area.height()) / 2 - 2 * dp, 1);
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }
        float angle = rotationAngle;
        float[] middles = new float[entries.size()];
        starts = new float[entries.size() + 1];
        keys = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : Math.abs(entries.get(i).getVal()) / total * 360f;
            fillPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, fillPaint);
            middles[i] = angle + sweep / 2;
            starts[i] = angle;
            keys[i] = entries.get(i).getXIndex() + ",0,-1";
            angle += sweep;
        }
        starts[entries.size()] = angle;
        float hole = drawHole ? radius * holeRadius / 100f : 0;
        centreX = cx;
        centreY = cy;
        outer = radius;
        inner = hole;
        if (drawHole) {
            fillPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, fillPaint);
        }
        float valueSize = 11 * dp;
        float at = drawHole ? (hole + radius) / 2 : radius * 0.65f;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            double rad = Math.toRadians(middles[i]);
            float x = cx + (float) Math.cos(rad) * at;
            float y = cy + (float) Math.sin(rad) * at;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(valueSize);
            textPaint.setColor(set.getValueTextColor());
            if (drawSliceText && e.getXIndex() >= 0 && e.getXIndex() < xVals.size()) {
                text(canvas, xVals.get(e.getXIndex()), x, y - 2 * dp);
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && total != 0 ? e.getVal() / total * 100f : e.getVal();
                text(canvas, format(set, value), x, y + valueSize);
            }
            spot(e.getXIndex(), 0, -1, new RectF(x - 2 * dp, y - 2 * dp, x + 2 * dp, y + 2 * dp), e);
        }
        if (drawCenterText && centerText != null && hole > 0) {
            textPaint.setTextSize(13 * dp);
            float width = textPaint.measureText(centerText);
            if (width > hole * 1.8f) {
                textPaint.setTextSize(13 * dp * hole * 1.8f / width);
            }
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            text(canvas, centerText, cx, cy + 4 * dp);
        }
    }
}

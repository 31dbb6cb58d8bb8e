// Stand-in for the cardiomood Android gauges (com.cardiomood.android.controls.gauge), kept in
// stubs/: no Maven repository here serves them. Only what Gauge/Gauge.java and
// Gauge/LinearGauge.java use is here, written from those callers.
package com.cardiomood.android.controls.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A half-circle dial, declared in layouts: the coloured ranges as bands along the arc, a tick
 * every major step (labelled through the label converter; labels that would overlap the previous
 * one are left out) with minor ticks between, a needle at the speed, and the speed as a number
 * under the needle's hub. No animation: setSpeed moves the needle at once.
 */
public class SpeedometerGauge extends View {

    /** Turns a tick's value into its label. */
    public interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    private static final int ARC = 0xFFE0E0E0;
    private static final int INK = 0xFF212121;

    private double maxSpeed = 100;
    private double speed;
    private double majorTickStep = 20;
    private int minorTicks = 1;
    private LabelConverter labelConverter;
    private final List<double[]> ranges = new ArrayList<double[]>();

    private final float density;
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        bandPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(INK);
        tickPaint.setStrokeWidth(Math.max(1, density));
        labelPaint.setColor(INK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        valuePaint.setColor(INK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        needlePaint.setColor(Color.BLACK);
        needlePaint.setStrokeWidth(3 * density);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Zero or a negative max is stored here and gives an unticked dial with the needle at the left
     * end. The cardiomood gauge throws IllegalArgumentException for it.
     */
    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    /** Moves the needle to speed (kept within 0..max on the dial). */
    public void setSpeed(double speed) {
        // A negative speed or one over the max is stored as given and only pinned on the dial. The
        // cardiomood gauge throws for a negative speed and caps one over the max.
        this.speed = speed;
        invalidate();
    }

    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    /** Number of minor ticks between two major ticks. */
    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    /** Colours the arc from begin to end (speeds); later ranges are drawn over earlier ones. */
    public void addColoredRange(double begin, double end, int color) {
        ranges.add(new double[] {begin, end, color});
        invalidate();
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(200 * density), widthMeasureSpec);
        int height = resolveSize(width / 2 + Math.round(40 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Angle in degrees (180 = left end, 360 = right end) of a speed. */
    private float angle(double value) {
        double fraction = maxSpeed > 0 ? value / maxSpeed : 0;
        return (float) (180 + 180 * Math.max(0, Math.min(1, fraction)));
    }

    private String label(double value) {
        if (labelConverter != null) {
            return labelConverter.getLabelFor(value, maxSpeed);
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float valueHeight = valuePaint.getTextSize() * 1.4f;
        float labelSpace = labelPaint.getTextSize() * 1.8f;
        float cx = getWidth() / 2f;
        float cy = getHeight() - getPaddingBottom() - valueHeight;
        // Room for the widest label (the max's) at the ends of the arc.
        float sideSpace = labelSpace + labelPaint.measureText(label(maxSpeed));
        float radius = Math.min(cx - getPaddingLeft() - sideSpace, cy - getPaddingTop() - labelSpace);
        if (radius <= 0) {
            return;
        }
        float band = Math.max(4 * density, radius / 8);
        RectF arc = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        bandPaint.setStrokeWidth(band);
        bandPaint.setColor(ARC);
        canvas.drawArc(arc, 180, 180, false, bandPaint);
        for (double[] range : ranges) {
            bandPaint.setColor((int) range[2]);
            float from = angle(range[0]);
            canvas.drawArc(arc, from, angle(range[1]) - from, false, bandPaint);
        }

        // Ticks over the outer edge of the band; labels outside it.
        float outer = radius + band / 2;
        if (majorTickStep > 0 && maxSpeed > 0) {
            double minorStep = majorTickStep / (Math.max(0, minorTicks) + 1);
            float lastLabelX = Float.NaN;
            float lastLabelY = Float.NaN;
            float lastLabelWidth = 0;
            int count = (int) Math.floor(maxSpeed / minorStep + 1e-9);
            for (int i = 0; i <= count; i++) {
                double value = i * minorStep;
                boolean major = i % (Math.max(0, minorTicks) + 1) == 0;
                double a = Math.toRadians(angle(value));
                float cos = (float) Math.cos(a);
                float sin = (float) Math.sin(a);
                float inner = outer - (major ? band * 1.4f : band * 0.7f);
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos,
                        cy + outer * sin, tickPaint);
                if (major) {
                    String text = label(value);
                    float r = outer + labelPaint.getTextSize() * 0.9f;
                    float x = cx + r * cos;
                    float y = cy + r * sin + labelPaint.getTextSize() / 3;
                    float width = labelPaint.measureText(text);
                    float gap = Math.max((width + lastLabelWidth) / 2, labelPaint.getTextSize())
                            + labelPaint.getTextSize() * 0.3f;
                    if (Float.isNaN(lastLabelX)
                            || Math.hypot(x - lastLabelX, y - lastLabelY) >= gap) {
                        canvas.drawText(text, x, y, labelPaint);
                        lastLabelX = x;
                        lastLabelY = y;
                        lastLabelWidth = width;
                    }
                }
            }
        }

        double a = Math.toRadians(angle(speed));
        float needle = radius - band;
        canvas.drawLine(cx, cy, cx + needle * (float) Math.cos(a),
                cy + needle * (float) Math.sin(a), needlePaint);
        canvas.drawCircle(cx, cy, 5 * density, needlePaint);
        canvas.drawText(label(speed), cx, cy + valueHeight * 0.85f, valuePaint);
    }
}

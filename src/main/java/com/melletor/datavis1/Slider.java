/*
 * A LinearLayout whose dispatchDraw fills and outlines a rounded rectangle over its measured
 * bounds before drawing the children, so they appear on top.
 */
package com.melletor.datavis1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Slider extends LinearLayout {

	private Paint innerPaint;
	private Paint borderPaint;

	public Slider(Context context, AttributeSet attr) {
		super(context, attr);

		init();
	}

	public Slider(Context context) {
		super(context);

		init();
	}

	private void init() {
		innerPaint = new Paint();
		// The fill's alpha of 225 leaves it slightly see-through, while the 2-pixel border at 255
		// is opaque.
		innerPaint.setARGB(225, 26, 128, 182);
		innerPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setARGB(255, 26, 128, 182);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	/**
	 * A new paint takes effect on the next draw.
	 */
	public void setInnerPaint(Paint p) {
		innerPaint = p;
	}

	public void setBorderPaint(Paint p) {
		borderPaint = p;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		RectF rect = new RectF();
		rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// Corner radius is 5 pixels on both axes, and the border is drawn over the fill.
		canvas.drawRoundRect(rect, 5, 5, innerPaint);
		canvas.drawRoundRect(rect, 5, 5, borderPaint);

		super.dispatchDraw(canvas);
	}
}

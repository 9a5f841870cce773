/*
 * Draws a circular gauge: a grey full ring with a coloured arc over it from 12 o'clock, sized to
 * the percent, and the percent text centred inside. setPercent stores the clamped value and
 * schedules a redraw, and onDraw works out the square from the current size on every frame.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress view: an arc filled to the percent with the number in the middle.
 * setPercent may be called from a worker thread (the download thread), so it redraws with postInvalidate.
 */
public class PercentView extends View {
	private int percent;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PercentView(Context context) {
		this(context, null);
	}

	public PercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		// Stroke widths and text size are given in dp and scaled by screen density here.
		trackPaint.setStrokeWidth(6 * density);
		trackPaint.setColor(Color.LTGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(6 * density);
		arcPaint.setColor(Color.rgb(0x38, 0xb0, 0xde));
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * density);
	}

	public void setPercent(int percent) {
		// Keeps the value within 0 to 100, so 130 is drawn as 100 and -5 as 0.
		this.percent = Math.max(0, Math.min(100, percent));
		postInvalidate();
	}

	public int getPercent() {
		return percent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = trackPaint.getStrokeWidth();
		// Subtracting the stroke width keeps the outer half of the stroke inside the view. For
		// example, a 200×300 view with a 12 px stroke gets a 188 px square at left 6, top 56.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		oval.set(left, top, left + size, top + size);
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		// Starts at -90°, which is 12 o'clock, and sweeps clockwise; 25 percent sweeps 90°.
		canvas.drawArc(oval, -90, 360f * percent / 100f, false, arcPaint);
		// ascent is negative, so subtracting half of (descent + ascent) puts the text's visual
		// centre on the view's midline.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(percent + "%", getWidth() / 2f, y, textPaint);
	}
}

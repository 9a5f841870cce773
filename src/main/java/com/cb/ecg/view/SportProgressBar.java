/*
 * Circular progress ring. onDraw fits a circle inside the padded area and draws the remaining part
 * in the background color. It then draws the completed part in the progress color, clockwise from
 * the top, and centers a thumb bitmap on the end of the progress. setProgress stores the value and
 * requests a redraw from any thread; setMax only changes the scale.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norrifen.app.a19.R;

public class SportProgressBar extends View {

	private int progress;
	private int max = 100;
	private Paint progressPaint;
	private int progressColor;
	private int backgroundColor;
	private float strokeWidth;
	private RectF arcRect;
	private Paint backgroundPaint;
	private Bitmap thumbBitmap;
	private Paint thumbPaint;

	public SportProgressBar(Context context) {
		this(context, null);
	}

	public SportProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SportProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SportProgressBar);
		// Styleable indices 0 to 2 give stroke width, progress color and background color, with
		// defaults of 5 px, red and white.
		strokeWidth = array.getDimension(0, 5);
		progressColor = array.getColor(1, Color.RED);
		backgroundColor = array.getColor(2, Color.WHITE);
		array.recycle();
		initPaints();
	}

	private void initPaints() {
		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeJoin(Paint.Join.ROUND);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setStyle(Paint.Style.STROKE);

		thumbPaint = new Paint();
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_touch_01);

		arcRect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - (getPaddingLeft() + getPaddingRight());
		int height = getHeight() - (getPaddingTop() + getPaddingBottom());
		float radius = 0;
		// The radius is half of the smaller padded side minus the stroke width, so the stroke
		// stays inside. For example, a 200x160 padded area with stroke 5 gives (160-5)/2 = 77.5.
		if (width > height) {
			radius = (float) (height - strokeWidth) / 2;
		} else {
			radius = (float) (width - strokeWidth) / 2;
		}
		// The circle is centered on the whole view, not on the padded area.
		arcRect.set((float) (getWidth() / 2 - radius), (float) (getHeight() / 2 - radius), (float) (getWidth() / 2 + radius), (float) (getHeight() / 2 + radius));
		// Progress converted to degrees and truncated: 25 of 100 gives 90.
		int angle = (int) (progress * 1.0 / max * 360);
		// The background arc starts where the progress ends (270 + angle, written as angle - 90)
		// and covers the rest of the circle.
		canvas.drawArc(arcRect, angle - 90, 360 - angle, false, backgroundPaint);
		canvas.drawArc(arcRect, 270, angle, false, progressPaint);

		if (thumbBitmap != null) {
			// Position clockwise from the top: sin gives x and minus cos gives y. At 90 degrees
			// the thumb sits at (center x + radius, center y), shifted by half the bitmap size so
			// it is centered.
			float x = (float) (getWidth() / 2 + radius * Math.sin(angle * 1.0 / 360 * Math.PI * 2) - thumbBitmap.getWidth() / 2);
			float y = (float) (getHeight() / 2 - radius * Math.cos(angle * 1.0 / 360 * Math.PI * 2) - thumbBitmap.getHeight() / 2);
			canvas.drawBitmap(thumbBitmap, x, y, thumbPaint);
		}
	}

	/**
	 * This does not redraw; call setProgress afterwards to refresh the view.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}

/*
 * Draws a circular progress gauge: two thin gray circles bound a ring, and a thick arc inside the
 * ring runs clockwise from the top in proportion to progress over maxProgress. maxProgress and an
 * initial colour come from styled attributes. On every draw the arc colour is replaced by one of
 * four fixed colours chosen by the raw progress value. setProgress schedules the redraw.
 */
package com.cb.ecg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cb.health.utils.DensityUtil;
import com.norrifen.app.a19.R;

public class HeartProgressBar extends View {
	private Paint progressPaint;
	public Paint ringPaint;
	private RectF arcBounds;
	/**
	 * Field initializers run after the View super constructor has stored the context, so
	 * getContext() is usable here.
	 */
	public int ringWidth = DensityUtil.dpToPx(10,getContext()), padding = DensityUtil.dpToPx(20,getContext());
	public int maxProgress;
	private int progress;

	private int progressColor;

	public HeartProgressBar(Context context) {
		this(context, null);
	}

	public HeartProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeartProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);
		maxProgress = array.getInt(R.styleable.CircleProgressBar_maxProgress,
				100);
		progressColor = array.getColor(
				R.styleable.CircleProgressBar_progressColor, Color.RED);
		array.recycle();
		initPaints();
	}

	private void initPaints() {
		// 圆环
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(Color.GRAY);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(1);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeJoin(Paint.Join.ROUND);
		progressPaint.setColor(progressColor);
	}

	private void updateProgressColor() {
		// The bands use the raw progress value, not the fraction of maxProgress: up to 40, 41 to
		// 80, 81 to 120, and above 120.
		if (progress <= 40) {
			progressPaint.setColor(Color.parseColor("#00e2ea"));
		} else if (progress > 40 && progress <= 80) {
			progressPaint.setColor(Color.parseColor("#58c51c"));
		} else if (progress > 80 && progress <= 120) {
			progressPaint.setColor(Color.parseColor("#f6c310"));
		} else {
			progressPaint.setColor(Color.parseColor("#e30000"));
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int xCenter = getWidth() / 2;
		int yCenter = getHeight() / 2;
		// The outer circle sits padding inside the smaller half-dimension, so the view should be
		// larger than twice the padding on both axes.
		int radidus = Math.min(xCenter, yCenter) - padding;

		// 画圆
		canvas.drawCircle(xCenter, yCenter, radidus, ringPaint);
		canvas.drawCircle(xCenter, yCenter, radidus - ringWidth, ringPaint);
		// The arc's bounds have half-side radius − ringWidth/2, which runs midway between the two
		// circles. A stroke of 2/3 ringWidth then fills the middle of the ring; with ringWidth 30
		// the stroke is 20, covering 5 to 25 px inside the outer circle.
		arcBounds = new RectF(xCenter - (radidus - ringWidth) - ringWidth / 2, yCenter
				- (radidus - ringWidth) - ringWidth / 2, xCenter + (radidus - ringWidth) + ringWidth / 2,
				yCenter + (radidus - ringWidth) + ringWidth / 2);
		// 画弧度
		progressPaint.setStrokeWidth(ringWidth*2/3);
		updateProgressColor();
		// The start angle 270 is the top of the circle. The sweep uses integer division, so 50 of
		// 100 gives 180 degrees. A maxProgress of 0 throws ArithmeticException.
		canvas.drawArc(arcBounds, 270, progress * 360 / maxProgress, false,
				progressPaint);

	}

	public void setMaxProgress(int maxProgress) {
		// There is no redraw here, so the new maximum shows at the next draw.
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		// postInvalidate can be called from a non-UI thread.
		this.progress = progress;
		postInvalidate();
	}

}

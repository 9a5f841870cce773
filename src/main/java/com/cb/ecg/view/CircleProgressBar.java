/*
 * Custom view that draws two thin gray rings and a round-capped progress arc between them. The arc
 * starts at twelve o'clock and sweeps clockwise in proportion to progress over maxProgress. The
 * constructor reads the max and the color from styled attributes and builds both paints, and
 * setProgress stores the value and schedules a redraw. backgroundPaint, ringMargin, ringWidth and
 * maxProgress are public so BloodPressProgressBar can reuse them in its own drawing.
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

/**
 * 环形进度条
 */
public class CircleProgressBar extends View {

	public Paint backgroundPaint;

	private Paint progressPaint;
	public int ringMargin; // ring margin line
	public int ringWidth;
	public int maxProgress; // circle max value
	private int progress;
	private int progressColor;
	private RectF progressBounds;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// These sizes are fixed in code from DensityUtil.dpToPx of 10 and 20; only the max and the
		// color come from XML.
		ringWidth = DensityUtil.dpToPx(10, context);
		ringMargin = DensityUtil.dpToPx(20, context);

		/** 读取自定义的值 */
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);
		// Index 1 is the max (default 100) and index 0 is the color (default red).
		maxProgress = array.getInt(1, 100);
		progressColor = array.getColor(0, Color.RED);
		array.recycle();

		initPaints();
	}

	/**
	 * 初始化画笔,此处设置背景和进度的画笔
	 */
	private void initPaints() {

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.GRAY);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(1);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeJoin(Paint.Join.ROUND);
		progressPaint.setColor(progressColor);

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画出背景和进度

		int x = getWidth() / 2;
		int y = getHeight() / 2;
		// The outer ring sits ringMargin inside the smaller half-dimension, so a 300 x 200 px view
		// with ringMargin 40 gives a radius of 100 - 40 = 60.
		int radius = Math.min(x, y) - ringMargin;
		// 画背景
		canvas.drawCircle(x, y, radius, backgroundPaint);
		// 画背景
		canvas.drawCircle(x, y, radius - ringWidth, backgroundPaint);

		// Insetting by ringWidth - ringWidth/2 centers the arc halfway between the two rings.
		progressBounds = new RectF(x - radius + ringWidth - ringWidth / 2, y
				- radius + ringWidth - ringWidth / 2, x + radius - ringWidth
				+ ringWidth / 2, y + radius - ringWidth + ringWidth / 2);

		progressPaint.setStrokeWidth(ringWidth * 2 / 3); // 2/3
		// A progress of 25 out of 100 gives 90 degrees, a quarter turn; a maxProgress of zero
		// throws ArithmeticException.
		int progressSweep = progress * 360 / maxProgress;
		canvas.drawArc(progressBounds, 270, progressSweep, false, progressPaint);

	}

	/**
	 * 设置进度的最大值，默认是100
	 */
	public void setMaxProgress(int maxProgress) {
		// Takes effect on the next draw, since this setter does not request one.
		this.maxProgress = maxProgress;
	}

	/**
	 * 设置进度值
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate allows this to be called from a non-UI thread.
		this.postInvalidate();
	}
}

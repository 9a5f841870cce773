/*
 * Draws the main heart-rate ring: two gray circles and a thick arc from the top whose sweep is
 * progress over maxProgress, where maxProgress defaults to 160. The arc colour is chosen on each
 * draw by the progress band. onMeasure gives a 100 dp default on any axis whose spec is AT_MOST,
 * so the wrap_content case stays square. setProgress stores the value and schedules a redraw.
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

public class MainHeartCircleBar extends View {

	private Paint progressPaint;
	public Paint ringPaint;
	private RectF arcBounds;
	/**
	 * Field initializers run after the View super constructor, so getContext() already returns the
	 * constructor's context.
	 */
	public int ringWidth = DensityUtil.dpToPx(8, getContext());
	public int maxProgress;
	private int progress;

	public MainHeartCircleBar(Context context) {
		this(context, null);
	}

	public MainHeartCircleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainHeartCircleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.MainHeartCircleBar);
		maxProgress = array.getInt(
				R.styleable.MainHeartCircleBar_maxMainProgress, 160);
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
		progressPaint.setColor(Color.parseColor("#ff0000"));
	}

	private void updateProgressColor() {
		// With the default maximum of 160, the 40/80/120 thresholds fall at a quarter, half and
		// three quarters of a full turn.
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
		// There is no padding, so the outer circle touches the nearer pair of edges.
		int radidus = Math.min(xCenter, yCenter);

		// 画圆
		canvas.drawCircle(radidus, radidus, radidus, ringPaint);
		canvas.drawCircle(radidus, radidus, radidus - ringWidth, ringPaint);
		// The arc's path runs at radius − ringWidth/2, midway between the circles. The stroke of
		// ringWidth·2/3 keeps it inside the ring; with ringWidth 24 it covers 4 to 20 px inside
		// the outer circle.
		arcBounds = new RectF(xCenter - (radidus - ringWidth) - ringWidth / 2, yCenter
				- (radidus - ringWidth) - ringWidth / 2, xCenter + (radidus - ringWidth) + ringWidth / 2,
				yCenter + (radidus - ringWidth) + ringWidth / 2);
		// 画弧度
		progressPaint.setStrokeWidth(ringWidth * 2 / 3);
		updateProgressColor();
		// The sweep uses integer division: progress 80 of 160 gives 180 degrees. A maxProgress of
		// 0 throws ArithmeticException.
		canvas.drawArc(arcBounds, 270, progress * 360 / maxProgress, false,
				progressPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = DensityUtil.dpToPx(100, getContext());
		int height = DensityUtil.dpToPx(100, getContext());
		// When neither mode is AT_MOST, the size already set by super.onMeasure stays in place.
		if (widthMode == MeasureSpec.AT_MOST
				&& heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(width, width);

		} else if (widthMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(width, heightSize);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSize, height);
		}

	}

	public void setProgress(int progress) {
		// postInvalidate makes it usable from a background thread.
		this.progress = progress;
		postInvalidate();
	}

}

/*
 * Draws a blood pressure reading as two concentric arcs on top of the rings painted by
 * CircleProgressBar. setValues stores the systolic and diastolic values and schedules a redraw.
 * onDraw then derives each arc's sweep from its value and its styled maximum, and picks each arc's
 * color from fixed value bands. One shared paint is resized and recolored before each arc, so
 * width and color must be set right before each drawArc.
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

import com.norrifen.app.a19.R;

public class BloodPressProgressBar extends CircleProgressBar {

	private RectF diastolicBounds;
	private Paint arcPaint;

	private int diastolic;

	private int systolicMax;
	private RectF systolicBounds;
	private int systolic;
	private int diastolicMax;

	public BloodPressProgressBar(Context context) {
		this(context, null);
	}

	public BloodPressProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BloodPressProgressBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		/** 读取自定义的值 */
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.BloodProgressBar);
		// Styleable indices 0 and 1 hold the systolic and diastolic maxima; each defaults to 200
		// when the attribute is absent.
		systolicMax = array.getInt(0, 200);
		diastolicMax = array.getInt(1, 200);
		array.recycle();
		arcPaint = new Paint();
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setAntiAlias(true);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	private void applyDiastolicColor() {
		/** 舒张压 */
		if (diastolic <= 50) {
			arcPaint.setColor(Color.parseColor("#01e3e6"));
		} else if (diastolic > 50 && diastolic <= 80) {
			arcPaint.setColor(Color.parseColor("#58c51c"));
		} else if (diastolic > 80 && diastolic <= 95) {
			arcPaint.setColor(Color.parseColor("#71c50d"));
		} else if (diastolic > 95 && diastolic <= 115) {
			arcPaint.setColor(Color.parseColor("#debb0c"));
		} else {
			arcPaint.setColor(Color.parseColor("#e50600"));
		}

	}

	private void applySystolicColor() {
		// Uses the same five colors as the diastolic scale, with band tops at 90, 120, 140 and
		// 160.
		if (systolic <= 90) {
			arcPaint.setColor(Color.parseColor("#01e3e6"));
		} else if (systolic > 90 && systolic <= 120) {
			arcPaint.setColor(Color.parseColor("#58c51c"));
		} else if (systolic > 120 && systolic <= 140) {
			arcPaint.setColor(Color.parseColor("#71c50d"));
		} else if (systolic > 140 && systolic <= 160) {
			arcPaint.setColor(Color.parseColor("#debb0c"));
		} else {
			arcPaint.setColor(Color.parseColor("#e50600"));
		}

	}

	public void setValues(int systolic, int diastolic) {
		this.systolic = systolic;
		this.diastolic = diastolic;
		// postInvalidate only queues the redraw, so this may be called from a non-UI thread.
		this.postInvalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int x = getWidth() / 2;
		int y = getHeight() / 2;
		// radius is the outer ring; the next two rings sit ringWidth and 2*ringWidth further in.
		int radius = Math.min(x, y) - ringMargin;
		// 画背景
		canvas.drawCircle(x, y, radius, backgroundPaint);
		// 画第二个背景
		canvas.drawCircle(x, y, radius - ringWidth, backgroundPaint);
		// 画第三个
		canvas.drawCircle(x, y, radius - ringWidth - ringWidth, backgroundPaint);
		// 画弧：舒张压，内环

		diastolicBounds = new RectF(x - radius + ringWidth + ringWidth
				- ringWidth / 2, y - radius + ringWidth + ringWidth
				- ringWidth / 2, x + radius - ringWidth - ringWidth
				+ ringWidth / 2, y + radius - ringWidth - ringWidth
				+ ringWidth / 2);
		// Uses integer math, so 80 with a max of 200 gives 80*360/200 = 144 degrees, drawn
		// clockwise from 270 (twelve o'clock); a max of zero throws ArithmeticException.
		int diastolicSweep = diastolic * 360 / diastolicMax;
		// The bounds above put this arc's centerline at radius - 2*ringWidth + ringWidth/2,
		// between the second and third rings.
		arcPaint.setStrokeWidth(ringWidth / 2);
		// Color is applied after the width and before drawing because the paint is shared with the
		// systolic arc drawn next.
		applyDiastolicColor();
		canvas.drawArc(diastolicBounds, 270, diastolicSweep, false, arcPaint);

		// 绘制收缩压，中圈，外环
		systolicBounds = new RectF(x - radius + ringWidth - ringWidth / 2, y
				- radius + ringWidth - ringWidth / 2, x + radius - ringWidth
				+ ringWidth / 2, y + radius - ringWidth + ringWidth / 2);
		// These bounds sit at radius - ringWidth + ringWidth/2, between the outer and second
		// rings; 120 with a max of 200 gives 216 degrees.
		int systolicSweep = systolic * 360 / systolicMax;
		arcPaint.setStrokeWidth(ringWidth * 2 / 3); // 2/3
		applySystolicColor();
		canvas.drawArc(systolicBounds, 270, systolicSweep, false, arcPaint);
	}
}

/*
 * Stand-in for the loading-indicator library (not served by any registry): only the members the
 * app calls. A view that draws a turning arc while shown; smoothToShow() fades it in.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float angle;

	public AVLoadingIndicatorView(Context context) {
		this(context, null);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6f);
	}

	public void smoothToShow() {
		setVisibility(VISIBLE);
		setAlpha(0f);
		animate().alpha(1f).start();
	}

	public void smoothToHide() {
		animate().alpha(0f).withEndAction(new Runnable() {
			public void run() {
				setVisibility(GONE);
			}
		}).start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth();
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// This stub always draws a turning arc and reads no indicator from the layout attributes,
		// while the library draws the chosen indicator, ball pulse by default.
		canvas.drawArc(oval, angle, 270f, false, paint);
		if (getVisibility() == VISIBLE) {
			angle = (angle + 10f) % 360f;
			postInvalidateDelayed(50);
		}
	}
}

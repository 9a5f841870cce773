/*
 * Draws a round capture button: a solid white disc inside a translucent white ring, sized in
 * onLayout from the shorter side of the view. Touching dims the disc until release or cancel, and
 * the event then falls through to View so clicks still fire.
 */
package com.cb.a16.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CameraCaptureView extends View {

    private int viewWidth;
    private int viewHeight;

    private Paint fillPaint;
    private Paint strokePaint = null;

    /**
     * Half the shorter side, set in onLayout; onDraw uses it for both circles.
     */
    private int radius;


    public CameraCaptureView(Context context) {
        super(context);

        initPaints();
    }

    public CameraCaptureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaints();

    }

    public CameraCaptureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }


    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAlpha(150);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc is drawn at 80% and the ring at 95% of radius. Example: a 200x160 view has
        // radius 80, so the disc is 64, the ring centre 76, and a 4 px stroke spans 74 to 78,
        // inside the view.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius * 0.8f, fillPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius * 0.95f, strokePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        int diameter = viewHeight > viewWidth ? viewWidth : viewHeight;
        radius = diameter / 2;

        strokePaint.setStrokeWidth(radius * 0.05f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Alpha is 150 while pressed and 250 after release. The paint starts fully opaque,
                // so the first release leaves it slightly lighter than before any touch.
                fillPaint.setAlpha(150);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fillPaint.setAlpha(250);
                invalidate();
                break;
        }
        // 防止影响事件
        return super.onTouchEvent(event);
    }
}

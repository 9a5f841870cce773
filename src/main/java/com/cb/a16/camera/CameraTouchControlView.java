/*
 * Transparent touch layer over the camera preview. A ScaleGestureDetector sees every event first.
 * Any pinch during a gesture sets scaled, which stops the tap callback on finger up, so one
 * gesture is either a zoom or a tap, never both. Focus drawing follows startFocus (ring fully
 * opaque), then finishFocus (fade posted once), with reset hiding it at any point.
 */
package com.cb.a16.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Transparent layer over the preview: a pinch reports the change of the finger span to the listener's
 * onScale, a tap reports the touch to onTouch. Draws the focus ring, which fades out after focusing.
 */
public class CameraTouchControlView extends View {
    /**
     * Stops finishFocus from starting a second fade while one is already pending.
     */
    boolean fading;
    /**
     * Cancelled by reset and startFocus so an old fade cannot dim a newly shown ring.
     */
    ValueAnimator fadeAnimator;
    /**
     * Package-visible so the fade code outside this class can change its alpha.
     */
    Paint indicator;

    private final Point focusPoint = new Point();
    private boolean showing;
    /**
     * Cleared on ACTION_DOWN and set by any scale callback, so it describes only the current
     * gesture.
     */
    private boolean scaled;
    private float radius;
    private TouchZoomListener listener;
    private ScaleGestureDetector scaleDetector;

    public CameraTouchControlView(Context context) {
        this(context, null);
    }

    public CameraTouchControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Ring radius in pixels; for example, at density 3.0 it is 108 px.
        radius = 36 * density;
        indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicator.setStyle(Paint.Style.STROKE);
        indicator.setStrokeWidth(2 * density);
        indicator.setColor(Color.parseColor("#ff38b0de"));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaled = true;
                if (listener != null) {
                    // A spread reports a positive change and a pinch a negative one; for example,
                    // a span going from 300 to 320 px reports +20.
                    listener.onScale(detector.getCurrentSpan() - detector.getPreviousSpan());
                }
                return true;
            }
        });
    }

    public void setTouchControlListener(TouchZoomListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the ring right away and cancels any fade in progress.
     */
    public void reset() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        showing = false;
        invalidate();
    }

    public void startFocus(Point point) {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        focusPoint.set(point.x, point.y);
        // Restores full opacity, because a cancelled fade may have left the paint partly
        // transparent.
        indicator.setAlpha(255);
        showing = true;
        invalidate();
    }

    public void showTouchAt(Point point) {
        startFocus(point);
    }

    /**
     * Does nothing if the ring is hidden or a fade is already pending.
     */
    public void finishFocus() {
        if (showing && !fading) {
            fading = true;
            // post queues the starter on the UI thread, so the fade starts after the current event
            // finishes.
            post(new AlphaAnimationStarter(this));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showing) {
            canvas.drawCircle(focusPoint.x, focusPoint.y, radius, indicator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see every event, including DOWN and UP, to track spans correctly.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scaled = false;
                break;
            case MotionEvent.ACTION_UP:
                // Reported only when no scale happened since ACTION_DOWN.
                if (!scaled && listener != null) {
                    listener.onTouch(event);
                }
                break;
        }
        // Returning true on ACTION_DOWN is what keeps the move and up events of the gesture coming
        // to this view.
        return true;
    }
}

/*
 * Interpolates only the alpha channel of two ARGB colors for a ValueAnimator, returning an Integer
 * alpha rather than a full color.
 */
package com.cb.a16.camera;

import android.animation.TypeEvaluator;
import android.graphics.Color;

class ColorEvaluator implements TypeEvaluator {
    final CameraTouchControlView view;

    ColorEvaluator(CameraTouchControlView view) {
        this.view = view;
    }

    public Integer interpolateAlpha(float fraction, Integer startValue, Integer endValue) {
        int startA = Color.alpha(startValue.intValue()), endA = Color.alpha(endValue.intValue());
        // Linear and truncated: start 255, end 0 and fraction 0.5 give 255 - 127.5 = 127.5,
        // returned as 127.
        return Integer.valueOf((int) (((float) startA) + (((float) (endA - startA)) * fraction)));
    }

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateAlpha(fraction, (Integer) startValue, (Integer) endValue);
    }
}

/*
 * Applies each animated alpha value from the fade to the view's indicator, then invalidates the
 * view so the new alpha is drawn.
 */
package com.cb.a16.camera;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AlphaAnimationStarter starter;

    AlphaUpdateListener(AlphaAnimationStarter starter) {
        this.starter = starter;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // An Integer alpha in 0..255, produced by ColorEvaluator.
        Integer value = (Integer) animation.getAnimatedValue();
        this.starter.view.indicator.setAlpha(value.intValue());
        this.starter.view.invalidate();
    }
}

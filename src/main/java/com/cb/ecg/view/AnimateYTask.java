/*
 * Runnable that slides a view from a given Y back to its layout top, with the duration taken from
 * DragLinearLayout.
 */
package com.cb.ecg.view;

import android.animation.ObjectAnimator;
import android.view.View;

class AnimateYTask implements Runnable {

    private final View view;
    private final float targetY;

    AnimateYTask(View view, float targetY) {
        this.view = view;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        // The animation starts at targetY and ends at getTop(), so the view lands where layout
        // placed it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.Y, targetY, view.getTop()).setDuration(DragLinearLayout.getShortAnimTime(view));
        animator.start();
    }

}

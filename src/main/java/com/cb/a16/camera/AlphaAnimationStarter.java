/*
 * Builds and starts a one-second fade on the touch control view's indicator. The update listener
 * applies each alpha value, and the end listener clears the fading flag.
 */
package com.cb.a16.camera;

import android.animation.ValueAnimator;
import android.graphics.Color;

class AlphaAnimationStarter implements Runnable {
    final CameraTouchControlView view;

    AlphaAnimationStarter(CameraTouchControlView view) {
        this.view = view;
    }

    public void run() {
        // ColorEvaluator returns only the alpha channel, so the animated value runs as an Integer
        // from 255 down to 0.
        view.fadeAnimator = ValueAnimator.ofObject(new ColorEvaluator(this.view), Color.parseColor("#ff38b0de"), Color.parseColor("#0038b0de"));
        view.fadeAnimator.setDuration(1000);
        view.fadeAnimator.addUpdateListener(new AlphaUpdateListener(this));
        view.fadeAnimator.addListener(new AlphaAnimationEndListener(this));
        view.fadeAnimator.start();
    }
}

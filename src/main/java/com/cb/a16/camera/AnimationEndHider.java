/*
 * Once an animation on the overlay ends, removes the activity's zoom seek bar from layout instead
 * of leaving it transparent.
 */
package com.cb.a16.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AnimationEndHider extends AnimatorListenerAdapter {
    final CameraOverlay overlay;

    AnimationEndHider(CameraOverlay overlay) {
        this.overlay = overlay;
    }

    public void onAnimationEnd(Animator animation) {
        this.overlay.activity.zoomSeekBar.setVisibility(View.GONE);
    }
}

/*
 * Clears the touch control view's fading flag when the fade animator started by
 * AlphaAnimationStarter finishes.
 */
package com.cb.a16.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AlphaAnimationEndListener extends AnimatorListenerAdapter {
	final AlphaAnimationStarter starter;

	AlphaAnimationEndListener(AlphaAnimationStarter starter) {
		this.starter = starter;
	}

	public void onAnimationEnd(Animator animation) {
		this.starter.view.fading = false;
	}
}

/*
 * One-shot pre-draw listener: on the first pre-draw it removes itself from the observer, runs the
 * action, and lets drawing go ahead.
 */
package com.cb.ecg.view;

import android.view.ViewTreeObserver;

class OnPreDrawOnce implements ViewTreeObserver.OnPreDrawListener {

	private final ViewTreeObserver observer;
	private final Runnable action;

	OnPreDrawOnce(ViewTreeObserver observer, Runnable action) {
		this.observer = observer;
		this.action = action;
	}

	@Override
	public boolean onPreDraw() {
		// Removing a listener from an observer that is no longer alive throws, so liveness is
		// checked first.
		if (observer.isAlive()) {
			observer.removeOnPreDrawListener(this);
		}
		action.run();
		return true;
	}
}

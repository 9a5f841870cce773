/*
 * Touch listener that consumes move events, so the view's own touch handling does not see them,
 * and passes every other action through.
 */
package com.cb.ecg.view;

import android.view.MotionEvent;
import android.view.View;

class TouchIgnoreListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getX();

		return action == MotionEvent.ACTION_MOVE;
	}

}

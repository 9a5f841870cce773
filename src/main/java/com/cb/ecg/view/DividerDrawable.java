/*
 * Drawable that draws the two divider lines of a WheelView's selected area with the wheel's
 * linePaint, across the middle two-thirds of its width.
 */
package com.cb.ecg.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class DividerDrawable extends Drawable {

	final WheelView wheel;
	
	DividerDrawable(WheelView view) {
		wheel = view;
	}

	@Override
	public void draw(Canvas canvas) {
		// The two y values come from getSelectedAreaBorder(). For example, a viewWidth of 600
		// gives lines from x 100 to x 500.
		canvas.drawLine ( wheel.viewWidth*1/6, wheel.getSelectedAreaBorder()[0], wheel.viewWidth*5/6, wheel.getSelectedAreaBorder()[0], wheel.linePaint );
		canvas.drawLine ( wheel.viewWidth*1/6, wheel.getSelectedAreaBorder()[1], wheel.viewWidth*5/6, wheel.getSelectedAreaBorder()[1], wheel.linePaint );
	}

	@Override
	public void setAlpha(int alpha) {
		// no-use
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// no-use
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}

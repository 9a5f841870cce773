/*
 * Runnable that smoothly scrolls a WheelView to y = index * itemHeight. For example, index 3 with
 * itemHeight 40 scrolls to 120.
 */
package com.cb.ecg.view;

class ScrollToIndexTask implements Runnable {
	
	final WheelView wheel;
	private final int index;

	ScrollToIndexTask(WheelView wheel, int index) {
		this.wheel = wheel;
		this.index = index;
	}
	
	@Override public void run() {
		wheel.smoothScrollTo(0, index * wheel.itemHeight);
	}
	
}

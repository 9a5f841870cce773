/*
 * Polls whether a WheelView has stopped scrolling. If the scroll position has not changed since
 * the last poll, it snaps to the nearest row; otherwise it stores the position and reposts
 * scrollerTask after checkDelay.
 */
package com.cb.ecg.view;

class WheelSnapper implements Runnable {
	
	final WheelView wheel;

	WheelSnapper(WheelView wheel) {
		this.wheel = wheel;
	}
	
	@Override public void run() {
		int y = wheel.getScrollY();
		if (wheel.lastScrollY - y == 0) { // stopped
			// For example, lastScrollY 130 with itemHeight 40 gives row 3 and a remainder of 10,
			// which snaps back. A remainder of exactly half a row also snaps back.
			int todo = wheel.lastScrollY % wheel.itemHeight;
			int row = wheel.lastScrollY / wheel.itemHeight;
			if (todo == 0) {
				// perfectly on a row
				wheel.selectedIndex = row + wheel.offset;
				wheel.notifySelected();
			} else if (todo > wheel.itemHeight / 2) {
				wheel.post(new SnapForwardTask(this, todo, row));
			} else {
				wheel.post(new SnapBackTask(this, todo, row));
			}
		} else {
			// still scrolling, check again later
			wheel.lastScrollY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollerTask, wheel.checkDelay);
		}
	}
	
}

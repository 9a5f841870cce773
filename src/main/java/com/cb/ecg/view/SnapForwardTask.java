/*
 * Posted by WheelSnapper when a stopped wheel is more than half a row past a boundary. It scrolls
 * on to the next boundary and selects the following row.
 */
package com.cb.ecg.view;

class SnapForwardTask implements Runnable {
	
	final WheelSnapper parent;
	private final int offset;
	private final int index;

	SnapForwardTask(WheelSnapper parent, int offset, int index) {
		this.parent = parent;
		this.offset = offset;
		this.index = index;
	}
	
	@Override public void run() {
		// For example, lastScrollY 150, remainder 30 and itemHeight 40 scroll to 160.
		parent.wheel.smoothScrollTo(0, parent.wheel.lastScrollY - offset + parent.wheel.itemHeight);
		parent.wheel.selectedIndex = index + parent.wheel.offset + 1;
		parent.wheel.notifySelected();
	}
	
}

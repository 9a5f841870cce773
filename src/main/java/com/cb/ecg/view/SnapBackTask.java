/*
 * Posted by WheelSnapper when a stopped wheel sits at most half a row past a row boundary. It
 * scrolls back by that remainder and selects that row, shifted by the wheel's offset.
 */
package com.cb.ecg.view;

class SnapBackTask implements Runnable {
	
	final WheelSnapper parent;
	private final int offset;
	private final int index;

	SnapBackTask(WheelSnapper parent, int offset, int index) {
		this.parent = parent;
		this.offset = offset;
		this.index = index;
	}
	
	@Override public void run() {
		parent.wheel.smoothScrollTo(0, parent.wheel.lastScrollY - offset);
		parent.wheel.selectedIndex = index + parent.wheel.offset;
		parent.wheel.notifySelected();
	}
	
}

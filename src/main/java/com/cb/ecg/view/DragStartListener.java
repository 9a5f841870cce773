/*
 * A long press starts a drag of the view, using a DragShadow and a DragState that records the
 * view's index.
 */
package com.cb.ecg.view;

import android.view.View;

class DragStartListener implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		v.startDrag(null, new DragShadow(v), new DragState(v), 0);
		return true;
	}

}

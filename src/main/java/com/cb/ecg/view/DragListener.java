/*
 * Reorders the children of a container while a drag is in progress. The dragged child, taken from
 * the DragState local state, is hidden while the drag runs and shown again when it ends. Hovering
 * over a sibling calls DragLinearLayout.moveChildTo or settleDraggedItem with that sibling's
 * index.
 */
package com.cb.ecg.view;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

class DragListener implements View.OnDragListener {

	@Override
	public boolean onDrag(View v, DragEvent event) {
		final ViewGroup parent = (ViewGroup) v.getParent();
		final int xPos = (int) event.getX();
		final DragState dragState = (DragState) event.getLocalState();

		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			if (v == dragState.view) {
				v.setVisibility(View.INVISIBLE);
			}
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			if (v == dragState.view) {
				v.setVisibility(View.VISIBLE);
			}
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			break;

		case DragEvent.ACTION_DRAG_LOCATION:
			if (v != dragState.view) {
				final int newPosition = parent.indexOfChild(v);

				// A move happens only once the pointer passes the sibling's vertical midpoint in
				// the direction of travel. For a sibling after the start index, y must exceed half
				// its height; for one before it, y must be below half.
				if (newPosition > dragState.originalIndex && event.getY() > v.getHeight() / 2
						|| newPosition < dragState.originalIndex && event.getY() < v.getHeight() / 2) {

					DragLinearLayout.moveChildTo(parent, v, newPosition, dragState);
				} else {
					DragLinearLayout.settleDraggedItem(parent, newPosition, dragState);
				}
			}
			break;
		default:
			break;
		}

		return true;
	}

}

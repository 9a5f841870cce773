package com.cb.ecg.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * class containing info about the dragged item
 * 
 */
class DragState {
	public View view;
	public int originalIndex;

	DragState(View view) {
		this.view = view;
		// Index is taken at drag start; the view must have a ViewGroup parent.
		this.originalIndex = ((ViewGroup) view.getParent()).indexOfChild(view);
	}
}

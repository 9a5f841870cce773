/*
 * LinearLayout whose children can be reordered by dragging. setDragEnabled attaches drag,
 * long-click and touch listeners to each current child. The static helpers move the dragged view
 * one slot at a time by swapping it with its neighbors, recording its slot in
 * DragState.originalIndex. Each displaced view gets its old y for an animation that runs just
 * before the next draw. The touch and drag overrides only log coordinates and defer to
 * LinearLayout.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout {

	private boolean dragEnabled;
	static float dragDistance;

	public DragLinearLayout(Context context) {
		super(context);
	}

	public DragLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public DragLinearLayout(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDragEnabled(boolean dragEnabled) {
		// Only a change of state does any work, and only enabling acts: the children present at
		// that moment receive listeners.
		if (this.dragEnabled != dragEnabled) {
			this.dragEnabled = dragEnabled;
			if (this.dragEnabled) {
				int c = getChildCount();
				for (int i = 0; i < c; i++) {
					View child = getChildAt(i);
					setupDragSort(child);
				}
			}
		}
	}

	/**
	 * Registers an OnPreDrawOnce with the view's tree observer, passing it that same observer
	 * along with the runnable.
	 */
	public static void runOnPreDraw(View view, Runnable runnable) {
		final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new OnPreDrawOnce(viewTreeObserver,
						runnable));
	}

	public static void swapViews(ViewGroup parent, View v1, View v2) {
		int index1 = parent.indexOfChild(v1);
		int index2 = parent.indexOfChild(v2);
		// Removing the higher index first keeps the lower index valid, and re-adding at the lower
		// index first keeps the higher index valid; with indices 1 and 3 it removes 3 then 1, then
		// adds v2 at 1 and v1 at 3.
		if (index1 < index2) {
			parent.removeViewAt(index2);
			parent.removeViewAt(index1);
			parent.addView(v2, index1);
			parent.addView(v1, index2);
		} else {
			parent.removeViewAt(index1);
			parent.removeViewAt(index2);
			parent.addView(v1, index2);
			parent.addView(v2, index1);
		}
	}

	static int getShortAnimTime(View view) {
		return view.getResources().getInteger(
				android.R.integer.config_shortAnimTime);
	}

	/**
	 * Recurses through moveChildTo so the dragged view moves one slot at a time: with
	 * originalIndex 0 and index 3, the view at 1 is swapped first, then the view at 2, leaving
	 * originalIndex at 2. Slot 3 itself is not swapped here.
	 */
	static void settleDraggedItem(ViewGroup parent, int index, DragState s) {
		if (index - s.originalIndex > 1) {
			int prev = index - 1;
			View prevView = parent.getChildAt(prev);
			moveChildTo(parent, prevView, prev, s);
		} else if (s.originalIndex - index > 1) {

			int next = index + 1;
			View nextView = parent.getChildAt(next);
			moveChildTo(parent, nextView, next, s);

		}
	}

	static void moveChildTo(ViewGroup parent, View v, int index, DragState s) {
		settleDraggedItem(parent, index, s);
		// Read after the recursive settle but before the swap, so the animation starts from the
		// neighbor's pre-swap position.
		float fromY = v.getY();
		swapViews(parent, v, s.view);
		// Keeps originalIndex in step with the dragged view's current slot for the next step.
		s.originalIndex = index;
		runOnPreDraw(v, new AnimateYTask(v, fromY));// 在预处理的时候，重新布置位置
	}

	public static void setupDragSort(View view) {
		view.setOnDragListener(new DragListener());
		view.setOnLongClickListener(new DragStartListener());
		view.setOnTouchListener(new TouchIgnoreListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("jsmith", "dispatchTouchEvent event x = " + ev.getX()
				+ " event y = " + ev.getY());
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDragEvent(DragEvent event) {
		Log.d("jsmith", "event x = " + event.getX() + "  event.y = "
				+ event.getY());
		return super.onDragEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Log.d("jsmith", "event x = " + event.getX() + " event y = "
				+ event.getY());
		return super.onTouchEvent(event);
	}
}

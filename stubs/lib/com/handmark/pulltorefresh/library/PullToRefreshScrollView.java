/*
 * Stand-in for the pull-to-refresh widget library: a PullToRefreshBase around a ScrollView.
 * Child views written inside it in a layout go into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		ScrollView scrollView = getRefreshableView();
		// The label row and the swipe layout are added while the base builds itself, before
		// the scroll view exists; everything after goes into the scroll view.
		if (scrollView == null || getChildCount() < 2) {
			super.addView(child, index, params);
		} else {
			// The index is dropped here, so children always go last, while the library passes it
			// on to the refreshable view.
			scrollView.addView(child, params);
		}
	}
}

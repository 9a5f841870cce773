/*
 * Stand-in for the sliding-menu library (not served by any registry): only the members the app
 * calls. A frame holding the menu ("behind") and the content ("above"); showMenu() slides the
 * content to the side and shows the menu, showContent() slides it back. A sideways swipe on the
 * content (full-screen touch mode) opens the menu; a tap on the moved content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindWidth;
	private float fadeDegree;
	private boolean menuShowing;
	private float downX, downY;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behindWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
				mode == LEFT ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT));
	}

	public void setMode(int mode) {
		// Any int is taken here, while the library throws IllegalStateException for modes other
		// than its LEFT, RIGHT and LEFT_RIGHT, the last of which this stub lacks.
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setBehindWidthRes(int resId) {
		behindWidth = getContext().getResources().getDimensionPixelSize(resId);
		for (int i = 0; i < behind.getChildCount(); i++) {
			View child = behind.getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			params.width = behindWidth;
			child.setLayoutParams(params);
		}
	}

	public void setOffsetFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		behind.setAlpha(1f - fadeDegree);
		behind.animate().alpha(1f).start();
		above.animate().translationX(mode == LEFT ? behindWidth : -behindWidth).start();
	}

	public void showContent() {
		menuShowing = false;
		behind.animate().alpha(1f - fadeDegree).start();
		above.animate().translationX(0).withEndAction(new Runnable() {
			public void run() {
				if (!menuShowing) {
					behind.setVisibility(View.INVISIBLE);
				}
			}
		}).start();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (menuShowing) {
			// Touches on the moved content close the menu; the menu itself stays usable.
			float x = event.getX();
			boolean onContent = mode == LEFT ? x >= behindWidth : x <= getWidth() - behindWidth;
			return onContent;
		}
		if (touchMode != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
			// This stub opens the whole menu at once, after a swipe of more than three times the
			// touch slop, while in the library the content follows the finger as it drags.
			if (Math.abs(dx) > slop && Math.abs(dx) > 2 * Math.abs(dy)
					&& (mode == LEFT ? dx > 0 : dx < 0)) {
				showMenu();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (menuShowing && event.getActionMasked() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return menuShowing || super.onTouchEvent(event);
	}
}

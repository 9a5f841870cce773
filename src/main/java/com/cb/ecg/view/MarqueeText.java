/*
 * A TextView that always reports itself focused, which lets marquee ellipsizing keep scrolling
 * without the view holding real focus.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

/**
 * 跑马灯文字控件 
 * */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@ViewDebug.ExportedProperty(category = "focus")
	@Override
	public boolean isFocused() {
		// TextView runs its marquee only while focused or selected, so returning true keeps the
		// text scrolling.
		return true;
	}

	/**
	 * The body is empty, so focus changes never reach TextView and the marquee is not stopped.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}

}

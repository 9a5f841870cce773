/*
 * Message-only dialog, centered by gravity, that dismisses itself whenever it loses window focus.
 * The two-argument constructor uses the Transparent style.
 */
package com.cb.ecg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.norrifen.app.a19.R;

/**
 * 吐司对话框
 */
public class ToastDialog extends Dialog {

	public ToastDialog(Context context, int style, String msg) {
		super(context, style);
		setContentView(R.layout.alert_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		TextView tv = (TextView) findViewById(R.id.message);
		// Allows a layout that has no message view.
		if (tv != null) {
			tv.setText(msg);
		}
	}

	public ToastDialog(Context context, String msg) {
		this(context, R.style.Transparent, msg);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus for any reason closes the dialog; gaining focus does nothing.
		if (!hasFocus) {
			dismiss();
		}
	}
}

/*
 * Extends the AlertDialogUtils dialog with a cancel button. It reaches that builder's LinearLayout
 * through the view's parent and appends the button below the view.
 */
package com.common.dialog.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The project's dialog helpers: dialogs that hold a custom view.
 */
public class DialogUtils {

	/**
	 * A dialog with a title, the given view and a cancel button; Back and outside taps do not close it,
	 * the cancel listener (or the caller) does.
	 */
	public static Dialog showViewKeepAlways(View view, Context context, int titleRes, View.OnClickListener cancelListener) {
		Dialog dialog = AlertDialogUtils.getCustomDialogWithNoButton(view, context, context.getString(titleRes));
		// The cast holds only because getCustomDialogWithNoButton adds the view directly to a
		// LinearLayout.
		LinearLayout root = (LinearLayout) view.getParent();
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		// The button only calls cancelListener; any dismissing is left to that listener.
		cancel.setOnClickListener(cancelListener);
		root.addView(cancel);
		return dialog;
	}
}

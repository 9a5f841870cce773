/*
 * Builds a plain Dialog by hand. A padded vertical LinearLayout, with a title TextView above the
 * caller's view, becomes the dialog's content, and the dialog is returned without being shown.
 */
package com.common.dialog.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The project's dialog helpers: a titled dialog around a custom view.
 */
public class AlertDialogUtils {

	/**
	 * A dialog with the title and the view and no buttons; Back does not close it (the caller's key
	 * listener and code dismiss it).
	 */
	public static Dialog getCustomDialogWithNoButton(View view, Context context, String title) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// 16 dp converted to pixels and truncated: density 2.0 gives 32, and density 1.33 gives
		// 21.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		root.addView(titleView);
		// The view becomes a direct child of this LinearLayout, and DialogUtils depends on that. A
		// view that already has a parent makes addView throw.
		root.addView(view);
		dialog.setContentView(root);
		dialog.setCancelable(false);
		return dialog;
	}
}

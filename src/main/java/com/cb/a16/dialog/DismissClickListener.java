/*
 * Click listener that dismisses the dialog given at construction; MessageDialog attaches it to the
 * confirm button.
 */
package com.cb.a16.dialog;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

/*
 * Positive-button click handler for a ConfirmDialog: it calls the dialog's confirm listener if one
 * is set, then always dismisses the dialog.
 */
package com.cb.ecg.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.confirmListener != null)
			dialog.confirmListener.onConfirm();
		dialog.dismiss();
	}

}

/*
 * Negative-button click handler for a ConfirmDialog: it calls the dialog's cancel listener if one
 * is set, then always dismisses the dialog.
 */
package com.cb.ecg.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	CancelClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cancelListener != null)
			dialog.cancelListener.onCancel();
		dialog.dismiss();
	}

}

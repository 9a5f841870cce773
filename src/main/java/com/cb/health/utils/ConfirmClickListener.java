/*
 * Positive-button handler that calls onConfirm on the callback held statically in
 * AbAlertDialogFragment, not on one tied to the stored fragment, and does nothing when that
 * callback is null.
 */
package com.cb.health.utils;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AbAlertDialogFragment  fragment;

	ConfirmClickListener(AbAlertDialogFragment  fg) {
		this.fragment = fg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AbAlertDialogFragment.listener != null) {
			AbAlertDialogFragment.listener.onConfirm();
		}
	}
}

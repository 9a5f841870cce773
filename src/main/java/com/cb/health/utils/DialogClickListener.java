/*
 * Click handler that ignores which button was pressed and forwards every click to onCancel of the
 * static AbAlertDialogFragment.listener, if one is set.
 */
package com.cb.health.utils;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	
	final AbAlertDialogFragment fragment;
	
	/**
	 * Default constructor
	 * @param fragment
	 */
	DialogClickListener(AbAlertDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AbAlertDialogFragment.listener != null) {
			AbAlertDialogFragment.listener.onCancel();
		}
	}
}

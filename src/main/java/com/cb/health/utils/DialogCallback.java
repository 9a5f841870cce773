/*
 * Callbacks for a dialog's confirm and cancel actions.
 */
package com.cb.health.utils;

public interface DialogCallback {
	public void onConfirm();
	
	public void onCancel();
}

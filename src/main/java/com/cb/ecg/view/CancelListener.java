/*
 * Callback that a ConfirmDialog's negative button calls before the dialog is dismissed.
 */
package com.cb.ecg.view;

public interface CancelListener {
	
	public void onCancel();
	
}

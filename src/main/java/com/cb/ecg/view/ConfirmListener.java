/*
 * Callback that a ConfirmDialog's positive button calls before the dialog is dismissed.
 */
package com.cb.ecg.view;

public interface ConfirmListener {
	
	public void onConfirm();
}

/*
 * Set on a PromptDialog through setListener; only the positive button triggers it.
 */
package com.cb.ecg.view;

public interface ResetCallback {

	/**
	 * Called from the positive button, before the dialog closes.
	 */
	public void onReset();

}

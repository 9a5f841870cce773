/*
 * Callback from MeasureDialog's cancel_test button; the implementer has to dismiss the dialog.
 */
package com.cb.ecg.view;

/**
 * Told when the user stops what a MeasureDialog shows.
 */
public interface RefreshListener {

	public void onRefreshRequested();
}

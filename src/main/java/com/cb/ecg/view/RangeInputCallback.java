/*
 * Callback for RangeInputDialog; each press of the positive button calls it again.
 */
package com.cb.ecg.view;

public interface RangeInputCallback {

	/**
	 * Receives the two entered values (low, high) with surrounding whitespace trimmed.
	 */
	public void onInput(String low, String high);

}

/*
 * Receives the trimmed text of an InputDialog's field when it is submitted.
 */
package com.cb.ecg.view;

public interface InputCallback {
	
	public void onSubmit(String input);
	
}

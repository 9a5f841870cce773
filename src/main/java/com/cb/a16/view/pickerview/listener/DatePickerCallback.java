/*
 * DatePickerDialog calls onDateSet on confirm, passing the clamped millisecond value, before it
 * dismisses itself.
 */
package com.cb.a16.view.pickerview.listener;

import com.cb.a16.view.pickerview.DatePickerDialog;

/** Receives the picked moment when the picker's confirm button is pressed. */
public interface DatePickerCallback {
	void onDateSet(DatePickerDialog dialog, long millis);
}

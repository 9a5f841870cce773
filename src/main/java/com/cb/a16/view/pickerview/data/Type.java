/*
 * Selects which wheel set DatePickerDialog shows and how it builds its result.
 */
package com.cb.a16.view.pickerview.data;

/** Which wheels a DatePickerDialog shows. */
public enum Type {
	YEAR_MONTH_DAY,
	HOURS_MINS
}

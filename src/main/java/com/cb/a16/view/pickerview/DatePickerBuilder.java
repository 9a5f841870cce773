/*
 * Holds every setting a DatePickerDialog reads, starting from defaults so that any setter may be
 * skipped. Callers chain the setters and finish with build(). The dialog keeps a reference to this
 * builder rather than a copy, so the builder's fields stay the single source of its configuration.
 */
package com.cb.a16.view.pickerview;

import android.graphics.Color;

import com.cb.a16.view.pickerview.data.Type;
import com.cb.a16.view.pickerview.listener.DatePickerCallback;

/** Collects a DatePickerDialog's settings; every setter returns the builder. */
public class DatePickerBuilder {

	String titleText = "";
	String subtitleText = "";
	String cancelText = "";
	String confirmText = "";
	String yearText = "";
	String monthText = "";
	String dayText = "";
	String labelText = "";
	boolean cyclic;
	/**
	 * Taken when the builder is created, not when the dialog is shown; the dialog starts its
	 * wheels from this moment.
	 */
	long currentMillis = System.currentTimeMillis();
	/**
	 * Long.MIN_VALUE and Long.MAX_VALUE mean no bound: the dialog then spans the years 1970 to
	 * 2100, and clamping the result changes nothing.
	 */
	long minMillis = Long.MIN_VALUE;
	long maxMillis = Long.MAX_VALUE;
	int themeColor = Color.BLUE;
	/**
	 * In sp; the dialog passes it to each wheel before the wheel creates its rows.
	 */
	int textSize = 16;
	Type type = Type.YEAR_MONTH_DAY;
	DatePickerCallback callback;

	public DatePickerBuilder setTitleText(String text) {
		titleText = text;
		return this;
	}

	public DatePickerBuilder setSubtitleText(String text) {
		subtitleText = text;
		return this;
	}

	public DatePickerBuilder setCancelText(String text) {
		cancelText = text;
		return this;
	}

	public DatePickerBuilder setConfirmText(String text) {
		confirmText = text;
		return this;
	}

	public DatePickerBuilder setYearText(String text) {
		yearText = text;
		return this;
	}

	public DatePickerBuilder setMonthText(String text) {
		monthText = text;
		return this;
	}

	public DatePickerBuilder setDayText(String text) {
		dayText = text;
		return this;
	}

	/** Unit shown after the hour and minute values. */
	public DatePickerBuilder setLabelText(String text) {
		labelText = text;
		return this;
	}

	/** Kept for the callers' settings; the wheels stop at their ends. */
	public DatePickerBuilder setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		return this;
	}

	public DatePickerBuilder setCurrentMillis(long millis) {
		currentMillis = millis;
		return this;
	}

	public DatePickerBuilder setMinMillis(long millis) {
		minMillis = millis;
		return this;
	}

	public DatePickerBuilder setMaxMillis(long millis) {
		maxMillis = millis;
		return this;
	}

	public DatePickerBuilder setThemeColor(int color) {
		themeColor = color;
		return this;
	}

	public DatePickerBuilder setTextSize(int sp) {
		textSize = sp;
		return this;
	}

	public DatePickerBuilder setType(Type type) {
		this.type = type;
		return this;
	}

	public DatePickerBuilder setCallback(DatePickerCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Because the builder itself is handed over, a setter called after build() but before the
	 * dialog reads the field still takes effect.
	 */
	public DatePickerDialog build() {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.config = this;
		return dialog;
	}
}

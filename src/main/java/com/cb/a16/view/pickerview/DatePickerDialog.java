/*
 * Shows either three date wheels or two time wheels, depending on config.type, and turns the
 * chosen rows back into a millisecond value. onCreateView fills the wheels from the builder and
 * selects the rows matching currentMillis. After that, every wheel selection in date mode reaches
 * onSelected, which resizes the day wheel to fit the chosen month. The confirm button converts the
 * wheel positions through getSelectedMillis before the dialog closes. Year rows are numbered from
 * minYear, which is set only in date mode.
 */
package com.cb.a16.view.pickerview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.view.pickerview.data.Type;
import com.cb.ecg.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date or time picker: a toolbar (cancel, title, subtitle, confirm) over year/month/day or
 * hour/minute wheels. Confirm hands the picked moment to the builder's callback and closes.
 */
public class DatePickerDialog extends DialogFragment implements View.OnClickListener,
		WheelView.OnWheelViewListener {

	/**
	 * Falls back to default settings when the dialog is created directly instead of through
	 * build().
	 */
	DatePickerBuilder config = new DatePickerBuilder();
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
	private int minYear;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.timepicker_layout, container, false);
		view.findViewById(R.id.picker_toolbar).setBackgroundColor(config.themeColor);
		TextView cancel = (TextView) view.findViewById(R.id.picker_cancel);
		TextView confirm = (TextView) view.findViewById(R.id.picker_confirm);
		cancel.setText(config.cancelText);
		confirm.setText(config.confirmText);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		((TextView) view.findViewById(R.id.picker_title)).setText(config.titleText);
		((TextView) view.findViewById(R.id.picker_subtitle)).setText(config.subtitleText);
		// All five wheels are looked up and set up, including the hidden ones, so the layout must
		// contain every id.
		yearWheel = initWheel(view, R.id.picker_year);
		monthWheel = initWheel(view, R.id.picker_month);
		dayWheel = initWheel(view, R.id.picker_day);
		hourWheel = initWheel(view, R.id.picker_hour);
		minuteWheel = initWheel(view, R.id.picker_minute);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(config.currentMillis);
		boolean date = config.type == Type.YEAR_MONTH_DAY;
		int visibility = date ? View.VISIBLE : View.GONE;
		yearWheel.setVisibility(visibility);
		monthWheel.setVisibility(visibility);
		dayWheel.setVisibility(visibility);
		hourWheel.setVisibility(date ? View.GONE : View.VISIBLE);
		minuteWheel.setVisibility(date ? View.GONE : View.VISIBLE);
		if (date) {
			minYear = yearOf(config.minMillis, 1970);
			// With the default bounds the year wheel lists 1970 to 2100, which is 131 rows, and
			// row i stands for the year minYear + i.
			yearWheel.setItems(numbers(minYear, yearOf(config.maxMillis, 2100), config.yearText));
			monthWheel.setItems(numbers(1, 12, config.monthText));
			yearWheel.setSelection(calendar.get(Calendar.YEAR) - minYear);
			// Calendar.MONTH runs from 0 for January, so it equals the row index of the "01" to
			// "12" month rows.
			monthWheel.setSelection(calendar.get(Calendar.MONTH));
			// Must run after the year and month are selected and before the day is, because the
			// day list depends on both. setSelection stores the index at once, so updateDays sees
			// the new values even before the scroll happens.
			updateDays();
			dayWheel.setSelection(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		} else {
			// The same labelText is appended to both the hour rows and the minute rows.
			hourWheel.setItems(numbers(0, 23, config.labelText));
			minuteWheel.setItems(numbers(0, 59, config.labelText));
			hourWheel.setSelection(calendar.get(Calendar.HOUR_OF_DAY));
			minuteWheel.setSelection(calendar.get(Calendar.MINUTE));
		}
		return view;
	}

	private WheelView initWheel(View parent, int id) {
		WheelView wheel = (WheelView) parent.findViewById(id);
		wheel.setSelectedColor(config.themeColor);
		wheel.setTextSize(config.textSize);
		wheel.setOnWheelViewListener(this);
		return wheel;
	}

	/**
	 * Gives the year of millis, or the fallback when millis is one of the "no bound" sentinels.
	 */
	private static int yearOf(long millis, int fallback) {
		if (millis == Long.MIN_VALUE || millis == Long.MAX_VALUE) {
			return fallback;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Builds rows from the inclusive range, zero-padded below 10. For example, numbers(8, 11, "h")
	 * gives "08h", "09h", "10h" and "11h".
	 */
	private static List<String> numbers(int from, int to, String unit) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
		}
		return list;
	}

	/** Fits the day wheel to the chosen year and month. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the time fields so that only the year and month decide the result of
		// getActualMaximum.
		calendar.clear();
		calendar.set(minYear + yearWheel.getSelectedIndex(), monthWheel.getSelectedIndex(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day wheel is rebuilt only when the length of the month changes. For example, moving
		// from 31 March to February 2024 gives 29 days, and the selected index is clamped from 30
		// down to 28, which is the 29th. Math.max keeps the index from going negative.
		if (dayWheel.getItemCount() != days) {
			int day = Math.min(dayWheel.getSelectedIndex(), days - 1);
			dayWheel.setItems(numbers(1, days, config.dayText));
			dayWheel.setSelection(Math.max(day, 0));
		}
	}

	@Override
	public void onSelected(int index, String item) {
		// Runs for a change on any wheel, the day wheel included; in that case the day count
		// matches and nothing is rebuilt.
		if (config.type == Type.YEAR_MONTH_DAY) {
			updateDays();
		}
	}

	/** The moment the wheels show, kept within the builder's min and max. */
	private long getSelectedMillis() {
		Calendar calendar = Calendar.getInstance();
		// Starting from currentMillis keeps the fields the wheels do not set, such as the time of
		// day in date mode or the date in time mode.
		calendar.setTimeInMillis(config.currentMillis);
		if (config.type == Type.YEAR_MONTH_DAY) {
			calendar.set(minYear + yearWheel.getSelectedIndex(), monthWheel.getSelectedIndex(),
					dayWheel.getSelectedIndex() + 1);
		} else {
			calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getSelectedIndex());
			calendar.set(Calendar.MINUTE, minuteWheel.getSelectedIndex());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		return Math.max(config.minMillis, Math.min(config.maxMillis, calendar.getTimeInMillis()));
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog, but only confirm with a callback reports a value, and it
		// does so before dismiss().
		if (v.getId() == R.id.picker_confirm && config.callback != null) {
			config.callback.onDateSet(this, getSelectedMillis());
		}
		dismiss();
	}
}

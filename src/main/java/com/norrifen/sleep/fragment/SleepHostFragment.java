/*
 * Owns one chart child at a time and the header around it: a date label, previous and next arrows,
 * and a period selector. show() either reloads the current child with a new date or, when the
 * period changes, replaces it with a new day, week or month fragment. The child's updateDate call
 * sets shownDate, which the arrows step from, so the arrows do nothing until that first call. The
 * selector starts each period at today; the picker keeps the current period and jumps to the
 * picked day.
 */
package com.norrifen.sleep.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cb.a16.view.pickerview.DatePickerBuilder;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.data.Type;
import com.cb.a16.view.pickerview.listener.DatePickerCallback;
import com.cb.ecg.view.SegmentedGroup;
import com.cb.health.utils.CalendarUtils;
import com.norrifen.app.a19.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Hosts the day, week and month sleep charts of SleepingActivity. type is 1 (day), 2 (week) or 3
 * (month); the child shown reports its date back through updateDate.
 */
public class SleepHostFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, DatePickerCallback {
	private TextView dateText;
	private DatePickerDialog datePicker;
	/**
	 * The chart shown in sleep_chart_container, or null until the first show().
	 */
	private BaseSleepFragment child;
	/**
	 * The period of child; it stays 0 until the first show().
	 */
	private int type;
	/**
	 * Set only by updateDate and never by show(), so the arrows step from the date the child last
	 * reported.
	 */
	private Calendar shownDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sleepchart_fragment_layout, container, false);
		dateText = (TextView) view.findViewById(R.id.sleep_date_tv);
		dateText.setOnClickListener(this);
		view.findViewById(R.id.sleep_prev_btn).setOnClickListener(this);
		view.findViewById(R.id.sleep_next_btn).setOnClickListener(this);
		((SegmentedGroup) view.findViewById(R.id.sleep_period_rg)).setOnCheckedChangeListener(this);
		datePicker = new DatePickerBuilder().setYearText("").setMonthText("").setDayText("")
				.setCurrentMillis(System.currentTimeMillis()).setCyclic(true).setTitleText("")
				.setThemeColor(getResources().getColor(R.color.colorPrimary)).setType(Type.YEAR_MONTH_DAY)
				.setCallback(this).setTextSize(16).setCancelText(getString(R.string.cancel))
				.setConfirmText(getString(R.string.ok)).build();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A non-null child means show() already ran on this instance, so only the first call shows
		// today's day chart.
		if (child == null) {
			show(1, Calendar.getInstance());
		}
	}

	/** Shows the chart of the given period around the given date. */
	public void show(int type, Calendar date) {
		// A fresh copy, so later changes to the caller's Calendar do not move the child's date.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(date.getTimeInMillis());
		// Same period with the child attached: the child is reused. Because commit() below is
		// asynchronous, a second call made before the replace runs finds isAdded false and builds
		// another fragment.
		if (child != null && this.type == type && child.isAdded()) {
			setCalendar(child, calendar);
			child.loadData();
			return;
		}
		this.type = type;
		// Any type other than 2 or 3, including 0, gets the day chart, while this.type keeps the
		// value that was passed.
		BaseSleepFragment fragment = type == 2 ? new SleepWeekFragment()
				: type == 3 ? new SleepMonthFragment() : new SleepDayFragment();
		setCalendar(fragment, calendar);
		child = fragment;
		getChildFragmentManager().beginTransaction().replace(R.id.sleep_chart_container, fragment).commit();
	}

	private static void setCalendar(BaseSleepFragment fragment, GregorianCalendar calendar) {
		// Each subclass has its own calendar field, hence the instanceof chain; a subclass not
		// listed here gets no date.
		if (fragment instanceof SleepDayFragment) {
			((SleepDayFragment) fragment).calendar = calendar;
		} else if (fragment instanceof SleepWeekFragment) {
			((SleepWeekFragment) fragment).calendar = calendar;
		} else if (fragment instanceof SleepMonthFragment) {
			((SleepMonthFragment) fragment).calendar = calendar;
		}
	}

	/** Called by the child after it loaded: shows the date label of its period. */
	public void updateDate(Calendar c, int type) {
		shownDate = c;
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		// Numbers are not zero-padded, so day 3 of month 1 shows as year-1-3. A type outside 1 to
		// 3 still sets shownDate but leaves the label unchanged.
		switch (type) {
		case 1:
			dateText.setText(year + "-" + month + "-" + c.get(Calendar.DAY_OF_MONTH));
			break;
		case 2:
			dateText.setText(year + "-" + c.get(Calendar.WEEK_OF_YEAR));
			break;
		case 3:
			dateText.setText(year + "-" + month);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch starts at today rather than at the date currently shown.
		switch (checkedId) {
		case R.id.sleep_day_rb:
			show(1, Calendar.getInstance());
			break;
		case R.id.sleep_week_rb:
			show(2, Calendar.getInstance());
			break;
		case R.id.sleep_month_rb:
			show(3, Calendar.getInstance());
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sleep_prev_btn:
			// Does nothing until the child has reported a date.
			if (shownDate != null) {
				show(type, type == 2 ? weeksFrom(shownDate, -1)
						: type == 3 ? CalendarUtils.lastDayOfPreviousMonth(shownDate)
						: CalendarUtils.previousDay(shownDate));
			}
			break;
		case R.id.sleep_next_btn:
			if (shownDate != null) {
				show(type, type == 2 ? weeksFrom(shownDate, 1)
						: type == 3 ? CalendarUtils.lastDayOfNextMonth(shownDate)
						: CalendarUtils.nextDay(shownDate));
			}
			break;
		case R.id.sleep_date_tv:
			// Skips show() while the picker is already attached.
			if (datePicker != null && !datePicker.isAdded()) {
				datePicker.show(getChildFragmentManager(), "datepicker");
			}
			break;
		}
	}

	/** The week chart follows the locale's week, so the arrows move by whole weeks. */
	private static Calendar weeksFrom(Calendar c, int weeks) {
		// Cloned so that shownDate itself does not move; -1 from a Wednesday gives the Wednesday
		// one week earlier.
		Calendar moved = (Calendar) c.clone();
		moved.add(Calendar.WEEK_OF_YEAR, weeks);
		return moved;
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, long millis) {
		Calendar picked = Calendar.getInstance();
		picked.setTimeInMillis(millis);
		show(type, picked);
	}
}

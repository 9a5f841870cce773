/*
 * Derives dates near a given calendar: the day before or after, a Saturday a week back or ahead,
 * and the last day of the previous or next month. Each result is a new GregorianCalendar at
 * midnight in the default time zone. Out-of-range day or month numbers rely on its lenient
 * rollover, so day 0 becomes the last day of the previous month.
 */
package com.cb.health.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarUtils {
	public static Calendar previousDay(Calendar c) {
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int d = c.get(Calendar.DATE);
		// On day 1, subtracting one rolls back to the last day of the previous month.
		Calendar previousDay = new GregorianCalendar(y, m, d - 1);
		return previousDay;
	}

	public static Calendar startOfWeek(Calendar c) {
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		// Goes back seven days; a negative value rolls into the previous month.
		int previousSunday = c.get(Calendar.DAY_OF_MONTH) - 7;

		Calendar sunday = new GregorianCalendar(y, m, previousSunday);
		int dayOfWeek = sunday.get(Calendar.DAY_OF_WEEK);

		// SATURDAY is 7, so adding 7 minus the weekday lands on the Saturday that ends that
		// Sunday-to-Saturday week. If the 15th is a Wednesday, the 8th is too (4), and 8 + 7 - 4
		// gives Saturday the 11th.
		Calendar monday = new GregorianCalendar(y, m, previousSunday
				+ Calendar.SATURDAY - dayOfWeek);
		return monday;
	}

	public static Calendar lastDayOfPreviousMonth(Calendar c) {
		int y = c.get(Calendar.YEAR);
		// January gives -1, which rolls to December of the previous year; from March 2024 this
		// yields 29 February.
		int m = c.get(Calendar.MONTH) - 1;
		int d = c.get(Calendar.DATE); 

		Calendar lastDay = new GregorianCalendar(y, m, 1);
		int lastDate = lastDay.getActualMaximum(Calendar.DATE); // 自动计算该月的天数

		Calendar previousMonthLastDay = new GregorianCalendar(y, m, lastDate); 
		return previousMonthLastDay;
	}

	public static Calendar nextDay(Calendar c) {
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int d = c.get(Calendar.DATE);
		Calendar nextDay = new GregorianCalendar(y, m, d + 1);
		return nextDay;
	}

	public static Calendar endOfWeek(Calendar c) {
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int nextMonday = c.get(Calendar.DAY_OF_MONTH) + 7;

		Calendar monday = new GregorianCalendar(y, m, nextMonday);
		int dayOfWeek = monday.get(Calendar.DAY_OF_WEEK);

		// Same step as in startOfWeek, a week ahead: from Wednesday the 15th, the 22nd (4) gives
		// Saturday the 25th.
		Calendar nextSunday = new GregorianCalendar(y, m, nextMonday
				+ Calendar.SATURDAY - dayOfWeek);

		return nextSunday;
	}

	public static Calendar lastDayOfNextMonth(Calendar c) {
		int y = c.get(Calendar.YEAR);
		// December gives 12, which rolls to January of the next year.
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH); // 当前日期

		Calendar firstDayOfMonth = new GregorianCalendar(y, m, 1); // 下一个月第一天
		int lastDate = firstDayOfMonth.getActualMaximum(Calendar.DATE); // 自动计算该月的天数

		Calendar nextMonthLastDay = new GregorianCalendar(y, m, lastDate); // 下一个月的最后一天
		return nextMonthLastDay;
	}

}

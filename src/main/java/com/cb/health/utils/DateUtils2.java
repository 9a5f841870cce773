package com.cb.health.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils2 {
	private static SimpleDateFormat compactFormat = new SimpleDateFormat(
			"yyyyMMddHHmm");

	/**
	 * Appends clickTime, expected as "HH:mm:ss", to today's date and returns true only if that
	 * moment is still later than now. A parse failure is swallowed and gives false.
	 */
	public static boolean isTimeAhead(String clickTime) {
		boolean ahead = false;

		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date now = new Date();

			// Builds text such as "<today> 08:30:00", which must match the "yyyy-MM-dd HH:mm:ss"
			// pattern below.
			String nowDuden = oldFormat.format(now) + " " + clickTime;

			Date otherDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(nowDuden);

			if (now.getTime() < otherDate.getTime()) {
				ahead = true;
			} else {
				ahead = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ahead;
	}

	/**
	 * Returns {year, month, day, hour, minute} in local time. Callers rely on this index order.
	 */
	public static int[] getCurrentDateTimeParts() {
		int[] dateInfo = new int[5];

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 makes January 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// 注意年,月,日的排列顺序
		dateInfo[0] = year;
		dateInfo[1] = month;
		dateInfo[2] = day;
		dateInfo[3] = hour;
		dateInfo[4] = minute;
		return dateInfo;
	}

	/**
	 * 按给定格式格式化当前时间，格式无效时返回 null
	 */
	@SuppressLint("SimpleDateFormat") 
	public static String formatCurrentDate(String format) {
		System.out.println("getCurrentDate:" + format);

		String nowString = null;
		try {

			// A null or invalid pattern throws here, so the method returns null.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			GregorianCalendar gc = new GregorianCalendar();
			nowString = sdf.format(gc.getTime());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return nowString;

	}

	/**
	 * Same layout as getCurrentDateTimeParts, but one day ahead. Hour and minute are unchanged.
	 */
	public static int[] getTomorrowDateTimeParts() {
		int[] dateInfo = new int[5];

		Calendar calendar = Calendar.getInstance();
		// Adding to DAY_OF_MONTH rolls the month and year over, so day 31 of month 12 becomes day
		// 1 of month 1 in the next year.
		calendar.add(Calendar.DAY_OF_MONTH, 1);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// 注意年,月,日的排列顺序
		dateInfo[0] = year;
		dateInfo[1] = month;
		dateInfo[2] = day;
		dateInfo[3] = hour;
		dateInfo[4] = minute;

		return dateInfo;
	}
}

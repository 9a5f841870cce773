/*
 * Checks the HealthDataManager queries the history charts read. Samples from the next day or month
 * must stay out of an hourly or monthly result, and week and month sleep must match by year as
 * well. Syncing the same night twice must leave one row. Each test clears the static instance so
 * getInstance opens a fresh manager.
 */
package com.cb.a16.database;

import static org.junit.Assert.assertEquals;

import com.cb.a16.bean.SleepRecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The queries the history charts rest on: the day's hours, the year of a week or month, repeated syncs. */
@RunWith(RobolectricTestRunner.class)
public class HistoryQueryTest {
	private HealthDataManager db;
	/**
	 * Fixed reference at noon; every query below asks about this day, week or month.
	 */
	private final Calendar noon = new GregorianCalendar(2026, Calendar.MARCH, 11, 12, 0);

	@Before
	public void open() {
		// Clearing the instance makes getInstance build a new manager on the current test
		// application.
		HealthDataManager.instance = null;
		db = HealthDataManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		HealthDataManager.instance = null;
	}

	@Test
	public void hourlyStepsStopAtMidnightWhateverTimeOfDayIsAsked() {
		long tenThirty = new GregorianCalendar(2026, Calendar.MARCH, 11, 10, 30).getTimeInMillis();
		db.addSportData(tenThirty, 11, 500, 400, 20, 0, 0, 0);
		// The same hour one day later with 700 steps; if the day's query ran past midnight, hour
		// 10 would pick up this second sample as well.
		db.addSportData(tenThirty + 24 * 3600000L, 11, 700, 560, 28, 0, 0, 0);
		int[][] hours = db.getHourlySportData(noon.getTimeInMillis());
		// Queried at noon, hour 10 must still hold only the first sample's 500 steps.
		assertEquals(500, hours[10][0]);
	}

	@Test
	public void monthlyStepsRunFromMidnightOnTheFirst() {
		db.addSportData(new GregorianCalendar(2026, Calendar.MARCH, 1, 0, 30).getTimeInMillis(), 0, 300, 240, 12, 0, 0, 0);
		// The first sample is half an hour past midnight on the queried month's first day, the
		// second likewise in the next month; only 300 belongs to the queried month.
		db.addSportData(new GregorianCalendar(2026, Calendar.APRIL, 1, 0, 30).getTimeInMillis(), 0, 900, 720, 36, 0, 0, 0);
		assertEquals(300, db.getMonthSportData(noon.getTimeInMillis())[0][0]);
	}

	@Test
	public void weekAndMonthSleepBelongToTheirYear() {
		int week = noon.get(Calendar.WEEK_OF_YEAR);
		// Same month, day and week number but the previous year, so only the current-year row may
		// be counted.
		db.addSleepGraphicData(2025, 3, 11, week, "Tue", 100, 200, 10);
		db.addSleepGraphicData(2026, 3, 11, week, "Wed", 90, 250, 15);
		assertEquals(1, db.getSleepDataMonth(noon.getTimeInMillis()).size());
		assertEquals(1, db.getSleepDataWeek(noon.getTimeInMillis()).size());
	}

	@Test
	public void syncingTheSameNightAgainKeepsOneCopy() {
		long start = new GregorianCalendar(2026, Calendar.MARCH, 10, 23, 10).getTimeInMillis();
		for (int sync = 0; sync < 2; sync++) {
			// Both rows are written twice, as two syncs would, and each query must still return
			// one.
			db.addSleep(2, 55, start);
			db.addSleepGraphicData(2026, 3, 11, 11, "Wed", 90, 250, 15);
		}
		List<?> night = db.findOneNightSleep(2026, Calendar.MARCH, 11);
		assertEquals(1, night.size());
		assertEquals(55, ((SleepRecordBean) night.get(0)).getSleepTime());
		assertEquals(1, db.getSleepDataMonth(noon.getTimeInMillis()).size());
	}
}

/*
 * Checks two rules the history screens depend on. The sport screen's previous and next buttons
 * move the shown week or month, and its label reads as year-week or year-month. Sleep segments
 * stored for last night, with no sync, are summed when the sleep screen opens and kept in the
 * application's DeviceInfo. Those kept totals also drive the screen's hour and minute fields.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.database.HealthDataManager;
import com.norrifen.app.a19.R;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Rules the history screens rest on: previous/next walk the shown period; tonight's recomputed totals are kept. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPeriodTest extends HistoryTestBase {

	@Test
	public void previousAndNextStepTheShownPeriod() {
		SportRunActivity sport = open(SportRunActivity.class);
		TextView date = sport.findViewById(R.id.date);
		Calendar now = Calendar.getInstance();
		sport.findViewById(R.id.chart_week).performClick();
		// The week label is the year and Calendar's WEEK_OF_YEAR joined by a dash.
		assertEquals(now.get(Calendar.YEAR) + "-" + now.get(Calendar.WEEK_OF_YEAR), date.getText().toString());
		sport.findViewById(R.id.prev).performClick();
		// A clone is taken, so now still holds the current week for the check after next.
		Calendar before = (Calendar) now.clone();
		before.add(Calendar.WEEK_OF_YEAR, -1);
		assertEquals(before.get(Calendar.YEAR) + "-" + before.get(Calendar.WEEK_OF_YEAR), date.getText().toString());
		sport.findViewById(R.id.next).performClick();
		assertEquals(now.get(Calendar.YEAR) + "-" + now.get(Calendar.WEEK_OF_YEAR), date.getText().toString());

		sport.findViewById(R.id.chart_month).performClick();
		sport.findViewById(R.id.prev).performClick();
		// Month -1 in January normalises to December of the previous year; the label shows the
		// month 1-based, so the value is getMonth plus 1.
		Calendar lastMonth = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) - 1, 1);
		assertEquals(lastMonth.get(Calendar.YEAR) + "-" + (lastMonth.get(Calendar.MONTH) + 1), date.getText().toString());
	}

	@Test
	public void tonightsTotalsFromTheDatabaseAreKeptForTheDisplay() {
		band.goAway(); // only the stored night, no sync
		startMain(); // the home screen has shown (and kept) its figures before the night is stored
		Calendar today = new GregorianCalendar();
		// Yesterday at 23:00; a day of month of 0 normalises to the last day of the previous
		// month.
		long start = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH) - 1, 23, 0).getTimeInMillis();
		HealthDataManager db = HealthDataManager.getInstance(app);
		// Type 1 runs 90 min from 23:00, type 2 runs 75 min from 00:30, and type 0 runs 5 min from
		// 01:45.
		db.addSleep(1, 90, start);
		db.addSleep(2, 75, start + 90 * 60000L);
		db.addSleep(0, 5, start + 165 * 60000L);

		SleepingActivity sleep = open(SleepingActivity.class);
		DeviceInfo kept = BaseApplication.getInstance().getDeviceInfo();
		// Expected: deep time 75; total 170 (90 + 75 + 5); deep shown as 1 h 15 min; light minutes
		// 30 (90 mod 60).
		assertEquals(75, kept.getSleepDeepTime());
		assertEquals(170, kept.getSleepTime());
		assertEquals("1", sleep.deepHours.getText().toString());
		assertEquals("15", sleep.deepMinutes.getText().toString());
		assertEquals("30", sleep.lightMinutes.getText().toString());
	}
}

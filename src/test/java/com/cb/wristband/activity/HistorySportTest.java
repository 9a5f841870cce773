/*
 * Checks that a pull on the sport screen sends 0x50, ends the refresh, and brings in today's steps
 * from the band model. Those steps must then appear in the week, month and day charts. The
 * expected total covers only the finished hours of today, since the running hour may still be
 * growing. Each chart is checked for its number of entries and for today's slot.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** The sport screen syncs on a pull and charts the day, the week and the month. */
@RunWith(RobolectricTestRunner.class)
public class HistorySportTest extends HistoryTestBase {

	@Test
	public void pullSyncsTodayAndThePeriodButtonsChartIt() {
		band.clockOffset = 0; // the band's clock as the app's time sync sets it: its hours are the phone's
		connectBand();
		SportRunActivity sport = open(SportRunActivity.class);
		// Cleared after opening, so the 0x50 check only sees commands the pull caused.
		band.clearCommands();

		PullToRefreshScrollView refresh = sport.findViewById(R.id.refresh_layout);
		refresh.setRefreshing();
		idle(3000);
		assertTrue(band.commandCodes().contains(0x50));
		// The refresh must have ended within the 3 s.
		assertFalse(refresh.isRefreshing());

		// Adds up the finished hours only; for example, at 10:15 the sum covers hours 0 to 9.
		int hourNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int steps = 0;
		for (int h = 0; h < hourNow; h++) {
			steps += band.model.stepsInHour(h);
		}
		// today's total is at least what the finished hours hold (the running hour adds to it)
		assertTrue(Integer.parseInt(sport.stepText.getText().toString()) >= steps);

		LineChart chart = sport.findViewById(R.id.chart);
		sport.findViewById(R.id.chart_oneday).performClick();
		sport.findViewById(R.id.chart_week).performClick();
		idle(200);
		// Seven entries indexed by DAY_OF_WEEK minus 1, so Sunday is 0 and Saturday is 6; today's
		// entry and the step text must equal the finished-hours sum exactly.
		List<Entry> week = chart.getData().getDataSets().get(0).getEntries();
		assertEquals(7, week.size());
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals(steps, (int) week.get(dayOfWeek).getVal());
		assertEquals(String.valueOf(steps), sport.stepText.getText().toString());

		sport.findViewById(R.id.chart_month).performClick();
		List<Entry> month = chart.getData().getDataSets().get(0).getEntries();
		// One entry per day of the current month; today's entry sits at day of month minus 1.
		assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), month.size());
		assertEquals(steps, (int) month.get(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1).getVal());

		sport.findViewById(R.id.chart_oneday).performClick();
		List<Entry> day = chart.getData().getDataSets().get(0).getEntries();
		// Twenty-four hourly entries, each finished hour matching the model's count for that hour.
		assertEquals(24, day.size());
		for (int h = 0; h < hourNow; h++) {
			assertEquals(band.model.stepsInHour(h), (int) day.get(h).getVal());
		}
	}
}

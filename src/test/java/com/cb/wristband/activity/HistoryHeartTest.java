/*
 * Checks that a pull on the heart-rate screen sends 0x58 to the band and that the day chart then
 * holds exactly the band model's readings. The screen is first opened while the band is away, so
 * the chart starts empty. The band then returns and connects, and its command log is cleared
 * before the pull. The expected readings are recomputed from the model: one per heartInterval
 * minutes, from the first slot of today up to the band time at sync. Each is compared with the
 * chart's entries in order, and the entry count must match.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cb.a16.bloodtest.HeartRateFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** Pulling the heart-rate history asks the band (0x58) and redraws the day from the readings it sent. */
@RunWith(RobolectricTestRunner.class)
public class HistoryHeartTest extends HistoryTestBase {

	@Test
	public void pullAsksTheBandAndTheDayChartShowsItsReadings() {
		band.goAway(); // out of range while the app starts: no readings stored yet
		TimeHeartActivity heart = open(TimeHeartActivity.class);
		// The screen's first fragment must be HeartRateFragment, the one that holds the day chart.
		assertTrue(heart.getSupportFragmentManager().getFragments().get(0) instanceof HeartRateFragment);
		LineChart chart = heart.findViewById(R.id.day_chart);
		// With nothing synced, the first data set has no entries.
		assertEquals(0, chart.getData().getDataSets().get(0).getEntries().size());

		band.comeBack();
		connectBand();
		// The log is cleared after connecting, so the 0x58 check only sees commands sent because
		// of the pull.
		band.clearCommands();
		PullToRefreshScrollView refresh = heart.findViewById(R.id.refresh_sv);
		refresh.setRefreshing();
		idle(3000);
		// The band time right after the sync is the last slot a reading can come from; it bounds
		// the loop below.
		long synced = band.bandTime();
		assertTrue(band.commandCodes().contains(0x58));

		// the band keeps one reading per 30 minutes; today's are those since midnight
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// Slot length in milliseconds; for example, a 30-minute interval gives 1,800,000.
		long step = band.heartInterval * 60000L;
		// First slot after the later of 24 h before band time and one millisecond before midnight;
		// taking midnight-1, dividing, adding 1 and multiplying lands on midnight itself when
		// midnight is a slot, so a 00:00 reading counts as today's.
		long first = (Math.max(band.bandTime() - 24 * 3600000L, midnight.getTimeInMillis() - 1) / step + 1) * step;
		List<Entry> entries = chart.getData().getDataSets().get(0).getEntries();
		int n = 0;
		// Slots are checked in time order against the entries, so the chart must hold the readings
		// oldest first.
		for (long t = first; t <= synced; t += step) {
			assertEquals(band.model.heartRate(t), (int) entries.get(n++).getVal());
		}
		// No entries beyond the expected slots are allowed.
		assertEquals(n, entries.size());
	}
}

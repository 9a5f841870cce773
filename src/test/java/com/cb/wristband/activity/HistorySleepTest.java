package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.norrifen.app.a19.R;
import com.norrifen.sleep.fragment.SleepHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import standin.BandModel;

/** The sleep screen asks the band when it becomes ready, shows tonight, the week chart, and shares. */
@RunWith(RobolectricTestRunner.class)
public class HistorySleepTest extends HistoryTestBase {

	@Test
	public void readyBandSendsTonightWhichTheScreenShowsChartsAndShares() {
		band.goAway(); // out of range while the app starts: nothing synced yet
		SleepingActivity sleep = open(SleepingActivity.class);
		assertEquals("0", sleep.totalHours.getText().toString());

		band.comeBack();
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		band.clockOffset = noon.getTimeInMillis() - System.currentTimeMillis(); // last night has ended, whatever the hour
		connectBand();
		idle(3000);
		assertTrue(band.commandCodes().contains(0x54));

		// tonight = the band's segments that start between 20:00 yesterday and 10:00 today
		Calendar today = new GregorianCalendar();
		long from = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH) - 1, 20, 0).getTimeInMillis();
		long to = from + 14 * 3600000L;
		int[] minutes = new int[3]; // awake, light, deep
		for (BandModel.SleepSegment s : band.model.lastNight(noon.getTimeInMillis())) {
			if (s.start >= from && s.start < to) {
				minutes[s.type] += (int) ((s.end - s.start) / 60000L);
			}
		}
		int total = minutes[0] + minutes[1] + minutes[2];
		assertEquals(String.valueOf(total / 60), sleep.totalHours.getText().toString());
		assertEquals(String.valueOf(total % 60), sleep.totalMinutes.getText().toString());
		assertEquals(String.valueOf(minutes[2] / 60), sleep.deepHours.getText().toString());
		assertEquals(String.valueOf(minutes[1] % 60), sleep.lightMinutes.getText().toString());

		assertEquals(String.valueOf(minutes[0] % 60), sleep.wakeupMinutes.getText().toString());

		// a picked day shows that day's awake time: the day before has no night
		Fragment host = sleep.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(host instanceof SleepHostFragment);
		host.getView().findViewById(R.id.sleep_prev_btn).performClick();
		idle(500);
		assertEquals("0", sleep.totalMinutes.getText().toString());
		assertEquals("0", sleep.wakeupMinutes.getText().toString());

		// week chart from the per-night statistics that the sync's statistics receiver wrote
		sleep.findViewById(R.id.sleep_week_rb).performClick();
		idle(500);
		BarChart week = (BarChart) host.getView().findViewById(R.id.sleep_bar_chart);
		assertEquals(3, week.getData().getDataSets().size());
		assertEquals(minutes[2], week.getData().getDataSets().get(0).getEntries().get(0).getVal(), 0f);
		assertEquals(minutes[0], week.getData().getDataSets().get(2).getEntries().get(0).getVal(), 0f);
		// the week's averages replace the night's figures
		assertEquals(String.valueOf(minutes[2] % 60), sleep.deepMinutes.getText().toString());

		sleep.findViewById(R.id.share_layout).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertNotNull(chooser);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		File png = new File(new File(com.cb.health.utils.Constants.appRootDir, "temp"), "share.png");
		assertTrue(png.length() > 0);
	}
}

/*
 * Checks what the home cards show from stored data alone: steps, distance, calories and the step
 * goal, the live heart value, the 7-day heart and blood-pressure highs and lows, and last night's
 * sleep. It also checks that model A21_B hides the blood-pressure card. The band stays away, so
 * nothing is synced over the stored values. text() finds a view by id on any card.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.database.HealthDataManager;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The home cards show the band's last values, the 7-day highs and lows, last night's sleep and the step goal. */
@RunWith(RobolectricTestRunner.class)
public class MainCardsTest extends MainTestBase {

	@Test
	public void cardsShowStoredValuesStatisticsAndSleep() {
		band.goAway();
		// Stored values the cards are expected to show: steps 4321, distance 3000 shown as 3.00,
		// calories 180, and a live heart value of 75.
		saveDeviceInfo(4321, 3000, 180, 75);
		HealthDataManager db = HealthDataManager.getInstance(app);
		long now = System.currentTimeMillis();
		// Two records, one and two days back; the cards must show 125/80 as the high pressures and
		// 110/70 as the low ones, and 64 as the low heart value.
		db.addBloodData("d1", now - 86400000L, 80, 125, 70, "", "");
		db.addBloodData("d2", now - 2 * 86400000L, 70, 110, 64, "", "");
		// An hourly reading of 92 an hour ago is the expected 7-day heart high.
		db.addTimeHeart(now - 3600000L, 92);
		Calendar night = Calendar.getInstance();
		night.add(Calendar.DAY_OF_MONTH, -1);
		night.set(Calendar.HOUR_OF_DAY, 23);
		night.set(Calendar.MINUTE, 0);
		// Yesterday at 23:00; the segments give 60 min light, 90 min deep and 10 min awake.
		long start = night.getTimeInMillis();
		db.addSleep(1, 60, start); // light
		db.addSleep(2, 90, start + 60 * 60000L); // deep
		db.addSleep(0, 10, start + 150 * 60000L); // awake

		startMain();
		idle(500);

		assertEquals("4321", text(main, R.id.stepCountText));
		assertEquals("3.00", text(main, R.id.distanceText));
		assertEquals("180", text(main, R.id.caloriesText));
		// A goal of 8000 against 4321 steps leaves the goal not complete.
		assertEquals("8000", text(main, R.id.targetStepText));
		assertEquals(main.getString(R.string.main_sport_not_complete), text(main, R.id.stepGoalText));
		// live heart value stays; the 7-day figures go to their own views
		assertEquals("75", main.heartRateText.getText().toString());
		assertEquals("92bpm", main.heartSubText.getText().toString());
		assertEquals("64bpm", main.heartTipText.getText().toString());
		assertEquals("SBP 125", main.bloodSysText.getText().toString());
		assertEquals("DBP 80", main.bloodDiaText.getText().toString());
		assertEquals("SBP 110", main.heartCountText.getText().toString());
		assertEquals("DBP 70", main.heartUnitText.getText().toString());
		// type 1 is light and 2 deep, as the band sends them
		assertEquals("2h40min", text(main, R.id.sleepTotalText));
		assertEquals("1h30min", text(main, R.id.sleepDeepText));
		assertEquals("0h10min", text(main, R.id.sleepAwakeText));
		assertEquals(90, BaseApplication.getInstance().getDeviceInfo().getSleepDeepTime());
	}

	@Test
	public void bloodPressureCardHiddenForA21() {
		band.goAway();
		// With this model stored, card 3, the blood-pressure card, must be GONE.
		BaseApplication.dataStore.putString("model", "A21_B");
		startMain();
		assertEquals(View.GONE, ((View) main.cardViews.get(3)).getVisibility());
	}

	/** The text of a view on one of the cards. */
	static String text(MainActivity activity, int id) {
		// Searches every card's view tree in list order and returns the first match; throws if no
		// card holds the id.
		for (Object card : activity.cardViews) {
			View view = ((View) card).findViewById(id);
			if (view != null) {
				return ((TextView) view).getText().toString();
			}
		}
		throw new IllegalArgumentException("no view " + id);
	}
}

package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.database.HealthDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** After the link is ready the home screen syncs sport, sleep, heart, language and then the clock. */
@RunWith(RobolectricTestRunner.class)
public class BleSyncTest extends MainTestBase {

	@Test
	public void syncRunsInOrderAndFillsTheDatabase() {
		idle(1000);                                   // the welcome screen's time
		startMain();
		idle(4000);
		List<Integer> codes = band.commandCodes();
		int sport = codes.indexOf(0x50);
		assertTrue(codes.toString(), sport >= 0);
		assertEquals(codes.toString(), Arrays.asList(0x50, 0x54, 0x58, 0x2A, 0x20), codes.subList(sport, sport + 5));
		assertTrue(Math.abs(band.clockOffset) < 60000);                 // the band's clock was set

		SQLiteDatabase db = HealthDataManager.getInstance(app).getDbHelper().getReadableDatabase();
		assertTrue(count(db, "table_sleep") > 5);
		assertTrue(count(db, "table_timeheart") > 0);
		assertTrue(count(db, "table_graphicsleep") > 0);                  // SleepBackReciever got the night
		assertEquals(hoursWithSteps(), count(db, "PedoData"));             // one record per finished hour
		Calendar clock = Calendar.getInstance();
		clock.setTimeInMillis(System.currentTimeMillis() - 7 * 60000L);
		boolean endedToday = clock.get(Calendar.HOUR_OF_DAY) * 60 + clock.get(Calendar.MINUTE) >= 6 * 60 + 50;
		assertEquals(endedToday ? 460 : 0, BaseApplication.getInstance().getDeviceInfo().getSleepTime()); // 23:10..06:50
	}

	/** Hours of today (band clock before the sync: 7 min slow) that the model gives steps for. */
	private int hoursWithSteps() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() - 7 * 60000L);
		int n = 0;
		for (int i = 0; i < c.get(Calendar.HOUR_OF_DAY); i++) {
			n += band.model.stepsInHour(i) > 0 ? 1 : 0;
		}
		return n;
	}

	private static int count(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}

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
import java.util.List;

/** Job 4: after the link is ready the home screen syncs sport, sleep, heart, language and then the clock. */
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
		assertEquals(count(db, "PedoData") > 0, band.commands(0x50).size() == 1 && hoursWithSteps() > 0);
		int total = BaseApplication.getInstance().getDeviceInfo().getSleepTime();
		assertTrue(total == 0 || total == 460);                          // 23:10..06:50 when last night is today
	}

	private int hoursWithSteps() {
		int h = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
		int n = 0;
		for (int i = 0; i < h; i++) {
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

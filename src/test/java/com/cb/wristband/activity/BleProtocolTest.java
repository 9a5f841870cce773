package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.bean.PpgEcgBean;
import com.cb.a16.ble.BleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The protocol branches the jobs rest on: the write queue, resent settings, and frames the app turns into broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest extends MainTestBase {

	BleManager ble;

	@Before
	public void background() {
		BaseApplication.dataStore.putBoolean("auto_reconnect", true);
		ble = BleManager.getInstance(app);
	}

	@Test
	public void aRefusedWriteDoesNotStallTheQueue() {
		idle(6500);
		band.refuseWrites(true);
		ble.sendLanguage(false);
		idle(200);
		band.refuseWrites(false);
		ble.writeDataToBle(new byte[]{0x36, 0x00, 0x2D});
		idle(500);
		assertEquals(45, band.sitMinutes);
	}

	@Test
	public void settingsAreResentAfterAnUnbind() {
		DeviceSettingInfo settings = DeviceSettingInfo.getInstance();
		settings.setSitMonitorTime(60);
		settings.setScreenMode(1);
		settings.setTimeFormat(1);
		settings.setUpWristNotice(true);
		settings.setNightMode(false);
		BaseApplication.dataStore.putBoolean("once_unbind", true);
		idle(7500);
		assertEquals(60, band.sitMinutes);
		assertEquals(2, band.screenMode);
		assertEquals(2, band.timeFormat);
		assertEquals(1, band.wrist[1]);
		assertTrue(!BaseApplication.dataStore.getBoolean("once_unbind", true));
	}

	@Test
	public void heartReadingsAndTheUpdateReplyAreBroadcast() {
		final List<Intent> got = new ArrayList<>();
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		};
		IntentFilter filter = new IntentFilter("com.norrifen.app.ppg_ecg");
		filter.addAction("com.cb.ble.ACTION_DFU_MODE");
		app.registerReceiver(r, filter);
		idle(6500);
		ble.requestRealtimeHeart();
		idle(1000);
		assertTrue(got.size() > 10);
		PpgEcgBean last = got.get(got.size() - 1).getParcelableExtra("real_values");
		assertEquals(band.model.heartRate(band.bandTime() / 1800000L * 1800000L), last.getHeartRate());

		ble.writeDataToBle(new byte[]{0x0F});                 // the update command
		idle(1000);
		assertEquals("com.cb.ble.ACTION_DFU_MODE", got.get(got.size() - 1).getAction());
		assertTrue(band.isInBootloader());
		app.unregisterReceiver(r);
	}
}

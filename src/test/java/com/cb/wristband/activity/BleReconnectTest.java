package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.ble.BleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service started by BaseApplication brings the link up by itself and after drops. */
@RunWith(RobolectricTestRunner.class)
public class BleReconnectTest extends MainTestBase {

	@Test
	public void linkComesUpAtStartAndAfterDrops() {
		BaseApplication.dataStore.putBoolean("auto_reconnect", true); // as the last session left it
		BleManager ble = BleManager.getInstance(app);
		idle(6500);                                   // AutoReconnectRunnable 5 s after the service started
		assertEquals(104, ble.getConnectState());

		band.dropLink();                              // the band ends the link: reconnect at once
		idle(2000);
		assertEquals(104, ble.getConnectState());

		band.goAway();                                // out of range: the scan times out (20 s)
		idle(22000);
		assertNotEquals(104, ble.getConnectState());
		band.comeBack();                              // the retry 5 s after the timeout finds it
		idle(8000);
		assertEquals(104, ble.getConnectState());
	}

	@Test
	public void aDisconnectByTheUserIsNotUndone() {
		BaseApplication.dataStore.putBoolean("auto_reconnect", true);
		BleManager ble = BleManager.getInstance(app);
		idle(6500);
		BaseApplication.dataStore.putBoolean("auto_reconnect", false); // as the connect_device button does
		ble.disconnect();
		idle(30000);
		assertEquals(0, ble.getConnectState());
	}
}

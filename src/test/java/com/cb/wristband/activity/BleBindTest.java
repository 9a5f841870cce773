/*
 * Drives the band-binding screen end to end against a CloudBackEnd that is started and used as
 * proxy before each test and stopped after it. The test taps the only listed band and checks the
 * connect state, the stored address and model, and a 0x21 command to the band. It then waits for
 * MainActivity to be started once the back end answers, and opens it to check a 0x50 command and a
 * nonzero step count. Next it reopens the screen to disconnect and reconnect with one button,
 * unbinds, and binds a second band picked by its address. Time moves only through idle calls, so
 * each check comes after the wait its action needs.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.ble.BleManager;
import com.norrifen.app.a19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import standin.CloudBackEnd;
import standin.Wristband;

/** Bind a band from the scan list, then disconnect/connect by hand, unbind and bind another. */
@RunWith(RobolectricTestRunner.class)
public class BleBindTest extends MainTestBase {

	/**
	 * Set in the setup method and stopped after each test; the test reads its devices list to
	 * check the band was registered exactly once.
	 */
	CloudBackEnd cloud;

	@Before
	public void unboundWithCloud() throws Exception {
		// An empty bound device and a blank saved "mac" make every test start with no band bound,
		// whatever an earlier test left.
		BoundDevice.getInstance().saveBoundDevice(new BoundDevice());
		BaseApplication.dataStore.putString("mac", "");
		cloud = new CloudBackEnd().start().useAsProxy();
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	@Test
	public void bindsTheBandFromTheListAndGoesToMain() {
		// as LoginActivity opens it
		ActivityController<BandingDeviceActivity> first = Robolectric.buildActivity(BandingDeviceActivity.class,
				new Intent(app, BandingDeviceActivity.class)).setup();
		BandingDeviceActivity screen = first.get();
		idle(700);
		ListView list = screen.findViewById(R.id.device_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(band.mac, ((TextView) row.findViewById(R.id.text_device_address)).getText().toString());

		list.performItemClick(row, 0, 0);
		idle(2000);
		BleManager ble = BleManager.getInstance(app);
		// The same state is expected again after connecting by hand, and 0 after a hand
		// disconnect.
		assertEquals(104, ble.getConnectState());
		assertEquals(0, list.getAdapter().getCount());          // the bound band leaves the list
		assertEquals(band.mac, BoundDevice.getInstance().getAddress());
		assertEquals(band.mac, BaseApplication.dataStore.getString("mac", ""));
		assertEquals("A19_A", BaseApplication.dataStore.getString("model", ""));
		assertFalse(band.commands(0x21).isEmpty());          // user info sent on connect

		idle(10000);                                          // no network fix: city "" after 10 s
		Intent main = null;
		// Up to 100 rounds of idle(100) plus a 20 ms real sleep, about 10 s of looper time in all;
		// the sleep gives Volley's real thread time to deliver, which idle alone cannot.
		for (int i = 0; i < 100 && main == null; i++) {        // the back end answers on Volley's thread
			idle(100);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Drains every started intent each round so other activities queued before it cannot
			// hide the MainActivity one.
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
					main = next;
				}
			}
		}
		assertNotNull(main);
		assertEquals(1, cloud.devices.size());
		assertEquals(band.mac, cloud.devices.get(0).get("mac").getAsString());
		// the timeout stopped listening, so a late fix cannot register the band again
		assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
		// the binding screen closes behind the main screen, which syncs the band on opening
		assertTrue(screen.isFinishing());
		first.pause().stop().destroy();
		band.clearCommands();
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		// Shifts the band's clock to noon today at the current minute: at 08:15 the offset is +4
		// h, at 18:15 it is −6 h.
		band.clockOffset = noon.getTimeInMillis() - System.currentTimeMillis(); // the band has steps, whatever the hour
		// Launching from the captured intent gives MainActivity the same extras the binding screen
		// sent.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		idle(4000);
		assertTrue(band.commandCodes().contains(0x50));
		assertNotEquals("0", MainCardsTest.text(home, R.id.stepCountText));

		// as Me -> device opens it again
		screen = Robolectric.buildActivity(BandingDeviceActivity.class).setup().get();
		idle(700);
		// disconnect by hand: no reconnect follows
		screen.findViewById(R.id.connect_device).performClick();
		// The long wait gives any reconnect attempt time to happen, so a state of 0 afterwards
		// shows none followed.
		idle(8000);
		assertEquals(0, ble.getConnectState());
		assertEquals(getString(R.string.device_unconnected),
				((TextView) screen.findViewById(R.id.connected_status)).getText().toString());
		// connect by hand
		screen.findViewById(R.id.connect_device).performClick();
		idle(2000);
		assertEquals(104, ble.getConnectState());

		screen.findViewById(R.id.unbind_device).performClick();
		idle(500);
		assertEquals("", BoundDevice.getInstance().getAddress());
		assertTrue(BaseApplication.dataStore.getBoolean("once_unbind", false));
		assertEquals(View.GONE, screen.findViewById(R.id.connected_device_layout).getVisibility());

		// the tapped band is the one bound, with its own firmware
		band.stopAdvertising();
		Wristband other = new Wristband("E4:7A:2C:11:90:3B");
		other.firmware = "V1.7";
		other.install();
		idle(1500);
		ListView list2 = screen.findViewById(R.id.device_list);
		for (int i = 0; i < list2.getAdapter().getCount(); i++) {
			View row2 = list2.getAdapter().getView(i, null, list2);
			if (other.mac.equals(((TextView) row2.findViewById(R.id.text_device_address)).getText().toString())) {
				list2.performItemClick(row2, i, i);
			}
		}
		// Covers connecting plus reading the firmware version that the next assertion checks.
		idle(12000);
		assertEquals(other.mac, BoundDevice.getInstance().getAddress());
		assertEquals("V1.7", BoundDevice.getInstance().getVersion());
		other.stopAdvertising();
	}

	String getString(int id) {
		return app.getString(id);
	}
}

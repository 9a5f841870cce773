package com.cb.wristband.activity;

import android.app.Activity;
import android.content.Intent;

import com.cb.a16.ble.BleManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** History screens: a signed-in user with a bound band in range (MainTestBase), screens opened as the home screen opens them. */
public abstract class HistoryTestBase extends MainTestBase {

	private final List<ActivityController<?>> screens = new ArrayList<>();

	/** Starts a screen with the plain intent the home cards and menu send (ActivityUtils.startActivity). */
	<T extends Activity> T open(Class<T> screen) {
		ActivityController<T> c = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
		screens.add(c);
		idle(300);
		return c.get();
	}

	/** Connects the bound band as the app does after start, and waits until it is ready. */
	void connectBand() {
		BleManager.getInstance(app);
		idle(600); // the manager picks up the started service after 500 ms
		BleManager.getInstance(app).connectSavedDevice();
		for (int i = 0; i < 100 && !BleManager.getInstance(app).isDeviceReady(); i++) {
			idle(100);
		}
		idle(500);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : screens) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}
}

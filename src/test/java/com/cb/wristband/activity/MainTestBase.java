/*
 * Base for the home-screen tests: before each test it prepares the sandbox and the phone, binds a
 * band to a user with known name, birthday and step goal, and marks the app as already launched.
 * Tests then call startMain, possibly several times, and the last activity and its controller are
 * kept in the fields. After each test the activity is torn down and the shared singletons are
 * dropped so the next test starts clean.
 */
package com.cb.wristband.activity;

import static com.cb.wristband.activity.TestSandbox.resetSingletons;
import static com.cb.wristband.activity.TestSandbox.takeOverSandbox;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Wristband;

/** Home-screen tests: a signed-in user with a bound band in range, as the app finds them after binding. */
public abstract class MainTestBase extends BandTestBase {

	/**
	 * Set by startMain; null until a test starts the home screen.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;

	MainTestBase() {
		super(2);
	}

	@Before
	public void signInAndBind() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Must run before any app code touches BleManager, so this application gets its own band
		// link.
		takeOverSandbox(app);
		Wristband.preparePhone(app);
		// no location: the daily profile upload stays out of the way (MainUploadTest grants it)
		shadowOf(app).denyPermissions("android.permission.ACCESS_COARSE_LOCATION");
		UserInfoma user = new UserInfoma();
		user.setId(7);
		user.setNickname("Ann");
		user.setBirthday("1990-05-01");
		user.setTargetStep(8000);
		bindBand(user);
		BaseApplication.dataStore.putBoolean("isLunched", true);
		// the welcome screen's time: the band service comes up and registers with BleManager
		idle(600);
	}

	@After
	public void tearDown() throws Exception {
		band.stopAdvertising();
		// A test may have destroyed the activity itself to check a restart, so only a live one is
		// shut down.
		if (controller != null && !main.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// Dropping RequestManager too keeps its state from leaking into the next test.
		resetSingletons(RequestManager.class);
	}

	/** What the band last reported, as the per-user device info file holds it. */
	void saveDeviceInfo(int steps, int meters, int kcal, int heart) {
		DeviceInfo info = new DeviceInfo();
		info.setStepCount(steps);
		info.setStepDistance(meters);
		info.setCaloric(kcal);
		info.setHeart(heart);
		BaseApplication.getInstance().saveDeviceInfo(info);
	}

	/** Starts the home screen the way WelcomeActivity does for a signed-in user. */
	MainActivity startMain() {
		Intent intent = new Intent(app, MainActivity.class);
		// setup() runs the whole create, start and resume sequence; the short idle afterwards lets
		// posted start-up work run.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		main = controller.get();
		idle(300);
		return main;
	}
}

package com.cb.wristband.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.UserInfoma;
import com.cb.a16.ble.BleManager;
import com.cb.a16.ble.BluetoothLeService;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.RequestManager;
import com.norrifen.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.Wristband;

/** Home-screen tests: a signed-in user with a bound band in range, as the app finds them after binding. */
public abstract class MainTestBase {

	Application app;
	Wristband band;
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void signInAndBind() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the crash reporter would end the test JVM on an uncaught exception: report it instead
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
		Object manager = getStatic(BleManager.class, "sInstance");
		if (manager != null && getField(manager, "context") != app) {
			// another test left its band link behind: start this app's own
			resetSingletons();
			setField(app, "bleManager", BleManager.getInstance(app));
		}
		Wristband.preparePhone(app);
		// no location: the daily profile upload stays out of the way (MainUploadTest grants it)
		shadowOf(app).denyPermissions("android.permission.ACCESS_COARSE_LOCATION");
		band = new Wristband().install();
		Wristband.runStartedServices(app);
		UserInfoma user = new UserInfoma();
		user.setId(7);
		user.setNickname("Ann");
		user.setBirthday("1990-05-01");
		user.setTargetStep(8000);
		UserManager.getInstance().saveUser(user);
		BaseApplication.dataStore.putBoolean("isLogin", true);
		BaseApplication.dataStore.putBoolean("isLunched", true);
		BaseApplication.dataStore.putString("mac", band.mac);
		BoundDevice.getInstance().saveBoundDevice(new BoundDevice(band.mac, band.name));
		// the welcome screen's time: the band service comes up and registers with BleManager
		idle(600);
	}

	@After
	public void tearDown() throws Exception {
		band.stopAdvertising();
		if (controller != null && !main.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		resetSingletons();
	}

	/** The app's singletons outlive a test in the shared sandbox. */
	static void resetSingletons() throws Exception {
		setStatic(BleManager.class, "sInstance", null);
		setStatic(BluetoothLeService.class, "instance", null);
		setStatic(UserManager.class, "instance", null);
		setStatic(RequestManager.class, "instance", null);
		HealthDataManager.instance = null;
	}

	static Object getStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Object getField(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	static void setField(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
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
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		main = controller.get();
		idle(300);
		return main;
	}

	/** Lets the main looper (and the app's background tasks) run for ms of clock time. */
	void idle(long ms) {
		long step = 50;
		for (long t = 0; t < ms; t += step) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			Wristband.runStartedServices(app);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}

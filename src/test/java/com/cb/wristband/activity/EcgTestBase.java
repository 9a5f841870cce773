package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.UserInfoma;
import com.cb.a16.ble.BleManager;
import com.cb.a16.ble.BluetoothLeService;
import com.cb.a16.database.HealthDataManager;
import com.norrifen.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BandModel;
import standin.Wristband;

/** ECG and breathing tests: a signed-in user whose bound band is connected; screens opened as the menu opens them. */
public abstract class EcgTestBase {

    Application app;
    Wristband band;
    final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void connectBand() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // BleManager and its service stay as the application made them: a second manager would
        // register as a second listener and every frame would arrive twice.
        setStatic(UserManager.class, "instance", null);
        setStatic(BoundDevice.class, "instance", null);
        HealthDataManager.instance = null;
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Wristband.preparePhone(app);
        band = new Wristband().install();
        Wristband.runStartedServices(app);
        UserInfoma user = new UserInfoma();
        user.setId(9);
        user.setNickname("Bea");
        UserManager.getInstance().saveUser(user);
        BaseApplication.dataStore.putBoolean("isLogin", true);
        BaseApplication.dataStore.putString("mac", band.mac);
        BoundDevice.getInstance().saveBoundDevice(new BoundDevice(band.mac, band.name));
        BleManager manager = BleManager.getInstance(app);
        idle(600);
        manager.connectSavedDevice();
        for (int i = 0; i < 100 && !manager.isDeviceReady(); i++) {
            idle(100);
        }
        assertTrue("band connected", manager.isDeviceReady());
        assertEquals(104, manager.getConnectState());
    }

    @After
    public void tearDown() throws Exception {
        band.stopAdvertising();
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        resetSingletons();
    }

    static void resetSingletons() throws Exception {
        setStatic(BleManager.class, "sInstance", null);
        setStatic(BluetoothLeService.class, "instance", null);
        setStatic(UserManager.class, "instance", null);
        setStatic(BoundDevice.class, "instance", null);
        HealthDataManager.instance = null;
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts an activity the way the menu (or another screen) starts it. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        // The host leaves the window's visibility at GONE; the phone shows it, which lets the
        // screen's countdown (a Chronometer) tick.
        c.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        idle(300);
        return c.get();
    }

    /** Starts the activity the app asked for last, with the app's intent. */
    <T extends Activity> T follow(Class<T> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("started " + cls.getSimpleName(), next != null);
        return open(cls, next);
    }

    /** A recording as the ECG screen writes it: raw bytes from the band's model, 250 per second. */
    File recording(String name, int seconds, int heartRate) throws Exception {
        BandModel model = new BandModel();
        byte[] data = new byte[seconds * 250];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) model.ecgByte(i / 250.0, heartRate);
        }
        File dir = app.getExternalFilesDir(null);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    /** Lets the main looper (band, broadcasts, timers) run for ms of clock time. */
    void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Wristband.runStartedServices(app);
        }
    }
}

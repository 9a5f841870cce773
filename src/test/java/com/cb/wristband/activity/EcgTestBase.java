/*
 * Shared base for the ECG and breathing tests: before each test a user is signed in with a bound,
 * connected band, and afterwards every screen opened here is torn down. connectBand() drops the
 * user and device instances, grants storage permissions, signs in and requires connect state 104.
 * open() builds an activity from an intent, keeps its controller, shows its window and idles;
 * follow() does the same with the intent the app started last. recording() writes a synthetic ECG
 * file that the tests then register as a stored record. tearDown() stops the band's advertising,
 * destroys the screens in reverse order and resets BoundDevice.
 */
package com.cb.wristband.activity;

import static com.cb.wristband.activity.TestSandbox.dropInstances;
import static com.cb.wristband.activity.TestSandbox.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cb.a16.bean.BoundDevice;
import com.cb.a16.ble.BleManager;
import com.norrifen.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.BandModel;

/** ECG and breathing tests: a signed-in user whose bound band is connected; screens opened as the menu opens them. */
public abstract class EcgTestBase extends BandTestBase {

    /**
     * Controllers of every activity opened through open(), in opening order; tearDown() walks the
     * list backwards so that a screen is destroyed before the one that started it.
     */
    final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    EcgTestBase() {
        super(0);
    }

    @Before
    public void connectBand() throws Exception {
        // app must be set first, because granting permissions and signing in both use it.
        app = RuntimeEnvironment.getApplication();
        // BleManager and its service stay as the application made them: a second manager would
        // register as a second listener and every frame would arrive twice.
        dropInstances(UserManager.class, BoundDevice.class);
        // Recordings are written to and read from external storage, so both storage permissions
        // are granted before any screen opens.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Setup fails at once unless the manager reports state 104, so every test starts from that
        // connect state.
        BleManager manager = signInConnected(9, "Bea");
        assertEquals(104, manager.getConnectState());
    }

    @After
    public void tearDown() throws Exception {
        band.stopAdvertising();
        // Screens that have already finished and been destroyed are skipped, so none is destroyed
        // twice.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Resets BoundDevice, which connectBand() dropped before signing in, so the next test does
        // not see this test's bound device.
        resetSingletons(BoundDevice.class);
    }

    /** Starts an activity the way the menu (or another screen) starts it. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume before the window is shown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        // the phone shows the window, which lets the screen's countdown (a Chronometer) tick
        showWindow(c.get());
        idle(300);
        return c.get();
    }

    /** Starts the activity the app asked for last, with the app's intent. */
    <T extends Activity> T follow(Class<T> cls) {
        // The intent comes from nextStarted() for cls, so the screen gets the extras the app put
        // on it.
        return open(cls, nextStarted(cls));
    }

    /** A recording as the ECG screen writes it: raw bytes from the band's model, 250 per second. */
    File recording(String name, int seconds, int heartRate) throws Exception {
        BandModel model = new BandModel();
        // One byte per sample at 250 samples per second, so 60 s gives 15000 bytes.
        byte[] data = new byte[seconds * 250];
        for (int i = 0; i < data.length; i++) {
            // Sample i is taken at time i/250 seconds; for example, byte 500 is the model's value
            // at 2.0 s for the given heart rate.
            data[i] = (byte) model.ecgByte(i / 250.0, heartRate);
        }
        // Written to the app's external files directory, which the stored record's path then
        // points to.
        File dir = app.getExternalFilesDir(null);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }
}

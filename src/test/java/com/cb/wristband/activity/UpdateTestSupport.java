/*
 * Helpers for the update tests: app() returns the Robolectric application, zip builds a one-entry
 * archive for the back end to serve, waitFor steps the main looper and runs started services until
 * a condition holds, and bindBand leaves a bound band connected. bindBand calls mountStorage and
 * runServices itself and then uses waitFor, so a test calls bindBand in setUp and waitFor after
 * that. The static started set outlives a single test, so its keys include the application's
 * identity hash, and each test's new application gets its services started again.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.Constants;
import com.cb.ble.dfu.DfuServiceListenerHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Wristband;

/** Shared by the update and camera tests: a bound band in range, started services, waiting on the main looper. */
public class UpdateTestSupport {
    /**
     * Each key joins the application's identity hash and the service class name: a second start of
     * the same service in one application is skipped, while a new test's application starts it
     * afresh.
     */
    private static final Set<String> started = new HashSet<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the app started, as Android would; the DFU service runs again on every start (retries). */
    public static void runServices() {
        Intent intent;
        // Each getNextStartedService call removes the intent it returns, so the loop drains every
        // start queued since the last call, including starts made by the services it runs.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            ComponentName c = intent.getComponent();
            // An intent without a component names no class that could be built, so it is skipped.
            if (c == null) {
                continue;
            }
            try {
                Class<? extends android.app.Service> cls = Class.forName(c.getClassName()).asSubclass(android.app.Service.class);
                // The condition short-circuits: a DfuService is built and started for every intent
                // and never enters the started set, so each retry of the transfer gets a new run,
                // while any other service runs once per application.
                if (c.getClassName().endsWith(".DfuService") || started.add(System.identityHashCode(app()) + c.getClassName())) {
                    // Goes through onCreate and then onStartCommand with flags 0 and start id 1.
                    Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                // A started service whose class cannot be loaded fails the test at once instead of
                // being skipped.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper and the app's worker threads (downloads) run until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long maxMillis) {
        // The limit is real time, while each loop moves the looper 100 ms on and sleeps at least 5
        // ms. maxMillis 1500 thus allows at most about 300 loops, which is up to about 30 s of
        // looper time, depending on how fast each loop runs.
        long end = System.currentTimeMillis() + maxMillis;
        // The condition is tested before any step, so one that already holds returns true with
        // nothing run.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
            try {
                // The short real sleep gives the app's worker threads, such as downloads, time to
                // run between looper steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return true;
    }

    /** The state after binding (what BandingDeviceActivity stores), then the app connects to the band. */
    /** The phone's shared storage is there (Robolectric starts with it removed). */
    public static void mountStorage() {
        // The state is set before Constants is used below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the folders are fixed when Constants loads, in an earlier test's storage: point them at this one's
        Constants.appRootDir = new File(Environment.getExternalStorageDirectory(), Constants.APP_FOLDER_NAME);
        // Both folders come from appRootDir, so they are set only after it has been pointed at
        // this test's storage.
        Constants.apkDir = new File(Constants.appRootDir, Constants.APK_FOLDER_NAME);
        Constants.romDir = new File(Constants.appRootDir, Constants.ROM_FOLDER_NAME);
    }

    public static Wristband bindBand(String firmware) throws Exception {
        // Runs before anything below stores state in the application.
        TestSandbox.takeOverSandbox(app());
        // update screens other tests left open still listen to the firmware transfer
        ((java.util.List<?>) TestSandbox.getStatic(DfuServiceListenerHelper.class, "listeners")).clear();
        mountStorage();
        Wristband.preparePhone(app());
        Wristband band = new Wristband();
        band.firmware = firmware;
        band.install();
        // The version and model number copied from the band make the stored device match what the
        // band reports.
        BoundDevice device = new BoundDevice(band.mac, band.name);
        device.setVersion(firmware);
        device.setModelNumber(band.modelNumber);
        device.saveBoundDevice(device);
        // The same MAC and model also go into dataStore next to the saved bound device.
        BaseApplication.dataStore.putString("mac", band.mac);
        BaseApplication.dataStore.putString("model", band.modelNumber);
        runServices();
        // 600 ms of looper time lets the services just started finish their startup before the app
        // connects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        BleManager.getInstance(app()).connectSavedDevice();
        // If the app is not ready within 10 s, the calling test fails in its setUp.
        assertTrue(waitFor(() -> BleManager.getInstance(app()).isDeviceReady(), 10000));
        return band;
    }

    public static byte[] zip(String entry, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream at the end of the try block writes the zip's central directory, so
        // toByteArray must come after the block.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(data);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}

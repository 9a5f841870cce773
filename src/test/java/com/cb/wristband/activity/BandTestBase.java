/*
 * Shared setup for band tests. Subclasses choose how much real time each idle step yields.
 * bindBand installs a Wristband and writes the signed-in, bound state, and signInConnected goes on
 * to a connected BleManager. idle is the clock for everything: it advances the main looper in 50
 * ms slices and reruns started services in each. nextStarted and showWindow deal with
 * Robolectric's started-intent queue and window visibility.
 */
package com.cb.wristband.activity;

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
import com.norrifen.user.UserManager;

import java.time.Duration;

import standin.Wristband;

/** A signed-in user with a bound band in range: what the home, blood-pressure and ECG tests start from. */
public abstract class BandTestBase {

    Application app;
    Wristband band;
    /** Real time given to the app's background threads per 50 ms idle step. */
    private final long idlePauseMs;

    BandTestBase(long idlePauseMs) {
        this.idlePauseMs = idlePauseMs;
    }

    /** The state after sign-in and binding (the user, the bound band's address), the band in range, services started. */
    void bindBand(UserInfoma user) {
        band = new Wristband().install();
        Wristband.runStartedServices(app);
        UserManager.getInstance().saveUser(user);
        BaseApplication.dataStore.putBoolean("isLogin", true);
        BaseApplication.dataStore.putString("mac", band.mac);
        // After a real bind both the data store's mac and BoundDevice hold the address, so both
        // are set here.
        BoundDevice.getInstance().saveBoundDevice(new BoundDevice(band.mac, band.name));
    }

    /** A signed-in user (id, nickname) whose bound band is connected, as the menu's screens find it. */
    BleManager signInConnected(int userId, String nickname) {
        Wristband.preparePhone(app);
        UserInfoma user = new UserInfoma();
        user.setId(userId);
        user.setNickname(nickname);
        bindBand(user);
        BleManager manager = connectSavedBand();
        // Fails here with a clear message if the band was not ready when connectSavedBand stopped
        // waiting.
        assertTrue("band connected", manager.isDeviceReady());
        return manager;
    }

    /** Connects the bound band as the app does after start and waits (up to 10 s) until it is ready. */
    BleManager connectSavedBand() {
        BleManager manager = BleManager.getInstance(app);
        idle(600); // the manager picks up the started service after 500 ms
        manager.connectSavedDevice();
        // Up to 100 rounds of 100 ms looper time, 10 s in all; it returns even when not ready, so
        // callers must assert.
        for (int i = 0; i < 100 && !manager.isDeviceReady(); i++) {
            idle(100);
        }
        return manager;
    }

    /** The app's latest request to start cls (requests for other screens are skipped). */
    Intent nextStarted(Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Intents for other screens are discarded from the queue; the loop stops at the first
        // intent for cls and leaves any later ones queued.
        while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("started " + cls.getSimpleName(), next != null);
        return next;
    }

    /** Robolectric leaves the window's visibility GONE; the countdowns (Chronometer) only tick in a visible window. */
    static void showWindow(Activity activity) {
        // Dispatching on the decor view passes the visibility down to every child view, the
        // Chronometers included.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /** Lets the main looper (band, broadcasts, timers, the app's background tasks) run for ms of clock time. */
    void idle(long ms) {
        // ms is rounded up to whole 50 ms steps: idle(120) runs steps at t = 0, 50 and 100, so 150
        // ms of looper time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Running started services in every step picks up services the app started during the
            // previous slice.
            Wristband.runStartedServices(app);
            if (idlePauseMs > 0) {
                try {
                    Thread.sleep(idlePauseMs);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag rather than dropping it; the loop carries on
                    // with the next step.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}

package com.cb.wristband.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.cb.a16.adapter.TabPagerAdapter;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.UserInfoma;
import com.cb.a16.ble.BleManager;
import com.cb.a16.ble.BluetoothLeService;
import com.cb.a16.database.HealthDataManager;
import com.cb.ecg.view.InputDialog2;
import com.norrifen.app.a19.R;
import com.norrifen.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.Wristband;

/** Blood-pressure tests: a signed-in user whose bound band is connected, the screen opened as the home screen opens it. */
public abstract class BloodTestBase {

    Application app;
    Wristband band;
    ActivityController<BloodPressActivity> controller;
    BloodPressActivity screen;

    @Before
    public void connectBand() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
        Wristband.preparePhone(app);
        band = new Wristband().install();
        Wristband.runStartedServices(app);
        UserInfoma user = new UserInfoma();
        user.setId(7);
        user.setNickname("Ann");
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
    }

    @After
    public void tearDown() throws Exception {
        band.stopAdvertising();
        if (controller != null && !screen.isDestroyed()) {
            controller.pause().stop().destroy();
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

    /** Opens the blood-pressure screen as the home screen's card and menu item 0 do, on the given tab. */
    BloodPressActivity openScreen(int tab) {
        Intent intent = new Intent(app, BloodPressActivity.class);
        controller = Robolectric.buildActivity(BloodPressActivity.class, intent).setup();
        screen = controller.get();
        showWindow(screen);
        idle(300);
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle(300);
        return screen;
    }

    /** Robolectric leaves the window's visibility GONE; the countdowns (Chronometer) only tick in a visible window. */
    static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    Fragment tab(int index) {
        return ((TabPagerAdapter) screen.viewPager.getAdapter()).getItem(index);
    }

    /** Starts the activity the app asked for last, with the app's intent. */
    <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("started " + cls.getSimpleName(), next != null);
        ActivityController<T> started = Robolectric.buildActivity(cls, next).setup();
        showWindow(started.get());
        return started;
    }

    /** Job 2 as the user does it: cuff values in the dialog, the 60-s PTT recording, then confirm. */
    ActivityController<PttTestActivity> calibrate(String low, String high) {
        tab(0).getView().findViewById(R.id.blood_adjust_primary_row).performClick();
        InputDialog2 input = (InputDialog2) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_low)).setText(low);
        ((EditText) input.findViewById(R.id.ed_high)).setText(high);
        input.findViewById(R.id.btn_punch_confirm_positive).performClick();
        ActivityController<PttTestActivity> ptt = follow(PttTestActivity.class);
        idle(300);
        ptt.get().findViewById(R.id.ecgButton).performClick();
        idle(67000);
        return ptt;
    }

    /** Lets the main looper (band, broadcasts, timers) run for ms of clock time. */
    void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Wristband.runStartedServices(app);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

package com.cb.wristband.activity;

import static com.cb.wristband.activity.TestSandbox.dropInstances;
import static com.cb.wristband.activity.TestSandbox.resetSingletons;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.cb.a16.adapter.TabPagerAdapter;
import com.cb.a16.bean.BoundDevice;
import com.cb.ecg.view.RangeInputDialog;
import com.norrifen.app.a19.R;

import com.norrifen.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Blood-pressure tests: a signed-in user whose bound band is connected, the screen opened as the home screen opens it. */
public abstract class BloodTestBase extends BandTestBase {

    ActivityController<BloodPressActivity> controller;
    BloodPressActivity screen;

    BloodTestBase() {
        super(1);
    }

    @Before
    public void connectBand() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // BleManager and its service stay as the application made them: a second manager would
        // register as a second listener and every frame would arrive twice.
        dropInstances(UserManager.class, BoundDevice.class);
        signInConnected(7, "Ann");
    }

    @After
    public void tearDown() throws Exception {
        band.stopAdvertising();
        if (controller != null && !screen.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        resetSingletons(BoundDevice.class);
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

    Fragment tab(int index) {
        return ((TabPagerAdapter) screen.viewPager.getAdapter()).getItem(index);
    }

    /** Starts the activity the app asked for last, with the app's intent. */
    <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        ActivityController<T> started = Robolectric.buildActivity(cls, nextStarted(cls)).setup();
        showWindow(started.get());
        return started;
    }

    /** As the user does it: cuff values in the dialog, the 60-s PTT recording, then confirm. */
    ActivityController<PttTestActivity> calibrate(String low, String high) {
        tab(0).getView().findViewById(R.id.blood_adjust_primary_row).performClick();
        RangeInputDialog input = (RangeInputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_low)).setText(low);
        ((EditText) input.findViewById(R.id.ed_high)).setText(high);
        input.findViewById(R.id.btn_punch_confirm_positive).performClick();
        ActivityController<PttTestActivity> ptt = follow(PttTestActivity.class);
        idle(300);
        ptt.get().findViewById(R.id.ecgButton).performClick();
        idle(67000);
        return ptt;
    }
}

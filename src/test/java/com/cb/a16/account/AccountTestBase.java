package com.cb.a16.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.RequestManager;
import com.norrifen.app.a19.R;
import com.norrifen.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.CloudBackEnd;

/** Account and Me tests: the cloud back end's stand-in on loopback, a fresh user store. */
public abstract class AccountTestBase {

    protected Application app;
    protected CloudBackEnd cloud;

    @Before
    public void startCloud() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudBackEnd().start().useAsProxy();
        setStatic(RequestManager.class, "instance", null);
        setStatic(UserManager.class, "instance", null);
        BaseApplication.dataStore.putBoolean("isLunched", true);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity as startActivity would. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The screen the activity opened last, or null. */
    protected static Intent next(Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }

    protected static boolean opened(Activity a, Class<?> cls) {
        Intent i = next(a);
        return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the app's message dialog (DialogUtils.showMessage), or null. */
    protected static String messageDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        View v = d.findViewById(R.id.txt_data);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}

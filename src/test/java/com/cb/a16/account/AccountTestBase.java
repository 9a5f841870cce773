/*
 * Shared setup and UI helpers for the account tests. Before each test a CloudBackEnd is started
 * and used as proxy, the RequestManager and UserManager singletons are dropped, the launched flag
 * is set and external storage is mounted; after it the back end is stopped. The helpers drive
 * Robolectric activities directly. start builds and sets up an activity, type and click act on
 * views by id, opened and next inspect the intent an activity asked to start, and waitFor pumps
 * the main looper while replies come in from other threads.
 */
package com.cb.a16.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.RequestManager;
import com.cb.wristband.activity.TestSandbox;
import com.norrifen.app.a19.R;
import com.norrifen.user.NormalUserStorage;
import com.norrifen.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import standin.CloudBackEnd;

/** Account and Me tests: the cloud back end's stand-in on loopback, fresh singletons. */
public abstract class AccountTestBase {
    protected Application app;
    protected CloudBackEnd cloud;

    @Before
    public void startCloud() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudBackEnd().start().useAsProxy();
        TestSandbox.dropInstances(RequestManager.class, UserManager.class);
        // The same flag StartTest sets to skip the guide, so welcome-related flows go straight to
        // sign-in.
        BaseApplication.dataStore.putBoolean("isLunched", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A signed-in phone/e-mail user (password "pw") the back end knows, as sign-in leaves it. */
    protected CloudBackEnd.Account signedIn() {
        // The back end account is made first so the local user can carry its server id.
        CloudBackEnd.Account a = cloud.addAccount("ann@example.com", "pw");
        UserManager.getInstance().setStorage(new NormalUserStorage());
        UserInfoma user = new UserInfoma();
        user.setId(a.id);
        user.setNickname("Ann");
        // Built from the current year, so the user is always thirty whenever the test runs.
        user.setBirthday((Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01");
        user.setHeight(165);
        user.setWeight(55);
        user.setTargetStep(8000);
        user.setSex(2);
        UserManager.getInstance().saveUser(user);
        BaseApplication.dataStore.putBoolean("isLogin", true);
        BaseApplication.dataStore.putString("user_name", "ann@example.com");
        return a;
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Runs the main looper until the condition holds (replies come from worker threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms looper time plus 20 ms real sleep, about 5 s of wall time.
        // The sleep lets worker threads deliver and the looper time lets posted callbacks and
        // timers run. On timeout it returns silently, so callers assert the condition afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final idle runs whatever the satisfying reply posted, so the assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        // The intent names only the component and carries no extras.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static Intent next(Activity a) {
        // Peeking leaves the intent queued, so opened can be called again and see the same one.
        return shadowOf(a).peekNextStartedActivity();
    }

    protected static boolean opened(Activity a, Class<?> cls) {
        Intent i = next(a);
        // False when nothing was started; otherwise it compares the started component's class name
        // with cls.
        return i != null && cls.getName().equals(i.getComponent().getClassName());
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs what the click posted to the main looper before the test
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the app's message dialog (DialogUtils.showMessage), or null. */
    protected static String messageDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null when there is no dialog, when it is hidden, or when it has no txt_data view.
        TextView v = d == null || !d.isShowing() ? null : d.findViewById(R.id.txt_data);
        return v == null ? null : v.getText().toString();
    }
}

/*
 * Runs the whole app as a first-time user would and prints each screen, asserting nothing beyond
 * that each expected screen opens. With the CloudBackEnd holding one account and a Wristband
 * installed, it opens WelcomeActivity, pages through the guide, logs in, picks the first band in
 * the list and then pulls to refresh. current always holds the screen in front: next() takes the
 * intent the current screen started, builds that activity, makes it current and prints it through
 * show(). idle and wait move the main looper on in 100 ms steps while running started services,
 * and wait stops early once its condition holds. The finally block stops the band and the back end
 * even when a step throws.
 */
package com.norrifen.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.a16.guide.WelcomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.CloudBackEnd;
import standin.Wristband;

/**
 * The start command (README): boots the app under Robolectric as a phone would, with the back end's and the band's
 * stand-ins running, and prints what each screen shows. It taps what a first-time user taps and adds nothing else.
 * Not part of the test run; started by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The same credentials create the account on the back end and are typed into the login fields,
     * so the two must match.
     */
    private static final String ACCOUNT = "start@example.com";
    private static final String PASSWORD = "start123";

    private Activity current;

    @Test
    public void start() throws Exception {
        CloudBackEnd cloud = new CloudBackEnd().start().useAsProxy();
        CloudBackEnd.Account account = cloud.addAccount(ACCOUNT, PASSWORD);
        account.name = "Robin";
        account.birthday = 631152000000L;
        account.height = 172;
        account.weight = 65;
        account.goal = 8000;
        Wristband.preparePhone(RuntimeEnvironment.getApplication());
        Wristband band = new Wristband().install();
        try {
            // Services started while the phone was prepared run before the first screen opens.
            Wristband.runStartedServices(RuntimeEnvironment.getApplication());
            current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            show();
            // wait(3000) runs up to 30 steps of 100 ms, so the welcome screen has 3 s of looper
            // time to open the next screen.
            next(3000);

            ViewPager pager = current.findViewById(R.id.guide_container);
            // Starts at page 1, because page 0 was already printed by the show() above.
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                show();
            }
            current.findViewById(R.id.guide_next).performClick();
            // With 0 ms, wait's loop never runs and never tests its condition, so the intent from
            // the click is picked up by next's second lookup.
            next(0);

            ((EditText) current.findViewById(R.id.edittext_account)).setText(ACCOUNT);
            ((EditText) current.findViewById(R.id.edittext_password)).setText(PASSWORD);
            show();
            current.findViewById(R.id.button_login).performClick();
            next(5000);

            AdapterView<?> devices = current.findViewById(R.id.device_list);
            // wait gives up quietly after 8 s, so an empty list is not reported here.
            wait(8000, () -> devices.getCount() > 0);
            show();
            // Clicks the first entry with its position 0 and item id, as a tap on it would.
            devices.performItemClick(devices.getChildAt(0), 0, devices.getItemIdAtPosition(0));
            next(15000);
            idle(5000);
            show();
            ((PullToRefreshBase<?>) current.findViewById(R.id.refresh)).setRefreshing();
            idle(15000);
            show();
        } finally {
            band.stopAdvertising();
            cloud.stop();
        }
    }

    /**
     * The condition that wait tests before each step.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Steps of 100 ms until t reaches millis, rounding up: idle(250) runs steps at t = 0, 100 and
     * 200, which is 300 ms of looper time.
     */
    private void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Wristband.runStartedServices(RuntimeEnvironment.getApplication());
            Thread.sleep(5);
        }
    }

    private void wait(long millis, Condition condition) throws InterruptedException {
        // The condition is tested before each step, so one that already holds costs no time; when
        // time runs out the loop ends without testing it again.
        for (long t = 0; t < millis && !condition.holds(); t += 100) {
            idle(100);
        }
    }

    /** Waits (in the phone's time) for the screen that the current one opens, and opens it. */
    private void next(long millis) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it took: getNextStartedActivity
        // removes what it returns, so the value must be kept from the call that found it.
        Intent[] started = new Intent[1];
        wait(millis, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Catches a screen started during wait's last step, which the loop no longer tests, and
        // the case millis 0.
        if (started[0] == null) {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (started[0] == null) {
            throw new AssertionError(current.getClass().getSimpleName() + " opened no screen");
        }
        try {
            // The activity is built with the started intent, so it sees that intent's extras.
            Class<? extends Activity> screen = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(screen, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // 300 ms of looper time lets the new screen fill in before it is printed.
        idle(300);
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        collect(current.getWindow().getDecorView(), text);
        System.out.println("[screen] " + current.getClass().getSimpleName() + ": " + text);
    }

    /**
     * Depth first: a view that is not VISIBLE is skipped with all its children, and each non-empty
     * text is joined with " | ". EditText and Button are TextViews too, so typed fields and button
     * labels are printed.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

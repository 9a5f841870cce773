/*
 * Checks the launch sequence. On first launch the welcome screen starts the guide after its delay
 * and finishes. The guide's finish button stays hidden until the pager reaches the last image,
 * then starts sign-in. With the launched flag already set, welcome goes directly to sign-in.
 * Intents are taken from the application's queue of started activities.
 */
package com.cb.a16.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cb.a16.account.LoginActivity;
import com.cb.a16.base.BaseApplication;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Advances the main looper's clock by millis so the welcome screen's delayed start can run,
     * then takes the next started intent, or null if none.
     */
    private Intent idleAndTakeNextActivity(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The first launch gets 2000 ms of looper time, while the later launch below gets only 200
        // ms, so the direct path must start sign-in sooner.
        Intent next = idleAndTakeNextActivity(2000);
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View finish = guide.findViewById(R.id.guide_next);
        assertEquals(View.GONE, finish.getVisibility());
        ViewPager pager = guide.findViewById(R.id.guide_container);
        // Jumping to the last page is what has to make the finish button visible.
        pager.setCurrentItem(GuideActivity.GUIDE_IMAGES.length - 1);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToLogin() {
        // Set before the welcome screen is built, so it reads the flag and takes the direct path.
        BaseApplication.dataStore.putBoolean("isLunched", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = idleAndTakeNextActivity(200);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

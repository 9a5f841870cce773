/*
 * Robolectric sign-in tests. Each starts at WelcomeActivity, follows the intent it starts within
 * 300 ms of main-looper time to LoginActivity, and types an account and password. They cover an
 * e-mail sign-in that copies the server profile into UserManager, a phone-number sign-in under
 * zh-rCN, and the messages for a wrong password and for an unknown account.
 */
package com.cb.a16.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.UserInfoma;
import com.cb.a16.guide.WelcomeActivity;
import com.cb.wristband.activity.BandingDeviceActivity;
import com.norrifen.app.a19.R;
import com.norrifen.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.CloudBackEnd;

/** Password sign-in from the app's start, and the server's error results. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AccountTestBase {

    private LoginActivity openLogin() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // If WelcomeActivity waits longer than 300 ms, no activity has started yet and the next
        // line fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent itself is passed on, so LoginActivity sees whatever WelcomeActivity
        // put in it.
        return start(LoginActivity.class, intent);
    }

    private LoginActivity signIn(String account, String password) throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.edittext_account, account);
        type(login, R.id.edittext_password, password);
        click(login, R.id.button_login);
        return login;
    }

    @Test
    public void signInWithGoalGoesToBindingWithTheServersProfile() throws Exception {
        CloudBackEnd.Account a = cloud.addAccount("ann@example.com", "secret1");
        // The assertions read these seeded values back from the stored user: the goal as the
        // target step and the name as the nickname.
        a.goal = 9000;
        a.name = "Ann";
        a.height = 165;
        LoginActivity login = signIn("ann@example.com", "secret1");
        waitFor(() -> next(login) != null);
        assertTrue(opened(login, BandingDeviceActivity.class));
        UserInfoma user = UserManager.getInstance().loadUser();
        assertEquals("Ann", user.getNickname());
        assertEquals(9000, user.getTargetStep());
        assertEquals(a.id, user.getId());
        // Password sign-in sets isLogin but not the third-party flag that isNormalLoggedIn reads.
        assertTrue(BaseApplication.dataStore.getBoolean("isLogin", false));
        assertFalse(UserManager.getInstance().isNormalLoggedIn());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chinaSignsInByPhone() throws Exception {
        // Only the route to the binding screen is checked here, with a phone number as the
        // account.
        cloud.addAccount("13800138000", "pw").goal = 8000;
        LoginActivity login = signIn("13800138000", "pw");
        waitFor(() -> next(login) != null);
        assertTrue(opened(login, BandingDeviceActivity.class));
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowTheCodesMessages() throws Exception {
        cloud.addAccount("ann@example.com", "secret1");
        LoginActivity login = signIn("ann@example.com", "wrong");
        waitFor(() -> messageDialogText() != null);
        assertEquals(login.getString(R.string.login_error_password), messageDialogText());
        // A failed sign-in must leave isLogin false.
        assertFalse(BaseApplication.dataStore.getBoolean("isLogin", false));

        // A fresh LoginActivity from the welcome screen, in the same test and with the same server
        // state.
        LoginActivity again = signIn("nobody@example.com", "x");
        // Waits for this exact text, because the earlier wrong-password dialog could still be the
        // latest one.
        waitFor(() -> again.getString(R.string.login_error_no_account).equals(messageDialogText()));
        assertEquals(again.getString(R.string.login_error_no_account), messageDialogText());
        // The failure must not start any activity.
        assertEquals(null, next(again));
    }
}

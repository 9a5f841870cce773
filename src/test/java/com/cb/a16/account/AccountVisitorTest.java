/*
 * Checks the visitor entry on the sign-in screen: one click opens the profile screen, finishes
 * sign-in, stores a local user that is not a normal account, sets the signed-in flag and sends no
 * request to the back end.
 */
package com.cb.a16.account;

import static org.junit.Assert.*;

import com.cb.a16.base.BaseApplication;
import com.cb.wristband.activity.SelfInfoActivity;
import com.norrifen.app.a19.R;
import com.norrifen.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visitor entry, a local user and no server. */
@RunWith(RobolectricTestRunner.class)
public class AccountVisitorTest extends AccountTestBase {

    @Test
    public void visitorGoesToProfileWithoutTheServer() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ll_fast);
        assertTrue(opened(login, SelfInfoActivity.class));
        assertTrue(login.isFinishing());
        // isNormal is false here, unlike the NormalUserStorage user that signedIn sets up for the
        // other tests.
        assertFalse(UserManager.getInstance().isNormal());
        assertTrue(BaseApplication.dataStore.getBoolean("isLogin", false));
        // An empty request list shows the visitor path never reaches the server.
        assertEquals(0, cloud.requests.size());
    }
}

/*
 * Checks that the QQ and WeChat buttons on the sign-in screen, with neither app present, start no
 * screen, keep sign-in open, send nothing to the back end and leave the signed-in flag unset.
 */
package com.cb.a16.account;

import static org.junit.Assert.*;

import com.cb.a16.base.BaseApplication;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QQ and WeChat sign-in with neither app on the phone: nothing signs in, no screen opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountThirdPartyTest extends AccountTestBase {

    @Test
    public void qqAndWechatWithoutTheirAppsStayOnSignIn() throws Exception {
        // Each button gets a fresh sign-in screen so one click's effects cannot mask the other's.
        for (int button : new int[] {R.id.imgbtn_regist_qq, R.id.imgbtn_regist_wechat}) {
            LoginActivity login = start(LoginActivity.class);
            click(login, button);
            assertNull(next(login));
            assertFalse(login.isFinishing());
        }
        // No back end requests after both clicks shows neither attempt reached the server.
        assertEquals(0, cloud.requests.size());
        assertFalse(BaseApplication.dataStore.getBoolean("isLogin", false));
    }
}

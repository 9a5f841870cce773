package com.cb.a16.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cb.a16.base.BaseApplication;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: QQ and WeChat sign-in with neither app on the phone: nothing signs in, no screen opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountThirdPartyTest extends AccountTestBase {

    @Test
    public void qqWithoutTheQqAppStaysOnSignIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.imgbtn_regist_qq);
        assertNull(next(login));
        assertFalse(login.isFinishing());
        assertEquals(0, cloud.requests.size());
        assertFalse(BaseApplication.dataStore.getBoolean("isLogin", false));
    }

    @Test
    public void wechatWithoutTheWechatAppStaysOnSignIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.imgbtn_regist_wechat);
        assertNull(next(login));
        assertEquals(0, cloud.requests.size());
        assertFalse(BaseApplication.dataStore.getBoolean("isLogin", false));
    }
}

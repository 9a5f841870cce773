package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cb.a16.account.AccountTestBase;
import com.cb.a16.account.ChangePwdActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.UserInfoma;
import com.norrifen.app.a19.R;
import com.norrifen.user.NormalUserStorage;
import com.norrifen.user.UserManager;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import standin.CloudBackEnd;

/** Issue 9 job 1: the Me screen (as the menu's avatar opens it) shows the user and leads to its rows. */
@RunWith(RobolectricTestRunner.class)
public class MeScreenTest extends AccountTestBase {

    /** A signed-in phone/e-mail user the back end knows. */
    static CloudBackEnd.Account signIn(CloudBackEnd cloud, boolean thirdParty) {
        CloudBackEnd.Account a = cloud.addAccount("ann@example.com", "pw");
        UserManager.getInstance().setStorage(new NormalUserStorage());
        ((NormalUserStorage) UserManager.getInstance().getStorage()).setLoggedIn(thirdParty);
        UserInfoma user = new UserInfoma();
        user.setId(a.id);
        user.setNickname("Ann");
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

    static MeActivity openMe() {
        return start(MeActivity.class, new Intent(BaseApplication.getInstance(), MeActivity.class));
    }

    @Test
    public void showsTheUserAndOpensEachRow() throws Exception {
        signIn(cloud, false);
        MeActivity me = openMe();
        assertEquals("Ann", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("30 " + me.getString(R.string.years_old), ((TextView) me.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(me.getString(R.string.has_login), ((TextView) me.findViewById(R.id.txt_reg)).getText().toString());
        click(me, R.id.rl_myinfo);
        assertTrue(opened(me, SelfInfoActivity.class));
        click(me, R.id.rl_bangding);
        assertTrue(opened(me, BandingDeviceActivity.class));
        click(me, R.id.rl_modify_password);
        assertTrue(opened(me, ChangePwdActivity.class));
        click(me, R.id.rl_user_about);
        assertTrue(opened(me, AboutAppActivity.class));
    }

    @Test
    public void thirdPartyAccountCannotChangePassword() throws Exception {
        signIn(cloud, true);
        MeActivity me = openMe();
        click(me, R.id.rl_modify_password);
        click(me, R.id.image_avatar);
        assertNull(next(me));
    }
}

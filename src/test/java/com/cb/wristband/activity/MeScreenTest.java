/*
 * Checks the Me screen itself: it must show the signed-in user's name, age line and login state,
 * and each row must open its screen. openMe starts the screen with an explicit intent and is
 * shared by the other Me-screen tests.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import com.cb.a16.account.AccountTestBase;
import com.cb.a16.account.ChangePwdActivity;
import com.cb.a16.base.BaseApplication;
import com.norrifen.app.a19.R;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me screen (as the menu's avatar opens it) shows the user and leads to its rows. */
@RunWith(RobolectricTestRunner.class)
public class MeScreenTest extends AccountTestBase {

    static MeActivity openMe() {
        return start(MeActivity.class, new Intent(BaseApplication.getInstance(), MeActivity.class));
    }

    @Test
    public void showsTheUserAndOpensEachRow() throws Exception {
        signedIn();
        MeActivity me = openMe();
        assertEquals("Ann", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        // The age line is the number of years followed by the years_old string; its value depends
        // on the birthday signedIn stores.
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
}

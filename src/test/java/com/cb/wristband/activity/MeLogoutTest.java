/*
 * Checks logout from the Me screen: a bound band is saved first, so clearing it can be seen. The
 * logout button's dialog must be confirmed before LoginActivity opens with the account name
 * prefilled and the Me screen finishes. Afterwards the login flag, the user's nickname and the
 * band address must all be cleared.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.cb.a16.account.AccountTestBase;
import com.cb.a16.account.LoginActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.norrifen.app.a19.R;
import com.norrifen.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logout after confirming; login, user and band are cleared, sign-in opens with the name. */
@RunWith(RobolectricTestRunner.class)
public class MeLogoutTest extends AccountTestBase {

    @Test
    public void confirmedLogoutClearsAndOpensSignIn() throws Exception {
        signedIn();
        BoundDevice.getInstance().saveBoundDevice(new BoundDevice("AA:BB:CC:DD:EE:FF", "A16"));
        MeActivity me = MeScreenTest.openMe();
        click(me, R.id.imgbtn_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(me.getString(R.string.modify_success_message),
                ((TextView) confirm.findViewById(R.id.tv_confirm_message)).getText().toString());
        // As in the other confirm dialogs, the button with this id confirms.
        confirm.findViewById(R.id.btn_punch_confirm_negative).performClick();
        Intent login = next(me);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("ann@example.com", login.getStringExtra("name"));
        assertTrue(me.isFinishing());
        // The default passed is true, so a missing key fails the check as well as a stored true.
        assertFalse(BaseApplication.dataStore.getBoolean("isLogin", true));
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().loadUser().getNickname()));
        assertTrue(TextUtils.isEmpty(BoundDevice.getInstance().getAddress()));
    }
}

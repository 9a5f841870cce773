/*
 * Robolectric tests of the change-password screen, reached from MeActivity after signedIn(). One
 * test submits the right current password and expects the success toast and the new password's MD5
 * on the server. The other submits a wrong one and expects the failure dialog, with the stored
 * hash left unchanged.
 */
package com.cb.a16.account;

import static org.junit.Assert.*;

import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.wristband.activity.MeActivity;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CloudBackEnd;

/** Change password from the Me screen; a wrong current password is refused. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangePwdTest extends AccountTestBase {

    /**
     * Shared setup: the modify-password row must open ChangePwdActivity, which is then started for
     * the test itself.
     */
    private ChangePwdActivity open() {
        signedIn();
        MeActivity me = start(MeActivity.class, new Intent(BaseApplication.getInstance(), MeActivity.class));
        click(me, R.id.rl_modify_password);
        assertTrue(opened(me, ChangePwdActivity.class));
        return start(ChangePwdActivity.class);
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        ChangePwdActivity change = open();
        // confirm_password_edtiext takes the current password; the assertions imply that the
        // signed-in account's password is pw.
        type(change, R.id.confirm_password_edtiext, "pw");
        type(change, R.id.new_password_edittext, "new");
        click(change, R.id.submit_change_pwd_button);
        // The toast is checked only once the screen is finishing.
        waitFor(change::isFinishing);
        assertEquals(change.getString(R.string.account_change_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals(CloudBackEnd.md5("new"), cloud.account("ann@example.com").password);
    }

    @Test
    public void wrongCurrentPasswordShowsTheFailure() throws Exception {
        ChangePwdActivity change = open();
        type(change, R.id.confirm_password_edtiext, "guess");
        type(change, R.id.new_password_edittext, "new");
        click(change, R.id.submit_change_pwd_button);
        waitFor(() -> messageDialogText() != null);
        assertEquals(change.getString(R.string.account_change_pwd_fail), messageDialogText());
        // The stored hash is still the MD5 of pw, so the refused request left the account
        // unchanged.
        assertEquals(CloudBackEnd.md5("pw"), cloud.account("ann@example.com").password);
    }
}

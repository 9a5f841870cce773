/*
 * Drives the password-reset screens end to end against the local CloudBackEnd. Each test seeds an
 * account or leaves it out, fills the form through the base class helpers, and waits for the back
 * end's reply. It then checks the screen the app moves to and the stored password hash. The phone
 * tests run under the zh-rCN qualifier and the e-mail test under the default locale, and with
 * these the same forget-password link opens ResetPwdActivity or EmailResetPwdActivity.
 */
package com.cb.a16.account;

import static org.junit.Assert.*;

import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.CloudBackEnd;

/** Phone password reset (/sms/get, /sms/check, /user/reset_password) and e-mail reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountResetTest extends AccountTestBase {

    @Test
    @Config(qualifiers = "zh-rCN")
    public void phoneResetThroughTheSmsCode() throws Exception {
        String phone = "13800138000";
        cloud.addAccount(phone, "old");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.textview_forget_password);
        assertTrue(opened(login, ResetPwdActivity.class));
        // The reset screen is started on a fresh intent, not the recorded one, since opened only
        // checks the requested target; so it runs without any extras from the login screen.
        ResetPwdActivity reset = start(ResetPwdActivity.class);
        type(reset, R.id.edt_phone, phone);
        click(reset, R.id.reset_btn);
        // The code exists only once the back end has handled the request on its own thread, so the
        // test polls until a code is recorded for this number before typing it.
        waitFor(() -> cloud.lastCode(phone) != null);
        type(reset, R.id.edt_code, cloud.lastCode(phone));
        type(reset, R.id.edt_password, "new1");
        type(reset, R.id.edt_confirm_password, "new1");
        click(reset, R.id.tv_title_right);
        waitFor(() -> opened(reset, LoginActivity.class));
        assertTrue(opened(reset, LoginActivity.class));
        // The back end keeps the md5 of the password, so matching md5 of the new one shows the
        // reset reached the stored account.
        assertEquals(CloudBackEnd.md5("new1"), cloud.account(phone).password);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void unknownPhoneShowsTheCodesMessage() throws Exception {
        ResetPwdActivity reset = start(ResetPwdActivity.class);
        type(reset, R.id.edt_phone, "13700000000");
        click(reset, R.id.reset_btn);
        // No account was added for this number, so the failure reply comes back as the app's
        // message dialog; it arrives asynchronously and has to be polled for.
        waitFor(() -> messageDialogText() != null);
        assertEquals(reset.getString(R.string.user_not_exist), messageDialogText());
    }

    @Test
    public void emailResetWithTheCode() throws Exception {
        cloud.addAccount("ann@example.com", "old");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.textview_forget_password);
        assertTrue(opened(login, EmailResetPwdActivity.class));
        EmailResetPwdActivity reset = start(EmailResetPwdActivity.class);
        type(reset, R.id.reset_email_edittext, "ann@example.com");
        click(reset, R.id.reset_authCode_textview);
        waitFor(() -> cloud.lastCode("ann@example.com") != null);
        type(reset, R.id.email_register_authcode_edittext, cloud.lastCode("ann@example.com"));
        type(reset, R.id.reset_pwd_edittext, "new2");
        type(reset, R.id.email_register_pwd_confirm, "new2");
        click(reset, R.id.register_login_textview);
        // A successful e-mail reset finishes the screen instead of opening sign-in, so the wait is
        // on isFinishing.
        waitFor(reset::isFinishing);
        assertTrue(reset.isFinishing());
        assertEquals(reset.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals(CloudBackEnd.md5("new2"), cloud.account("ann@example.com").password);
    }
}

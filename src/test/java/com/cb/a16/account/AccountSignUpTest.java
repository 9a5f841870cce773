/*
 * Covers account creation on both sign-up screens against the local CloudBackEnd: under zh-rCN the
 * sign-up link leads to the phone screen, under the default locale to the e-mail screen. Each flow
 * requests a code and types it back from the back end's record, then enters passwords and submits.
 * It finally checks the return to sign-in and the stored md5 hash. The failure cases check that a
 * wrong code creates no account and that an edited, invalid address disables the code button.
 */
package com.cb.a16.account;

import static org.junit.Assert.*;

import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudBackEnd;

/** Phone sign-up with an SMS code (zh_CN) and e-mail sign-up with a code, then back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest extends AccountTestBase {

    private static final String PHONE = "13800138000";

    /**
     * Goes through the login screen's sign-up link so a wrong locale routing fails the assertion,
     * then starts the phone sign-up screen on its own intent.
     */
    private RegistActivity openPhoneSignUp() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_regist);
        assertTrue(opened(login, RegistActivity.class));
        return start(RegistActivity.class);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void phoneSignUpWithTheSmsCode() throws Exception {
        RegistActivity regist = openPhoneSignUp();
        type(regist, R.id.editText_account, PHONE);
        click(regist, R.id.btn_SubmitButton);
        // Waits for the send-success toast rather than the back end's record, so the code is read
        // only after the app itself has handled the reply.
        waitFor(() -> regist.getString(R.string.account_send_success).equals(ShadowToast.getTextOfLatestToast()));
        type(regist, R.id.editText_code, cloud.lastCode(PHONE));
        type(regist, R.id.editText_password, "pw123");
        // The confirmation differs by one character, so this first submit must fail locally with
        // the mismatch toast before anything reaches the back end.
        type(regist, R.id.editText_confirmpassword, "pw124");
        click(regist, R.id.tv_right);
        // a local error leaves the form usable: no modal dialog over it
        assertEquals(regist.getString(R.string.inputnotsame), ShadowToast.getTextOfLatestToast());
        // The check accepts either no dialog at all or a latest dialog that is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        type(regist, R.id.editText_confirmpassword, "pw123");
        click(regist, R.id.tv_right);
        waitFor(() -> opened(regist, LoginActivity.class));
        assertTrue(opened(regist, LoginActivity.class));
        assertEquals(CloudBackEnd.md5("pw123"), cloud.account(PHONE).password);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void wrongCodeShowsTheCodesMessage() throws Exception {
        RegistActivity regist = openPhoneSignUp();
        type(regist, R.id.editText_account, PHONE);
        click(regist, R.id.btn_SubmitButton);
        waitFor(() -> cloud.lastCode(PHONE) != null);
        // Picks whichever of two fixed codes differs from the issued one, so the submitted code is
        // always wrong: an issued "000000" leads to "111111" being typed, any other issued code
        // leads to "000000".
        type(regist, R.id.editText_code, "000000".equals(cloud.lastCode(PHONE)) ? "111111" : "000000");
        type(regist, R.id.editText_password, "pw");
        type(regist, R.id.editText_confirmpassword, "pw");
        click(regist, R.id.tv_right);
        waitFor(() -> messageDialogText() != null);
        assertEquals(regist.getString(R.string.msg_err), messageDialogText());
        // A rejected code must leave no account behind.
        assertNull(cloud.account(PHONE));
    }

    @Test
    public void anEmailEditedToAnInvalidOneCannotGetACode() throws Exception {
        EmailRegisterActivity reg = start(EmailRegisterActivity.class);
        type(reg, R.id.email_register_edittext, "eve@example.com");
        // A valid address is typed first, then an invalid one, so the button state must follow
        // later edits and not just the first valid input.
        type(reg, R.id.email_register_edittext, "eve@example");
        assertFalse(reg.findViewById(R.id.send_authCode_textview).isEnabled());
    }

    @Test
    public void emailSignUpWithTheCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_regist);
        // Without the zh-rCN qualifier the same sign-up link opens the e-mail screen instead of
        // the phone one.
        assertTrue(opened(login, EmailRegisterActivity.class));
        EmailRegisterActivity reg = start(EmailRegisterActivity.class);
        type(reg, R.id.email_register_edittext, "eve@example.com");
        click(reg, R.id.send_authCode_textview);
        waitFor(() -> cloud.lastCode("eve@example.com") != null);
        type(reg, R.id.email_register_authcode_edittext, cloud.lastCode("eve@example.com"));
        type(reg, R.id.email_register_pwd_edittext, "pw9");
        type(reg, R.id.email_register_pwd_confirm, "pw9");
        click(reg, R.id.register_login_textview);
        waitFor(() -> opened(reg, LoginActivity.class));
        assertTrue(opened(reg, LoginActivity.class));
        assertEquals(CloudBackEnd.md5("pw9"), cloud.account("eve@example.com").password);
    }
}

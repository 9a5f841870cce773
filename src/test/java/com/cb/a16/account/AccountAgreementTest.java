/*
 * Robolectric test that walks from the e-mail sign-up screen to the agreement page. It checks the
 * WebView's last loaded URL, that this URL really serves text containing "User agreement", and
 * that the back arrow finishes the page.
 */
package com.cb.a16.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The user agreement page, opened from e-mail sign-up, loads the back end's page; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AccountAgreementTest extends AccountTestBase {

    @Test
    public void agreementShowsTheServersPageAndBackCloses() throws Exception {
        EmailRegisterActivity reg = start(EmailRegisterActivity.class);
        click(reg, R.id.email_register_agree_usage_agreement);
        assertTrue(opened(reg, UserAgreementActivity.class));
        // The helper starts the agreement activity itself; the assertion above only confirmed that
        // sign-up asked for it.
        UserAgreementActivity page = start(UserAgreementActivity.class);
        WebView web = page.findViewById(R.id.wv_protocol);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://www.vendor.example/about/e_agreement.html", url);
        // Opens a real connection, so this test needs network access to that host.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("User agreement"));
        }
        // a page still loading is no failure
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        // A partial progress of 40 must not produce any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(page, R.id.img_title_left);
        assertTrue(page.isFinishing());
    }
}

/*
 * Checks the About screen after an update check: it shows the installed version "1.0", shows the
 * update button, and names the newer "2.0.0" the back end published. The row with id
 * about_support_market must open UserAgreementActivity.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.cb.a16.account.AccountTestBase;
import com.cb.a16.account.UserAgreementActivity;
import com.cb.a16.bean.ApkUpdateInfo;
import com.cb.a16.update.UpdateManager;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About shows the version, offers the update the back end published, opens the agreement. */
@RunWith(RobolectricTestRunner.class)
public class MeAboutTest extends AccountTestBase {

    @Test
    public void showsVersionAndTheNewerOne() throws Exception {
        cloud.setAppVersion(99, "2.0.0", new byte[] {1, 2, 3});
        // The check finishes asynchronously; the screen is opened only once ApkUpdateInfo holds
        // code 99, so the button is already visible when it is built.
        new UpdateManager(app).checkUpdate(1);
        waitFor(() -> ApkUpdateInfo.getInstance().getApkLatestVerCode() == 99);
        AboutAppActivity about = start(AboutAppActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_app_version_value)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_app_update_btn).getVisibility());
        assertTrue(((TextView) about.findViewById(R.id.about_app_new_version)).getText().toString().contains("2.0.0"));
        click(about, R.id.about_support_market);
        assertTrue(opened(about, UserAgreementActivity.class));
    }
}

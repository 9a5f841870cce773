/*
 * Checks the app update path end to end without a base class: setUp publishes version 99 with
 * known APK bytes on a CloudBackEnd and waits for UpdateManager to record it. A successful
 * download must fill the percent view to 100, write the bytes to OneBand.apk and start an install
 * intent. A download that fails must show a toast and start nothing. The back end is stopped after
 * each test.
 */
package com.cb.wristband.activity;

import static com.cb.wristband.activity.UpdateTestSupport.app;
import static com.cb.wristband.activity.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cb.a16.bean.ApkUpdateInfo;
import com.cb.a16.update.UpdateManager;
import com.cb.ecg.view.PercentView;
import com.cb.health.utils.Constants;
import com.norrifen.app.a19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.CloudBackEnd;

/** App update check, APK download with its percent, install through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
    private CloudBackEnd cloud;
    private final byte[] apk = "apk bytes of version 9.9".getBytes();

    @Before
    public void setUp() throws Exception {
        UpdateTestSupport.mountStorage();
        cloud = new CloudBackEnd().start().useAsProxy();
        cloud.setAppVersion(99, "9.9", apk);
        new UpdateManager(app()).checkUpdate(1);
        // Waits up to 10 seconds so every test starts from a known newer version; the About button
        // depends on it.
        assertTrue(waitFor(() -> ApkUpdateInfo.getInstance().getApkLatestVerCode() == 99, 10000));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Reports whether the APK info change was broadcast at any point, by scanning all broadcast
     * intents the application has sent.
     */
    private boolean announced() {
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (Constants.ACTION_APK_INFO_CHANGED.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private View aboutUpdateButton() {
        // Builds a fresh About screen and asserts the update button is visible, which holds only
        // once setUp has found the newer version.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        View button = about.findViewById(R.id.about_app_update_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        return button;
    }

    @Test
    public void newerVersionDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        assertTrue(announced());
        aboutUpdateButton().performClick();
        // The percent view is taken from the download dialog at the moment of the click and
        // checked only after the install has started.
        PercentView percent = ShadowDialog.getLatestDialog().findViewById(R.id.pview);
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.norrifen.app.a19.fileprovider/apk/OneBand.apk", install.getData().toString());
        // The read grant lets the installer open the FileProvider URI; without it the APK could
        // not be read.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(100, percent.getPercent());
        assertArrayEquals(apk, Files.readAllBytes(new File(Constants.apkDir, "OneBand.apk").toPath()));
    }

    @Test
    public void failedDownloadIsReportedAndNothingIsInstalled() {
        View button = aboutUpdateButton();
        // The button is fetched while the back end is up; stopping it just before the click makes
        // the download fail.
        cloud.stop();
        button.performClick();
        String failed = app().getString(R.string.apk_download_failed);
        assertTrue(waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Nothing is installed after a failed download.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}

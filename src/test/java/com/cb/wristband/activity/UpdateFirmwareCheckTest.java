/*
 * Checks that the app's firmware check finds the version the CloudBackEnd publishes for the bound
 * band, downloads it only when it is newer than the band's, and that DeviceUpdateActivity then
 * shows or hides its update button. setUp gives every test a connected band and a stored bound
 * device both at V1.0, and tearDown destroys any update screen, stops the band and stops the back
 * end. check() is the shared path: publish, run checkBleUpdate, wait until BleUpdateInfo holds the
 * published version, assert whether a download happened, then open the update screen.
 * newerFirmwareIsDownloadedAndOffered takes its own path through the device page instead.
 */
package com.cb.wristband.activity;

import static com.cb.wristband.activity.UpdateTestSupport.app;
import static com.cb.wristband.activity.UpdateTestSupport.bindBand;
import static com.cb.wristband.activity.UpdateTestSupport.waitFor;
import static com.cb.wristband.activity.UpdateTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cb.a16.bean.BleUpdateInfo;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.BleUpdateUtils;
import com.norrifen.app.a19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.CloudBackEnd;
import standin.Wristband;

/** The firmware check reads ble_version_multi.xml for the band's model. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFirmwareCheckTest {
    private CloudBackEnd cloud;
    private Wristband band;
    /**
     * Set by check() or by a test; JUnit makes a new instance per test, so it stays null in a test
     * that opens no update screen, and tearDown skips it then.
     */
    private ActivityController<DeviceUpdateActivity> controller;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudBackEnd().start().useAsProxy();
        // Both the band and the stored bound device start at V1.0; twoDigitPartIsNewer changes
        // both before its check.
        band = bindBand("V1.0");
    }

    @After
    public void tearDown() {
        // Null also when a test failed before it opened the update screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        band.stopAdvertising();
        cloud.stop();
    }

    private DeviceUpdateActivity check(String published) throws Exception {
        // The payload is 64 zero bytes in one zip entry; these tests look only at the version and
        // at whether it was downloaded, never at the content.
        cloud.setFirmware("A19A", "A19_A", published, zip("fw.bin", new byte[64]));
        BleManager.getInstance(app()).checkBleUpdate();
        // Waiting for the published version first makes sure the check has finished before the
        // download is judged. The next assertion then expects a download only when the version
        // differs: for V1.0, waitFor must run out its 1.5 s and return false; for V1.10 it must
        // return true.
        assertTrue(waitFor(() -> published.equals(BleUpdateInfo.getInstance().getBleLatestVer()), 10000));
        // a newer firmware is downloaded at once
        assertEquals(!"V1.0".equals(published), waitFor(BleUpdateUtils::isBleUpdateDownloaded, 1500));
        // No haveNewVersion extra is given, unlike UpdateFirmwareTransferTest.startUpdate, so
        // whether the button shows comes from what the check left behind.
        controller = Robolectric.buildActivity(DeviceUpdateActivity.class,
                new Intent(app(), DeviceUpdateActivity.class)).setup();
        return controller.get();
    }

    /** A newer firmware marks the device page; its update row opens the update screen with the offer. */
    @Test
    public void newerFirmwareIsDownloadedAndOffered() throws Exception {
        // The device page is already open when the check runs, so the heartIcon wait below shows
        // the open page reacting to the finished download.
        ActivityController<DeviceActivity> page = Robolectric.buildActivity(DeviceActivity.class).setup();
        DeviceActivity device = page.get();
        cloud.setFirmware("A19A", "A19_A", "V1.2", zip("fw.bin", new byte[64]));
        BleManager.getInstance(app()).checkBleUpdate();
        assertTrue(waitFor(BleUpdateUtils::isBleUpdateDownloaded, 10000));
        assertTrue(waitFor(() -> device.heartIcon.getVisibility() == View.VISIBLE, 1000));
        device.findViewById(R.id.rl_band_update).performClick();
        // Robolectric only records the started intent; the test builds the update screen from it
        // itself, after destroying the device page.
        Intent open = shadowOf(device).getNextStartedActivity();
        page.pause().stop().destroy();
        controller = Robolectric.buildActivity(DeviceUpdateActivity.class, open).setup();
        DeviceUpdateActivity screen = controller.get();
        assertTrue(screen.findViewById(R.id.update_btn).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_btn).getVisibility());
        // Only the end of the label is checked, so whatever text the string resource puts before
        // the version does not matter.
        assertTrue(((TextView) screen.findViewById(R.id.new_version_label)).getText().toString().endsWith("V1.2"));
    }

    /** Versions compare part by part as numbers: V1.10 is newer than V1.9. */
    @Test
    public void twoDigitPartIsNewer() throws Exception {
        band.firmware = "V1.9";
        BoundDevice bound = BoundDevice.getInstance();
        bound.setVersion("V1.9");
        // The version must be saved as well as set, so that the check and the screen see V1.9 and
        // not the V1.0 that bindBand stored.
        bound.saveBoundDevice(bound);
        // Part by part, V1.10 against V1.9 compares 1 = 1 and then 10 > 9, so it is newer;
        // compared as text, "1.10" sorts before "1.9" and no update would be offered.
        DeviceUpdateActivity screen = check("V1.10");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_btn).getVisibility());
    }

    @Test
    public void sameFirmwareIsNotOffered() throws Exception {
        // The same version is published, so check() has already asserted that nothing was
        // downloaded within 1.5 s.
        DeviceUpdateActivity screen = check("V1.0");
        assertEquals(View.GONE, screen.findViewById(R.id.update_btn).getVisibility());
        assertEquals(app().getString(R.string.update_latest_instruction),
                ((TextView) screen.findViewById(R.id.update_instructions)).getText().toString());
    }
}

/*
 * Checks that the update screen carries a downloaded firmware image to the Bootloader and that the
 * band comes back running it. setUp publishes V1.2 as a zip of 1500 seeded random bytes, binds a
 * V1.0 band, installs its bootloader and waits until the app has downloaded the zip, so every test
 * starts with an update pending. startUpdate opens DeviceUpdateActivity with haveNewVersion,
 * clicks the update button and waits until the band is in its bootloader after a first 0x0F
 * command. The three tests cover a full transfer followed by a reconnect, a band already stuck in
 * its bootloader, and a refused transfer that is retried and then reported.
 */
package com.cb.wristband.activity;

import static com.cb.wristband.activity.UpdateTestSupport.app;
import static com.cb.wristband.activity.UpdateTestSupport.bindBand;
import static com.cb.wristband.activity.UpdateTestSupport.waitFor;
import static com.cb.wristband.activity.UpdateTestSupport.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import standin.Bootloader;
import standin.CloudBackEnd;
import standin.Wristband;

/** The firmware update screen sends the new firmware to the band's bootloader. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFirmwareTransferTest {
    private CloudBackEnd cloud;
    private Wristband band;
    private Bootloader bootloader;
    /**
     * Filled in setUp from seed 7, so every run sends the same bytes, and the bootloader's copy
     * can be compared byte for byte.
     */
    private final byte[] firmware = new byte[1500];
    private ActivityController<DeviceUpdateActivity> controller;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(firmware);
        cloud = new CloudBackEnd().start().useAsProxy();
        // Unlike the zeros in the check test, random content lets assertArrayEquals show that the
        // image arrived unchanged and in order.
        cloud.setFirmware("A19A", "A19_A", "V1.2", zip("A19_A_V1.2.bin", firmware));
        band = bindBand("V1.0");
        // Must follow bindBand, which installs the band: install() reads the band's bootloader
        // address from it.
        bootloader = new Bootloader(band, "V1.2").install();
        BleManager.getInstance(app()).checkBleUpdate();
        assertTrue(waitFor(BleUpdateUtils::isBleUpdateDownloaded, 10000));
        // The condition never holds, so this just runs the looper and the services for 300 ms
        // after the download, letting follow-up work settle; the false result is ignored.
        waitFor(() -> false, 300);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        band.stopAdvertising();
        cloud.stop();
    }

    /** The device page opens the screen; the update button starts download, 0x0F, scan and transfer. */
    private DeviceUpdateActivity startUpdate() {
        Intent intent = new Intent(app(), DeviceUpdateActivity.class).putExtra("haveNewVersion", true);
        controller = Robolectric.buildActivity(DeviceUpdateActivity.class, intent).setup();
        DeviceUpdateActivity screen = controller.get();
        View button = screen.findViewById(R.id.update_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The command log is cleared just before the click, so commandCodes().get(0) is the first
        // command the click caused.
        band.clearCommands();
        button.performClick();
        assertTrue(waitFor(band::isInBootloader, 10000));
        // 0x0F must come first, so no other command reaches the band between the click and its
        // entering the bootloader.
        assertEquals(0x0F, band.commandCodes().get(0).intValue());
        return screen;
    }

    @Test
    public void firmwareReachesTheBootloaderAndTheBandComesBack() {
        DeviceUpdateActivity screen = startUpdate();
        // Bootloader sets firmware only after a validation in which both size and CRC match, so a
        // non-null value means a complete transfer.
        assertTrue(waitFor(() -> bootloader.firmware != null, 20000));
        assertArrayEquals(firmware, bootloader.firmware);
        assertEquals(100, screen.percentView.getPercent());
        // the band restarts as itself with the new firmware; the app reconnects and sends its settings again
        String done = app().getString(R.string.dfu_SUCCESSFUL);
        // All three must hold in the same check within 30 s: the app connected again, at least one
        // 0x36 command received by the band, and the success toast as the latest one.
        assertTrue(waitFor(() -> BleManager.getInstance(app()).isDeviceReady() && !band.commands(0x36).isEmpty()
                && done.equals(ShadowToast.getTextOfLatestToast()), 30000));
        // band.firmware becomes V1.2 only through leaveBootloader, which Bootloader calls on the
        // activate command.
        assertEquals("V1.2", band.firmware);
        assertEquals("V1.2", BoundDevice.getInstance().getVersion());
        // With no newer version left, the progress dialog is closed and the button is hidden.
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.update_btn).getVisibility());
    }

    /** A band left in its bootloader: a scan finds "...-OTA" at MAC+0x11 and opens the screen in OTA mode. */
    @Test
    public void bandLeftInItsBootloaderIsRescued() {
        // The band is already in its bootloader, so nothing is clicked: the intent gives the
        // bootloader's address and ota=true, and the screen starts the transfer from that.
        band.enterBootloader();
        Intent intent = new Intent(app(), DeviceUpdateActivity.class)
                .putExtra("address", band.bootloaderAddress()).putExtra("ota", true);
        controller = Robolectric.buildActivity(DeviceUpdateActivity.class, intent).setup();
        // The band leaving its bootloader and the app being ready again together mark the end of
        // the rescue; the image is compared after that.
        assertTrue(waitFor(() -> !band.isInBootloader() && BleManager.getInstance(app()).isDeviceReady(), 30000));
        assertArrayEquals(firmware, bootloader.firmware);
        assertEquals("V1.2", BoundDevice.getInstance().getVersion());
    }

    @Test
    public void refusedTransferIsRetriedTwiceThenReported() {
        // Status 5 makes every validation fail, whatever was received.
        bootloader.failStatus = 5;
        DeviceUpdateActivity screen = startUpdate();
        String failed = app().getString(R.string.connection_fail);
        assertTrue(waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 30000));
        // Each start command counts as one attempt: the first transfer plus the two retries named
        // in the test.
        assertEquals(3, bootloader.attempts);
        // No validation succeeded, so the bootloader kept nothing, and the stored version below
        // stays V1.0.
        assertNull(bootloader.firmware);
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("V1.0", BoundDevice.getInstance().getVersion());
    }
}

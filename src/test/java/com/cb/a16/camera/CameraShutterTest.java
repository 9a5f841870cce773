/*
 * Exercises the camera feature end to end. setUp registers a back camera with zoom and focus modes
 * in Robolectric's camera shadow and binds a band. The test opens the camera screen from the
 * device page and takes one picture with the on-screen button and one with the band's shutter. It
 * then taps to focus, opens the viewer from the thumbnail, and checks that closing the screen
 * takes the band out of camera mode. Every wait polls the camera screen's or the band's state for
 * up to five seconds.
 */
package com.cb.a16.camera;

import static com.cb.wristband.activity.UpdateTestSupport.app;
import static com.cb.wristband.activity.UpdateTestSupport.bindBand;
import static com.cb.wristband.activity.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.cb.wristband.activity.DeviceActivity;
import com.norrifen.app.a19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.ArrayList;

import standin.Wristband;

/** The camera screen takes pictures by its button and by the band's shutter, the viewer shows them. */
@RunWith(RobolectricTestRunner.class)
public class CameraShutterTest {
    private Wristband band;

    @Before
    public void setUp() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 has to be registered before Camera.open(0) below can return a camera.
        ShadowCamera.addCameraInfo(0, back);
        // the phone's back camera: zoom and continuous focus, as phones have
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.set("zoom-supported", "true");
        p.set("max-zoom", "30");
        p.set("zoom", "0");
        shadowOf(p).setSupportedFocusModes("auto", "continuous-picture");
        camera.release();
        band = bindBand("V1.0");
    }

    @After
    public void tearDown() {
        // Stops the band's advertising once the test ends.
        band.stopAdvertising();
    }

    private ArrayList<File> pictures() {
        // listImageFiles can return null before anything is saved, which is why the first wait
        // checks for null.
        return ImageFiles.listImageFiles(CameraActivity.saveDir.getAbsolutePath());
    }

    @Test
    public void buttonAndBandShutterSavePicturesThatTheViewerShows() {
        // the device page's camera row (the camera permission is granted)
        ActivityController<DeviceActivity> page = Robolectric.buildActivity(DeviceActivity.class).setup();
        page.get().findViewById(R.id.rl_camera_set).performClick();
        // The device page's intent is reused to start the camera screen, so whatever it put in the
        // intent reaches CameraActivity.
        Intent start = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), start.getComponent().getClassName());
        page.pause().stop().destroy();
        // Commands sent while the device page was open are cleared, so the final 0x2E check sees
        // only those sent after the camera screen started.
        band.clearCommands();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, start).setup();
        CameraActivity camera = controller.get();
        // The band has to be in camera mode before its shutter is pressed below.
        assertTrue(waitFor(() -> band.cameraMode, 5000));
        assertTrue(shadowOf(camera.camera).isPreviewing());

        camera.findViewById(R.id.captureButton).performClick();
        // Each capture must both add a file and clear the capturing flag, so the band's press
        // starts from an idle camera and the count moves from 1 to 2.
        assertTrue(waitFor(() -> pictures() != null && pictures().size() == 1 && !camera.capturing, 5000));
        band.pressShutter();
        assertTrue(waitFor(() -> pictures().size() == 2 && !camera.capturing, 5000));
        assertTrue(pictures().get(0).getName().endsWith(".jpg"));
        assertEquals(View.VISIBLE, camera.thumbnailView.getVisibility());

        // a tap focuses there
        camera.touchControlView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A down and an up at the same point 10 ms apart form a tap, which must request auto
        // focus.
        camera.touchControlView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(shadowOf(camera.camera).hasRequestedAutoFocus());

        camera.thumbnailView.performClick();
        // The thumbnail click's intent is taken and used to build the real viewer.
        Intent open = shadowOf(camera).getNextStartedActivity();
        PictureActivity viewer = Robolectric.buildActivity(PictureActivity.class, open).setup().get();
        // The viewer fills its file list and views asynchronously, so the wait covers both before
        // the count is checked.
        assertTrue(waitFor(() -> viewer.files != null && viewer.activeViews.size() > 0, 5000));
        assertEquals(2, viewer.files.size());

        controller.pause().stop().destroy();
        // Destroying the camera screen must take the band out of camera mode, and at least one
        // 0x2E command must have been sent along the way.
        assertTrue(waitFor(() -> !band.cameraMode, 5000));
        assertFalse(band.commands(0x2E).isEmpty());
    }
}

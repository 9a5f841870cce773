/*
 * Runs a full-screen photo screen on the android.hardware.Camera API, preferring the back camera
 * and letting the user switch to the front one. onCreate binds views, reads the screen size and
 * camera list, wires listeners, registers a broadcast receiver and writes a two-byte BLE payload.
 * The lifecycle and surface callbacks open and release the single shared camera field: onStart and
 * surfaceCreated go through startPreview, while onStop, surfaceDestroyed and onDestroy go through
 * releaseCamera. Opening a camera picks picture and preview sizes from the screen dimensions, then
 * sets rotation and display orientation and starts the preview. Focus, zoom and capture go through
 * focusAt, setZoom and takePhoto, and the camera reports back through the callback interfaces this
 * class implements.
 */
package com.cb.a16.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.cb.a16.R;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * configureCamera and configureCameraWithFocus register this activity for the autofocus-move,
 * error, preview and zoom callbacks, focusAt registers it for autofocus results, and initData
 * makes it the SurfaceHolder callback. onFaceDetection and onPreviewFrame have empty bodies.
 */
public class CameraActivity extends AppCompatActivity implements
        SurfaceHolder.Callback,
        Camera.AutoFocusCallback,
        Camera.AutoFocusMoveCallback,
        Camera.ErrorCallback,
        Camera.FaceDetectionListener,
        Camera.OnZoomChangeListener,
        Camera.PreviewCallback {
    /**
     * Subfolder name under the public DCIM directory; initData combines the two into saveDir.
     */
    public static String dirName = "Camera";

    Handler handler = new Handler();

    private SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;

    private ImageView switchCameraView;

    ViewPropertyAnimator animator;

    private CameraCaptureView captureButton;

    View panelView;

    /**
     * Screen width divided by the camera's max zoom level (at least 1), recomputed on every camera
     * configuration; for example, a 1080 px wide screen with max zoom 30 gives 36 px per level.
     */
    int zoomStep;

    float zoomRatio;

    int zoomLevel;

    /**
     * Cleared by takePhoto when no camera is open and by onError, so a failed capture does not
     * leave the flag set.
     */
    boolean capturing;

    SeekBar zoomSeekBar;

    /**
     * Byte threshold for hasEnoughMemory, which requires 1.5 times this, that is 15,000,000 bytes,
     * of unclaimed heap.
     */
    long minFreeMemory = 10000000L;

    CameraTouchControlView touchControlView;

    float density;

    Camera camera;

    CircleImageView thumbnailView;

    private int screenWidth;
    private int screenHeight;

    /**
     * One CameraInfo per camera id. A list position equals the id passed to Camera.open, so the
     * indexes returned by findBackCameraIndex and findFrontCameraIndex can be opened directly.
     */
    private ArrayList cameraInfos = new ArrayList<>();

    private SimpleDateFormat dateFormat;

    /**
     * Reused by onAutoFocusMoving to hold the indicator centre, so no Point is allocated per
     * callback.
     */
    Point touchPoint = new Point();

    /**
     * Supported sizes of the current camera, refilled each time a camera is configured.
     */
    private List pictureSizes;
    private List previewSizes;


    /**
     * 0:back camera
     * 1:front camera
     */
    int cameraFacing;

    /**
     * Kept so onDestroy can unregister it; it is set to null afterwards, so the receiver is
     * unregistered only once.
     */
    private BroadcastReceiver dataReceiver;

    private static int clamp(int i, int min, int max) {
        if (i > max) {
            return max;
        }
        if (i < min) {
            return min;
        }
        return i;
    }


    /**
     * Maps a screen touch into the camera's -1000..1000 area space. The preview is portrait, so
     * the axes are swapped: screen y drives camera x, and screen x drives camera y with its sign
     * inverted. The square has side 200 times coefficient and is centred on the point, with left
     * and top clamped to [-1000, 1000]. Example on a 1080x1920 screen, touch at (540, 960):
     * locationX = 0 and locationY = 0, so coefficient 1.0 gives (-100,-100,100,100) and 1.5 gives
     * (-150,-150,150,150).
     */
    private Rect calculateFocusRect(float x, float y, float coefficient, Camera.Size previewSize) {
        int focusSize = Float.valueOf(200 * coefficient).intValue();
        int locationX = (int) (2000 * (y / (float) screenHeight) - 1000);
        int locationY = (int) (-2000 * (x / (float) screenWidth) + 1000);
        int left = clamp(locationX - focusSize / 2, -1000, 1000);
        int top = clamp(locationY - focusSize / 2, -1000, 1000);
        RectF rect = new RectF(left, top, left + focusSize, top + focusSize);
        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    Runnable autoFocusTask = new HideIndicatorRunnable(this);


    /**
     * Returns null instead of propagating when Camera.open throws. Both open methods check for
     * null, show a toast and finish.
     */
    public static Camera openCamera(int index) {
        Camera camera = null;
        try {
            camera = Camera.open(index);
        } catch (Exception e) {
        }

        return camera;
    }


    /**
     * 启动广播监听数据接收
     */
    private void startBleListening() {
        dataReceiver = new DataUpdateReceiver(this);
        IntentFilter filter = new IntentFilter("com.cb.ble.ACTION_DATA_UPDATE");
        registerReceiver(dataReceiver, filter);
        // The second byte is 0x01 here; onDestroy sends the same first byte with 0x00 after
        // unregistering the receiver.
        BleManager.getInstance(this).writeDataToBle(new byte[]{(byte) 0x2e, (byte) 0x01});
    }

    /**
     * Used for the front camera. It does the same size, zoom and rotation setup as
     * configureCameraWithFocus but leaves the focus mode unchanged. It needs initData (screen
     * size, cameraInfos) and findViews (zoomSeekBar) to have run first.
     */
    private void configureCamera(Camera camera, int cameraId) {
        pictureSizes = camera.getParameters().getSupportedPictureSizes();
        previewSizes = camera.getParameters().getSupportedPreviewSizes();


        // widest picture sizes, then the one closest to a 1.8 aspect ratio
        ArrayList<Camera.Size> maxWidthSizes = new ArrayList<>();
        // Collects every picture size that shares the largest width; for example, 4000x3000,
        // 3264x2448 and 4000x2250 leave [4000x3000, 4000x2250].
        for (int i = 0; i < pictureSizes.size(); i++) {
            Camera.Size size = (Camera.Size) pictureSizes.get(i);
            if (!maxWidthSizes.isEmpty()) {
                if (size.width > maxWidthSizes.get(0).width) {
                    maxWidthSizes.clear();
                    maxWidthSizes.add(size);
                } else if (size.width == maxWidthSizes.get(0).width) {
                    maxWidthSizes.add(size);
                }
            } else {
                maxWidthSizes.add(size);
            }
        }

        double ratio = 1.8;
        int property_w = 1;
        int property_h = 1;
        // Keeps the candidate whose width/height ratio is strictly closest to 1.8, starting from
        // 1x1 (ratio 1.0). For the list above, 4000x3000 (1.33) beats 1.0 and then 4000x2250
        // (1.78) wins. On a tie the earlier size stays.
        for (int i = 0; i < maxWidthSizes.size(); i++) {
            Camera.Size size = (Camera.Size) maxWidthSizes.get(i);
            if (Math.abs(1.0 * size.width / size.height - ratio) < Math.abs(1.0 * property_w / property_h - ratio)) {
                property_w = size.width;
                property_h = size.height;
            }
        }


        // preview size matching the screen width, closest to the screen height
        int preview_w = ((Camera.Size) previewSizes.get(previewSizes.size() - 1)).width;
        int preview_h = ((Camera.Size) previewSizes.get(previewSizes.size() - 1)).height;
        ArrayList<Camera.Size> list = new ArrayList<>();
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = (Camera.Size) previewSizes.get(i);
            if (size.height == screenWidth) {
                list.add(size);
            }
        }
        if (list.size() > 0) {
            // Preview sizes are landscape, so height is compared with the portrait screen width
            // and width with the screen height. min starts at screenHeight, so a candidate must be
            // closer than that. On 1080x1920, candidates 1920x1080 and 1440x1080 differ by 0 and
            // 480, so 1920x1080 is chosen.
            int min = screenHeight;
            for (Camera.Size size : list) {
                int diff = Math.abs(screenHeight - size.width);
                if (diff < min) {
                    preview_w = size.width;
                    preview_h = size.height;
                    min = diff;
                }
            }
        }


        Camera.Parameters parameters = camera.getParameters();
        // max(1, ...) keeps the division defined when getMaxZoom returns 0; the seek bar range
        // then ends at 0.
        zoomStep = screenWidth / Math.max(1, parameters.getMaxZoom());
        zoomSeekBar.setMax(parameters.getMaxZoom());


        // Uses the sensor mounting orientation from the cached CameraInfo as the JPEG rotation;
        // cameraId must be a valid index into cameraInfos.
        parameters.setRotation(((Camera.CameraInfo) this.cameraInfos.get(cameraId)).orientation);


        parameters.setPreviewSize(preview_w, preview_h);
        parameters.setPictureSize(property_w, property_h);

        // Pushes the chosen preview size, picture size and rotation to the camera in one call.
        camera.setParameters(parameters);

        camera.setAutoFocusMoveCallback(this);
        camera.setErrorCallback(this);
        camera.setOneShotPreviewCallback(this);
        camera.setPreviewCallback(this);
        camera.setPreviewCallbackWithBuffer(this);
        camera.setZoomChangeListener(this);
    }

    /**
     * Back-camera variant of configureCamera: the same size, zoom and rotation setup, plus
     * continuous-picture focus when the device lists it.
     */
    private void configureCameraWithFocus(Camera camera, int cameraId) {
        pictureSizes = camera.getParameters().getSupportedPictureSizes();
        previewSizes = camera.getParameters().getSupportedPreviewSizes();


        // widest picture sizes, then the one closest to a 1.8 aspect ratio
        ArrayList<Camera.Size> maxWidthSizes = new ArrayList<>();
        for (int i = 0; i < pictureSizes.size(); i++) {
            Camera.Size size = (Camera.Size) pictureSizes.get(i);
            if (!maxWidthSizes.isEmpty()) {
                if (size.width > maxWidthSizes.get(0).width) {
                    maxWidthSizes.clear();
                    maxWidthSizes.add(size);
                } else if (size.width == maxWidthSizes.get(0).width) {
                    maxWidthSizes.add(size);
                }
            } else {
                maxWidthSizes.add(size);
            }
        }

        double ratio = 1.8;
        int property_w = 1;
        int property_h = 1;
        for (int i = 0; i < maxWidthSizes.size(); i++) {
            Camera.Size size = (Camera.Size) maxWidthSizes.get(i);
            if (Math.abs(1.0 * size.width / size.height - ratio) < Math.abs(1.0 * property_w / property_h - ratio)) {
                property_w = size.width;
                property_h = size.height;
            }
        }


        // preview size matching the screen width, closest to the screen height
        int preview_w = ((Camera.Size) previewSizes.get(previewSizes.size() - 1)).width;
        int preview_h = ((Camera.Size) previewSizes.get(previewSizes.size() - 1)).height;
        ArrayList<Camera.Size> list = new ArrayList<>();
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = (Camera.Size) previewSizes.get(i);
            if (size.height == screenWidth) {
                list.add(size);
            }
        }
        if (list.size() > 0) {
            int min = screenHeight;
            for (Camera.Size size : list) {
                int diff = Math.abs(screenHeight - size.width);
                if (diff < min) {
                    preview_w = size.width;
                    preview_h = size.height;
                    min = diff;
                }
            }
        }


        Camera.Parameters parameters = camera.getParameters();
        zoomStep = screenWidth / Math.max(1, parameters.getMaxZoom());
        zoomSeekBar.setMax(parameters.getMaxZoom());


        parameters.setRotation(((Camera.CameraInfo) this.cameraInfos.get(cameraId)).orientation);
        Log.d("CameraDebug", "orientation = " + ((Camera.CameraInfo) this.cameraInfos.get(cameraId)).orientation);


        parameters.setPreviewSize(preview_w, preview_h);
        parameters.setPictureSize(property_w, property_h);

        parameters.getSupportedColorEffects();
        // Continuous-picture mode is what produces onAutoFocusMoving calls, which show the focus
        // indicator at the view centre; devices without it keep their current focus mode.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        camera.setParameters(parameters);

        camera.setAutoFocusMoveCallback(this);
        camera.setErrorCallback(this);
        camera.setOneShotPreviewCallback(this);
        camera.setPreviewCallback(this);
        camera.setPreviewCallbackWithBuffer(this);
        camera.setZoomChangeListener(this);
    }


    /**
     * With no camera open, opens one according to cameraFacing. The open methods configure the
     * camera and call back here, so the second pass takes the else branch and attaches the holder.
     * An IOException from setPreviewDisplay is logged and the preview is not started.
     */
    private void startPreview(SurfaceHolder holder) {
        if (this.camera == null) {
            if (cameraFacing == 0) {
                openBackCamera();
            } else {
                openFrontCamera();
            }
        } else {
            try {
                this.camera.setPreviewDisplay(holder);
                this.camera.startPreview();
            } catch (IOException e) {
                Logger.debug("CameraActivity", "Error while START preview for camera" + e.getMessage());
            }
        }
    }





    /**
     * Must run after setContentView, and before initData, which reads surfaceView.
     */
    private void findViews() {
        surfaceView = (SurfaceView) findViewById(R.id.cameraView);
        touchControlView = (CameraTouchControlView) findViewById(R.id.cameraTouchControlView);
        zoomSeekBar = (SeekBar) findViewById(R.id.zoomSeekBar);
        thumbnailView = (CircleImageView) findViewById(R.id.thumbnailView);
        captureButton = (CameraCaptureView) findViewById(R.id.captureButton);
        switchCameraView = (ImageView) findViewById(R.id.switchCameraView);
        panelView = findViewById(R.id.panelView);
    }

    /**
     * Caches the screen pixel size that size selection and focus mapping rely on. Picks the back
     * camera when any exists and otherwise sets cameraFacing to 1, which is also the value when
     * the list is empty.
     */
    private void initData() {
        // saveDir is static and is reassigned on every onCreate; createFileName and loadThumbnail
        // read it.
        saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), dirName);
        density = getResources().getDisplayMetrics().density;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        cameraInfos = listCameras();
        if (findBackCameraIndex() != -1) {
            cameraFacing = 0;
        } else {
            cameraFacing = 1;
        }
    }

    /**
     * Needs an open camera. Levels outside 0..getMaxZoom and cameras without zoom support are
     * ignored. The zoom is set directly, then a smooth zoom also starts when supported. Removing
     * before posting keeps only one hideZoomTask pending, so it runs 3 seconds after the latest
     * change.
     */
    final void setZoom(int level) {
        if (camera.getParameters().isZoomSupported()) {
            if (level >= 0 && level <= camera.getParameters().getMaxZoom()) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setZoom(level);
                camera.setParameters(parameters);
                if (camera.getParameters().isSmoothZoomSupported()) {
                    camera.startSmoothZoom(level);
                }
                handler.removeCallbacks(hideZoomTask);
                handler.postDelayed(hideZoomTask, 3000);
            }
        }
    }

    private Runnable hideZoomTask = new CameraOverlay(this);


    /**
     * 打开后置相机
     */
     final void openBackCamera() {
        // Does nothing when no back camera exists. Only one camera can be held, so the current one
        // is released and the touch overlay reset before opening. On failure it shows a toast and
        // finishes. Otherwise it configures with focus, records facing 0 and starts the preview,
        // which now sees a non-null camera.
        int index = findBackCameraIndex();
        if (index != -1) {
            //关闭之前的
            releaseCamera();
            touchControlView.reset();

            //打开当前选中的摄像头
            this.camera = openCamera(index);
            if (null == camera) {
                ToastUtils.showLongToast(R.string.tip_photo_request_error);
                finish();
            } else {
                configureCameraWithFocus(this.camera, index);
                cameraFacing = 0;
                setDisplayOrientation(this, this.camera, cameraFacing);
                startPreview(this.surfaceHolder);
            }
        }

    }

    /**
     * 打开前置相机
     */
    final void openFrontCamera() {
        // Follows the same sequence as openBackCamera for facing 1, without the overlay reset. On
        // open failure it also opens this app's system details page, where camera permission can
        // be granted, before finishing.
        int index = findFrontCameraIndex();
        if (index != -1) {
            //关闭之前的
            releaseCamera();
            //打开当前选中的摄像头
            this.camera = openCamera(index);
            if (null == camera) {
                ToastUtils.showLongToast(R.string.tip_photo_request_error);

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                finish();
            } else {
                configureCamera(this.camera, index);
                cameraFacing = 1;
                setDisplayOrientation(this, this.camera, cameraFacing);
                startPreview(this.surfaceHolder);
            }
        }
    }

    /**
     * 摄像头列表
     */
    private ArrayList listCameras() {
        // Walks ids 0..getNumberOfCameras()-1 in order, so each list position equals its camera
        // id.
        ArrayList cameras = new ArrayList<Camera.CameraInfo>();
        int cameraNum = Camera.getNumberOfCameras();

        Log.d("CameraDebug", "cameraNum = " + cameraNum);

        for (int i = 0; i < cameraNum; ++i) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            cameras.add(info);
        }

        return cameras;
    }

    /**
     * Returns the id of the first front-facing camera, or -1 when there is none or the list is
     * empty.
     */
    private int findFrontCameraIndex() {
        if (cameraInfos.size() == 0) {
            return -1;
        }
        for (int i = 0; i < cameraInfos.size(); i++) {
            Camera.CameraInfo info = (Camera.CameraInfo) cameraInfos.get(i);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the id of the first back-facing camera, or -1; initData uses this to choose the
     * starting facing.
     */
    private int findBackCameraIndex() {
        if (cameraInfos.size() == 0) {
            return -1;
        }
        for (int i = 0; i < cameraInfos.size(); i++) {
            Camera.CameraInfo info = (Camera.CameraInfo) cameraInfos.get(i);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    private void setListeners() {
        thumbnailView.setOnClickListener(new OpenPictureClickListener(this));
        switchCameraView.setOnClickListener(new ToggleClickListener(this));
        captureButton.setOnClickListener(new CaptureClickListener(this));
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        touchControlView.setTouchControlListener(new ZoomGestureListener(this));
    }

    /**
     * Clears the preview callback before stopping so no frame is delivered during teardown, then
     * releases the camera and nulls the field. The null is what makes startPreview open a camera
     * again later, and it makes repeated calls do nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The shutter and JPEG results go to separate listener objects; the raw-data callback is null.
     */
    final void takePhoto() {
        if (camera == null) {
            capturing = false;
        } else {
            camera.takePicture(new ShutterListener(this), null, new PictureTakenListener(this));
        }
    }


    /**
     * 检测内存是否充足
     */
    final boolean hasEnoughMemory() {
        // maxMemory minus totalMemory is the heap the VM can still grow into; free space inside
        // the already allocated heap is not counted. With the default threshold, the check needs
        // more than 15,000,000 bytes.
        return minFreeMemory * 1.5 < Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
    }


    ArrayList cacheList = new ArrayList();
    ArrayList photoList = new ArrayList();

    /**
     * Ensures saveDir exists, then returns an 18-character timestamp in the pattern
     * yyyyMMdd_HHmmssSSS, with no extension. Two calls within the same millisecond return the same
     * name. The formatter is built on first use and reused after that.
     */
    final String createFileName() {
        File saveDir = CameraActivity.saveDir;
        if (!saveDir.exists()) {
            saveDir.mkdir();
        } else if (saveDir.isFile()) {
            saveDir.mkdirs();
        }

        Date date = new Date();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        }
        return dateFormat.format(date);
    }

    /**
     * 拍照动画
     */
     final void playCaptureAnimation() {
        // Skipped once the activity is destroyed. It scales the thumbnail from 1x to 1.5x around
        // its centre over 150 ms; fillAfter is not set, so the view returns to normal size at the
        // end.
        if (!this.isDestroyed()) {
            final ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

            animation.setDuration(150);
            thumbnailView.startAnimation(animation);

        }
    }

    public static File saveDir;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These window flags are set before super.onCreate and setContentView, so the first layout
        // is already full screen with a translucent navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);

        // The order matters: findViews supplies surfaceView to initData, and initData sets saveDir
        // and cameraInfos for loadThumbnail and the later camera calls.
        findViews();

        initData();

        setListeners();

        loadThumbnail();

        startBleListening();
    }

    /**
     * Only portrait is handled; in any other orientation the display orientation is left
     * unchanged. Devices whose model name contains Nexus get 270 for the back camera and 90 for
     * the front; all other devices get 90 for both.
     */
    public void setDisplayOrientation(Context context, Camera camera, int facing) {
        int rotation = context.getResources().getConfiguration().orientation;
        switch (rotation) {
            case Configuration.ORIENTATION_PORTRAIT:
                String BOARD = Build.MODEL;
                if (BOARD != null && BOARD.contains("Nexus")) {
                    Log.d("CameraDebug", "----brand = " + Build.BRAND);
                    if (facing == 0) {
                        //后置
                        camera.setDisplayOrientation(270);
                    } else {
                        //前置
                        camera.setDisplayOrientation(90);
                    }
                } else {
                    camera.setDisplayOrientation(90);
                }
                break;
        }
    }


    private void loadThumbnail() {
        // Runs with the static saveDir, so initData must already have set it.
        new PreviewLoadTask(this).execute(saveDir);

    }


    /**
     * Needs an open camera. Devices that report no focus areas get a plain autoFocus. Otherwise
     * any running focus is cancelled. A 200-unit focus square and a 300-unit metering square are
     * centred on the touch, both with the maximum weight 1000, and auto antibanding, white
     * balance, flash and focus mode are applied. If setParameters throws, the stack trace is
     * printed and autoFocus still runs with the camera's previous settings.
     */
    protected void focusAt(Point point) {
        Rect focusRect;
        Camera.Parameters parameters = this.camera.getParameters();
        if (parameters.getMaxNumFocusAreas() <= 0) {
            this.camera.autoFocus(this);
        } else {
            this.camera.cancelAutoFocus();
            List<Camera.Area> focusAreas = new ArrayList();
            List<Camera.Area> meteringAreas = new ArrayList();
            Camera.Size size = parameters.getPreviewSize();
            focusRect = calculateFocusRect(point.x, point.y, 1.0f, size);
            Rect meteringRect = calculateFocusRect(point.x, point.y, 1.5f, size);
            focusAreas.add(new Camera.Area(focusRect, 1000));
            meteringAreas.add(new Camera.Area(meteringRect, 1000));

            parameters.setMeteringAreas(meteringAreas);
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setFocusAreas(focusAreas);
            try {
                this.camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.camera.autoFocus(this);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reopens the camera that onStop released. surfaceCreated also calls startPreview; with
        // the camera already open, that call only attaches the holder and restarts the preview.
        startPreview(this.surfaceHolder);
        Log.d("CameraDebug", "camera activity onstart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here gives up the camera while the activity is hidden; onStart opens it again.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the switch control when fewer than two cameras exist.
        if (cameraInfos.size() < 2) {
            switchCameraView.setVisibility(View.GONE);
        } else {
            switchCameraView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the camera, unregisters the receiver at most once, then sends the 0x00 form of
        // the BLE payload before super.onDestroy.
        releaseCamera();
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
        BleManager.getInstance(this).writeDataToBle(new byte[]{(byte) 0x2e, (byte) 0x00});
        super.onDestroy();
        Log.d("CameraDebug", "camera activity ondestroy");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
        Log.d("CameraDebug", "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("CameraDebug", "surfaceDestroyed");
        // The preview target is gone, so the camera is released; the next startPreview reopens it.
        releaseCamera();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

        // Only a successful focus clears the indicator; a failed one leaves it shown.
        if (success) {
            touchControlView.finishFocus();
        }
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        Log.d("CameraDebug", "onAutoFocusMoving start = " + start);
        if (start) {
            // Continuous focus has no touch point, so the indicator is placed at the centre of the
            // touch view.
            touchPoint.set(touchControlView.getWidth() / 2, touchControlView.getHeight() / 2);
            touchControlView.startFocus(touchPoint);
        } else {
            touchControlView.finishFocus();
            this.camera.getParameters().getPreviewSize();
        }
    }


    @Override
    public void onError(int error, Camera camera) {
        Log.d("CameraDebug", "onError error = " + error);
        ToastUtils.showShortToast("Error");

        // Clears the flag so a failed capture does not leave it set.
        capturing = false;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes both volume keys, so they neither change the volume nor reach
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Log.d("CameraDebug", "keycode = " + keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    @Override
    public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
        Log.d("CameraDebug", "onZoomChange zoomValue = " + zoomValue + " stopped = " + stopped + "camera = " + camera);
    }

}

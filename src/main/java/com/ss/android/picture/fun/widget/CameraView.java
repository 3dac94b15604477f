/*
 * Shows a live camera preview on a SurfaceView through the legacy android.hardware.Camera API, and
 * handles switching lenses, zoom, focus and capture. openCamera binds a camera to the surface
 * holder. updatePreviewSize then picks a preview size and fixes the surface buffer size.
 * updateCameraParameters applies orientation, JPEG format and a matching picture size, then starts
 * preview and autofocus; it and updatePreviewSize do nothing until a camera is open. Focus starts
 * on touch, on device motion and before a capture, gated by the package-visible flags
 * pendingCapture, focusing, focused, capturing and previewRunning; the callback objects built in
 * the fields are each given this view.
 */
package com.ss.android.picture.fun.widget;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.util.OrientationTracker;
import com.ss.android.picture.fun.util.Rotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CameraView extends SurfaceView implements SensorEventListener {

    /**
     * Tolerance on the width/height ratio when matching a picture size to the preview; the test is
     * inclusive, so a 16:9 target (1.778) accepts ratios from about 1.728 to 1.828.
     */
    private static final double MIN_PREVIEW_RATIO = 0.05;

    /**
     * Ratio ceiling that lets chooseSizeByRatio accept a size of any shape, used for the first
     * preview-size pick.
     */
    private static final double MAX_RATIO = Double.MAX_VALUE;

    /**
     * Gate for focus started by motion in onSensorChanged or by touch in getTouchFocusArea; it
     * starts false.
     */
    boolean autoFocusEnabled = false;

    /**
     * Side in pixels of the square focus region, read from a dimension resource; getTouchFocusArea
     * also uses it unscaled as the side in camera area units (-1000 to 1000).
     */
    private final int focusAreaSize;
    Rotation rotation;
    private Context context;
    private SurfaceHolder.Callback surfaceCallback = new CameraSurfaceCallback(this);
    /**
     * Index passed to Camera.open; switchCamera toggles it between 0 and 1.
     */
    int cameraId;
    /** Whether the open camera faces the user, from its CameraInfo. */
    boolean frontFacing;
    private SurfaceHolder surfaceHolder;
    private OrientationTracker orientationDetector;
    private Camera camera;
    /**
     * Raw list of Camera.Size values, filled by openCamera or lazily by updatePreviewSize.
     */
    private List supportedPreviewSizes;
    /**
     * Set while a capture waits for focus; it also blocks motion- and touch-started focus, and
     * openCamera and updateCameraParameters clear it.
     */
    boolean pendingCapture = false;
    /**
     * True from the moment startAutoFocus calls autoFocus; while set, requestCapture defers and no
     * new focus starts.
     */
    boolean focusing = false;
    /**
     * Set by takePicture; it blocks a second takePicture and any new focus.
     */
    boolean capturing = false;
    boolean focused = false;
    /**
     * Set by startPreview; motion- and touch-started focus require it.
     */
    boolean previewRunning = false;
    /**
     * Zoom index stepped by setCameraZoom and kept within 0..getMaxZoom().
     */
    private int zoomLevel;
    /**
     * Choice from updatePreviewSize, applied in updateCameraParameters; null leaves the camera's
     * own preview size.
     */
    private Camera.Size previewSize;
    private Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);
    SensorManager sensorManager;
    public Camera.ShutterCallback shutterCallback = new CameraShutterCallback(this);
    private Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);
    /**
     * Together with the three readings below, holds the previous sensor event; this marks that the
     * first event has seeded them.
     */
    private boolean sensorInitialized = false;
    private float lastAccelX = 0.0F;
    private float lastAccelY = 0.0F;
    private float lastAccelZ = 0.0F;
    private Camera.OnZoomChangeListener zoomChangeListener = new CameraZoomListener(this);
    private Camera.ErrorCallback errorCallback = new CameraErrorCallback(this);
    OnPictureReadyListener pictureTakenListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // cameraId is still 0 when this runs, so rotation starts as DEGREE_0.
        rotation = cameraId == 1 ? Rotation.DEGREE_180 : Rotation.DEGREE_0;
        orientationDetector = new OrientationTracker(context);
        orientationDetector.setListener(new CameraOrientationListener(this));
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        this.focusAreaSize = getResources().getDimensionPixelSize(R.dimen.camera_focus_area_size);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops orientation tracking once the view leaves its window.
        orientationDetector.disable();
    }

    public void setPictureTakenListener(OnPictureReadyListener listener) {
        pictureTakenListener = listener;
    }

    public void switchCamera() {
        releaseCamera();
        // Id 1 becomes 0 and any other id becomes 1.
        cameraId = cameraId == 1 ? 0 : 1;
        openCamera(getHolder());
        // A sideways rotation (90 or 270) is kept; an upright one becomes 180 for a front-facing
        // lens and 0 otherwise, using frontFacing as openCamera just set it.
        if (rotation.equals(Rotation.DEGREE_0) || rotation.equals(Rotation.DEGREE_180)) {
            rotation = frontFacing ? Rotation.DEGREE_180 : Rotation.DEGREE_0;
        }
        // Preview size and parameters are rebuilt for the new camera, which also restarts preview
        // and autofocus.
        updatePreviewSize(getMeasuredWidth(), getMeasuredHeight());
        updateCameraParameters();
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Each call moves at most one zoom step: a multiplier above 1.05 zooms in, below 0.97 zooms
     * out, and anything between leaves the level unchanged, e.g. 1.2 at level 5 gives 6.
     */
    public void setCameraZoom(float multiplier) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (multiplier > 1.05) {
                zoomLevel += 1;
            } else if (multiplier < 0.97) {
                zoomLevel -= 1;
            }

            // Clamped to 0..getMaxZoom(); if the camera supports neither zoom mode, the level
            // still changes but nothing is applied.
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else if (zoomLevel > params.getMaxZoom()) {
                zoomLevel = params.getMaxZoom();
            }

            if (params.isSmoothZoomSupported()) {
                camera.startSmoothZoom(zoomLevel);
            } else if (params.isZoomSupported()) {
                params.setZoom(zoomLevel);
                camera.setParameters(params);
            }

        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
            previewRunning = true;
        }

    }

    /**
     * Without the lock flag, rotation is reported only for the front camera at 0 or 180 degrees; every
     * other case reports DEGREE_0.
     */
    public Rotation getPictureRotation(boolean saveOrientationLock) {
        return saveOrientationLock ? rotation : (frontFacing && (rotation.equals(Rotation.DEGREE_0) || rotation.equals(Rotation.DEGREE_180)) ? rotation : Rotation.DEGREE_0);
    }

    /**
     * Among sizes whose width/height is strictly below ratio_value, picks the one whose height is
     * nearest the height argument; the earliest of equal candidates wins. Returns null for a zero
     * dimension, a null list or no qualifying size. The width argument is only checked for zero.
     * E.g. height 1080 with 1280x720 and 1920x1080 at any ratio gives 1920x1080.
     */
    private Camera.Size chooseSizeByRatio(List list, int height, int width, double ratio_value) {
        if (height != 0 && width != 0) {
            Camera.Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;
            if (list != null && optimalSize == null) {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    if (Math.abs((double) size.height - (double) height) < minDiff && (double) size.width / (double) size.height < ratio_value) {
                        optimalSize = size;
                        minDiff = Math.abs((double) size.height - (double) height);
                    }
                }
            }

            return optimalSize;
        } else {
            return null;
        }
    }

    /**
     * Picks a size whose aspect ratio is within MIN_PREVIEW_RATIO of targetWidth/targetHeight and
     * whose height is nearest targetHeight. E.g. for target 1280x720 (1.778), 1600x1200 (1.333) is
     * skipped and 1920x1080 is chosen. Returns null for a zero target or a null list.
     */
    private Camera.Size chooseBestPreviewSize(List list, int targetWidth, int targetHeight) {
        if (targetWidth != 0 && targetHeight != 0) {
            double targetRatio = (double) targetWidth / (double) targetHeight;
            Camera.Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;
            if (list != null && optimalSize == null) {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    if (!(Math.abs((double) size.width / (double) size.height - targetRatio) > MIN_PREVIEW_RATIO)) {
                        if (Math.abs((double) size.height - (double) targetHeight) < minDiff) {
                            optimalSize = size;
                            minDiff = Math.abs((double) size.height - (double) targetHeight);
                        }
                    }
                }

                // No size matched the ratio, so a second pass takes the nearest height of any
                // ratio; an empty list still yields null.
                if (optimalSize == null) {
                    minDiff = Double.MAX_VALUE;
                    iterator = list.iterator();

                    while (iterator.hasNext()) {
                        Camera.Size size = (Camera.Size) iterator.next();
                        if (Math.abs((double) size.height - (double) targetHeight) < minDiff) {
                            optimalSize = size;
                            minDiff = Math.abs((double) size.height - (double) targetHeight);
                        }
                    }
                }
            }

            return optimalSize;
        } else {
            return null;
        }
    }

    /**
     * Shoots at once only when the camera is focused and no focus is running. Otherwise it marks
     * the capture pending and tries to focus first, shooting directly only if focus could not
     * start and the camera is not focused.
     */
    public void requestCapture() {
        if (!focusing && focused) {
            takePicture();
        } else {
            // While this is set, motion- and touch-started focus also stay off.
            pendingCapture = true;
            if (!startAutoFocus(camera) && !focused) {
                takePicture();
            }

        }
    }

    final void takePicture() {
        if (camera != null && !capturing) {
            // Preview frame callbacks are removed before the shot, so none run during the capture.
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.takePicture(shutterCallback, null, pictureCallback);
            // Within this class, only openCamera and updateCameraParameters clear this again.
            capturing = true;
        }

    }

    /**
     * Maps a touch at (x, y), in the same coordinates as getLeft()/getTop(), to a camera focus
     * area, and returns the focus square in those coordinates for drawing. Returns null when the
     * touch is outside the view, the view has no width or height, or no camera is open.
     */
    @TargetApi(14)
    public Rect getTouchFocusArea(float x, float y) {
        int left = this.getLeft();
        int top = this.getTop();
        int right = this.getRight();
        int bottom = this.getBottom();
        if (!(x < (float) left) && !(y < (float) top) && !(x > (float) right) && !(y > (float) bottom) && left != right && top != bottom) {
            if (this.camera == null) {
                return null;
            } else {
                float previewWidth = (float) (right - left);
                float previewHeight = (float) (bottom - top);
                float focusAreaCenterX = (x - (float) left) / previewWidth;
                float focusAreaCenterY = (y - (float) top) / previewHeight;
                // Camera areas span -1000 to 1000 on each axis with 0 at the center; a touch 90%
                // across maps to 2000 * (0.9 - 0.5) = 800, and a focusAreaSize of 300 gives edges
                // 650 and 950.
                focusAreaCenterX = 2000.0F * (focusAreaCenterX - 0.5F);
                focusAreaCenterY = 2000.0F * (focusAreaCenterY - 0.5F);
                int formatLeft = (int) (focusAreaCenterX - (float) (this.focusAreaSize / 2));
                // Each edge is clamped on its own, so near a border the area shrinks rather than
                // shifts.
                if (formatLeft < -1000) {
                    formatLeft = -1000;
                }

                int formatTop = (int) (focusAreaCenterY - (float) (this.focusAreaSize / 2));
                if (formatTop < -1000) {
                    formatTop = -1000;
                }

                int formatRight = (int) (focusAreaCenterX + (float) (this.focusAreaSize / 2));
                if (formatRight > 1000) {
                    formatRight = 1000;
                }

                int formatBottom = (int) (focusAreaCenterY + (float) (this.focusAreaSize / 2));
                if (formatBottom > 1000) {
                    formatBottom = 1000;
                }

                Rect preciseFocusAreaRect = new Rect(formatLeft, formatTop, formatRight, formatBottom);
                // The same square in view coordinates, clamped to the view bounds; with left 0,
                // right 1000 and x 900, the right edge 1050 becomes 1000.
                formatLeft = (int) (x - (float) (this.focusAreaSize / 2));
                if (formatLeft < left) {
                    formatLeft = left;
                }

                formatTop = (int) (y - (float) (this.focusAreaSize / 2));
                if (formatTop < top) {
                    formatTop = top;
                }

                formatRight = (int) (x + (float) (this.focusAreaSize / 2));
                if (formatRight > right) {
                    formatRight = right;
                }

                formatBottom = (int) (y + (float) (this.focusAreaSize / 2));
                if (formatBottom > bottom) {
                    formatBottom = bottom;
                }

                Rect visibleFocusInPreviewRect = new Rect(formatLeft, formatTop, formatRight, formatBottom);
                // The area is applied only when the camera accepts at least one focus area; the
                // view rectangle is returned either way.
                if (Build.VERSION.SDK_INT >= 14 && this.camera != null && this.camera.getParameters().getMaxNumFocusAreas() >= 1) {
                    Camera.Parameters cameraParameters = this.camera.getParameters();
                    List<Camera.Area> focusAreaList = new ArrayList<>(1);
                    // Camera.Area weights range from 1 to 1000; with a single area, 500 has
                    // nothing to be weighed against.
                    Camera.Area fiveHundredWeightArea = new Camera.Area(preciseFocusAreaRect, 500);
                    focusAreaList.add(fiveHundredWeightArea);
                    cameraParameters.setFocusAreas(focusAreaList);
                    this.camera.setParameters(cameraParameters);
                    // Focus restarts only when idle: no pending or running capture, no focus
                    // running, preview started and autoFocusEnabled set.
                    if (!this.pendingCapture && this.autoFocusEnabled && !this.capturing && !this.focusing && this.previewRunning) {
                        this.startAutoFocus(this.camera);
                    }
                }

                return visibleFocusInPreviewRect;
            }
        } else {
            return null;
        }
    }

    /**
     * Starts focus only if the device has autofocus, a camera is given, no capture is running and
     * the focus mode is exactly "auto"; any other mode returns false. Returning true tells
     * requestCapture to wait rather than shoot.
     */
    private boolean startAutoFocus(Camera camera) {
        if (context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus") && camera != null && !capturing && camera.getParameters().getFocusMode().equals("auto")) {
            // Set before autoFocus is called, so any trigger arriving meanwhile sees focus as
            // running.
            focusing = true;
            camera.autoFocus(autoFocusCallback);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float accelerationX = event.values[0];
        float accelerationY = event.values[1];
        float accelerationZ = event.values[2];
        // The first event seeds the previous readings, so its deltas are zero and it never
        // triggers focus.
        if (!this.sensorInitialized) {
            this.lastAccelX = accelerationX;
            this.lastAccelY = accelerationY;
            this.lastAccelZ = accelerationZ;
            this.sensorInitialized = true;
        }

        float deltaX = Math.abs(this.lastAccelX - accelerationX);
        float deltaY = Math.abs(this.lastAccelY - accelerationY);
        float deltaZ = Math.abs(this.lastAccelZ - accelerationZ);
        if (!this.pendingCapture && this.autoFocusEnabled && !this.capturing && !this.focusing && this.previewRunning && (deltaX > 0.5D || deltaY > 0.5D || deltaZ > 0.5D)) {
            this.startAutoFocus(this.camera);
        }

        // Stored on every event, so drift below 0.5 per event never adds up to a trigger.
        this.lastAccelX = accelerationX;
        this.lastAccelY = accelerationY;
        this.lastAccelZ = accelerationZ;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Opens cameraId only when no camera is held and the device reports a camera. It records the
     * lens facing and the supported preview sizes, then binds the preview to holder; any exception
     * shows the error dialog.
     */
    void openCamera(SurfaceHolder holder) {
        if (camera == null) {
            try {
                if (context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
                    camera = Camera.open(cameraId);
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                    supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
                    camera.setPreviewDisplay(holder);
                }
            } catch (Exception exception) {
                showCameraErrorDialog();
            }
        }

        // The flags are reset even when nothing was opened or a camera was already held.
        focused = false;
        previewRunning = false;
        pendingCapture = false;
        focusing = false;
        capturing = false;
    }

    /**
     * Runs after openCamera, and after updatePreviewSize if previewSize is to be used. It resets
     * the capture and focus flags, then configures the camera and starts preview and autofocus.
     */
    final void updateCameraParameters() {
        pendingCapture = false;
        focused = false;
        capturing = false;
        focusing = false;
        if (camera != null) {
            // Below API 14 the display orientation may only change while preview is stopped.
            if (Build.VERSION.SDK_INT < 14) {
                camera.stopPreview();
            }

            int displayRotation = getViewRotation();
            camera.setDisplayOrientation(displayRotation);
            camera.setZoomChangeListener(zoomChangeListener);
            camera.setErrorCallback(errorCallback);
            Camera.Parameters cameraParams = camera.getParameters();
            // JPEG is requested only when the camera lists it as supported.
            if (cameraParams.getSupportedPictureFormats().contains(ImageFormat.JPEG)) {
                cameraParams.setPictureFormat(ImageFormat.JPEG);
            }

            if (previewSize != null) {
                cameraParams.setPreviewSize(previewSize.width, previewSize.height);
            }

            // Reads back the preview size the parameters now hold, either previewSize or the
            // camera's default.
            int pw = cameraParams.getPreviewSize().width;
            int ph = cameraParams.getPreviewSize().height;
            List pictureSizes = cameraParams.getSupportedPictureSizes();
            // chooseBestPreviewSize keeps the first of equally near sizes, so this order decides
            // ties.
            Collections.sort(pictureSizes, new CameraSizeComparator(this));
            Camera.Size bestSize = chooseBestPreviewSize(pictureSizes, pw, ph);
            if (bestSize != null) {
                cameraParams.setPictureSize(bestSize.width, bestSize.height);
            }

            // Parameters are applied before startPreview, so preview starts with the chosen sizes.
            camera.setParameters(cameraParams);
            startPreview();
            startAutoFocus(camera);
        }

    }

    /**
     * Leaving camera null lets a later openCamera open cameraId afresh.
     */
    final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    /**
     * Degrees for setDisplayOrientation, from the lens mounting angle and the screen rotation.
     * Back lens: (orientation - degrees + 360) % 360, so mounting 90 gives 90 at screen 0 and 0 at
     * screen 90. Front lens, mirrored: (360 - (orientation + degrees) % 360) % 360, so mounting
     * 270 at screen 0 gives 90.
     */
    int getViewRotation() {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int degrees = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // An unknown rotation value is treated as 0 degrees.
            default:
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (degrees + info.orientation) % 360) % 360;
        } else {
            return (info.orientation - degrees + 360) % 360;
        }
    }

    /**
     * Chooses a preview size for the measured view and sets the surface's fixed size to the full
     * width and a height scaled by that size's long/short ratio. measureWidth goes into
     * chooseSizeByRatio's height parameter, so the pick is the size whose height is nearest the
     * view width.
     */
    void updatePreviewSize(int measureWidth, int measureHeight) {
        if (camera != null) {
            if (supportedPreviewSizes == null && camera != null) {
                supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
            }
            previewSize = chooseSizeByRatio(supportedPreviewSizes, measureWidth, measureHeight, MAX_RATIO);
            // No size yet (a zero width or height): the camera keeps its own preview size.
            if (previewSize == null) {
                return;
            }
            // Long side over short side, never below 1; e.g. 1200x800 gives 1.5, so an 800-wide
            // view gets height 1200.
            double ratio = previewSize.height >= previewSize.width ? (double) previewSize.height / (double) previewSize.width : (double) previewSize.width / (double) previewSize.height;
            int currentHeight = (int) ((double) measureWidth * ratio);
            // When the scaled height overflows the view, a size with a strictly smaller
            // width/height ratio is sought; e.g. with 1.5 and view height 1100, a 1000x800 size
            // (1.25) would give height 1000.
            if (currentHeight > measureHeight) {
                Camera.Size bestSize = chooseSizeByRatio(supportedPreviewSizes, measureWidth, measureHeight, ratio);
                if (bestSize == null) {
                    // No narrower size exists, so the surface keeps the overflowing height and
                    // previewSize stays the first pick.
                    getHolder().setFixedSize(measureWidth, currentHeight);
                } else {
                    previewSize = bestSize;
                    ratio = previewSize.height >= previewSize.width ? (double) previewSize.height / (double) previewSize.width : (double) previewSize.width / (double) previewSize.height;
                    currentHeight = (int) ((double) measureWidth * ratio);
                    getHolder().setFixedSize(measureWidth, currentHeight);
                }
            } else {
                getHolder().setFixedSize(measureWidth, currentHeight);
            }

        }
    }

    /**
     * Non-cancelable, so it closes only through its single button, handled by ExitClickListener.
     */
    final void showCameraErrorDialog() {
        (new AlertDialog.Builder(this.getContext())).setTitle(R.string.camera_error_title).setMessage(R.string.camera_error_message).setCancelable(false).setNegativeButton(R.string.camera_error_exit, new ExitClickListener(this)).show();
    }
}

/*
 * Tests CameraView on Robolectric's shadow camera. setUp declares camera and autofocus features,
 * registers two cameras (both orientation 90) and an accelerometer, and lays the view out at
 * 240x320. It then calls the fake surface holder's callbacks directly so the view opens its camera
 * and starts preview. Tests read the open camera from the view's private "camera" field. tearDown
 * clears the static camera registry so the next test starts empty.
 */
package com.ss.android.picture.fun.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.picture.fun.util.Rotation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The viewfinder on Robolectric's camera: camera 0 faces back, camera 1 the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraViewTest {

    private CameraView cameraView;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);

        cameraView = new CameraView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(cameraView, new FrameLayout.LayoutParams(240, 320));
        activity.setContentView(root);
        // Idling after setContentView attaches and lays out the view before the surface callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceHolder holder = cameraView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(cameraView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 240, 320);
        }
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Registers a camera with the given facing and an orientation of 90.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    private Camera camera() {
        return ReflectionHelpers.getField(cameraView, "camera");
    }

    @Test
    public void previewRunsAndTheAccelerometerDrivesFocus() {
        // The shadow, reached through Shadow.extract, reports whether preview was started.
        assertTrue(((ShadowCamera) Shadow.extract(camera())).isPreviewing());
        assertTrue(shadowOf((SensorManager) cameraView.getContext().getSystemService(Context.SENSOR_SERVICE))
                .hasListener(cameraView, accelerometer));
    }

    @Test
    public void tapSetsAFocusAreaAroundThePoint() {
        // The point (180, 80) lies 0.75 across and 0.25 down the 240x320 view. On the -1000..1000
        // focus grid that is x = -1000 + 0.75 * 2000 = 500 and y = -1000 + 0.25 * 2000 = -500. The
        // returned frame stays in view coordinates, centred at x 180.
        Rect frame = cameraView.getTouchFocusArea(180, 80);

        assertNotNull(frame);
        assertEquals(180, frame.centerX());
        Camera.Area area = camera().getParameters().getFocusAreas().get(0);
        assertEquals(500, area.weight);
        // Three quarters across and a quarter down: (500, -500) on the -1000..1000 grid.
        assertEquals(500, area.rect.centerX());
        assertEquals(-500, area.rect.centerY());
    }

    @Test
    public void pinchOutZoomsOneStep() {
        Camera.Parameters params = camera().getParameters();
        // The parameters are marked zoom-capable with a maximum of 4 and written back, so the view
        // sees zoom support.
        params.set("zoom-supported", "true");
        params.set("max-zoom", "4");
        camera().setParameters(params);

        // A scale of 1.1 followed by 1.01 leaves the zoom at 1.
        cameraView.setCameraZoom(1.1f);
        cameraView.setCameraZoom(1.01f);

        assertEquals(1, camera().getParameters().getZoom());
    }

    @Test
    public void switchOpensTheOtherCameraAndTakesItsFacing() {
        assertFalse(cameraView.frontFacing);

        // Switching from back camera 0 opens camera 1. The view takes that camera's front facing
        // and a DEGREE_180 rotation.
        cameraView.switchCamera();

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(cameraView.frontFacing);
        assertEquals(Rotation.DEGREE_180, cameraView.rotation);
    }

    @Test
    public void facingComesFromTheCameraInfoNotTheId() {
        // The registry is rebuilt with camera 0 front and camera 1 back. The first switch opens 1
        // and reports back-facing; the second reopens 0 and reports front, so facing follows the
        // info and not the id.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);

        cameraView.switchCamera();
        assertFalse(cameraView.frontFacing);
        cameraView.switchCamera();
        assertTrue(cameraView.frontFacing);
    }

    /** A viewfinder measured at no size (as before its first layout) still switches cameras. */
    @Test
    public void switchOnAViewWithNoSizeOpensTheOtherCamera() {
        // EXACTLY 0 in both directions measures the view at 0x0.
        int none = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        cameraView.measure(none, none);

        cameraView.switchCamera();

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(cameraView.frontFacing);
    }
}

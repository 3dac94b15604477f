/*
 * Tests MainActivity, the viewfinder, under Robolectric in legacy graphics mode. Before each test,
 * open declares a camera feature and one back camera with orientation 90 and builds a fresh
 * activity; afterwards the static camera list is cleared again. shoot drives the surface
 * callbacks, the shutter and the picture callback, then returns the screen that was launched. pick
 * drives the gallery picker and its result. Other tests cover the template panel filling once the
 * catalogue arrives, the three-step back press and the release of the orientation sensors on
 * close.
 */
package com.ss.android.picture.fun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.TemplateManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The viewfinder screen, in the manifest's app, on a phone with one back camera. */
@RunWith(RobolectricTestRunner.class)
// Legacy graphics: the native BitmapFactory.decodeFile needs --add-opens java.base/java.io on JDK 17.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MainActivityTest {

    /**
     * Built anew before each test, so no state carries over from one test to the next.
     */
    private MainActivity activity;

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera info is static in ShadowCamera; tearDown clears it so each test sees exactly one
        // camera.
        ShadowCamera.addCameraInfo(0, back);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no picture decodes to null
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup runs create, start and resume, so the viewfinder is in its open state.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * A blank JPEG of the given size; only its size and the fact that it decodes matter to the
     * tests.
     */
    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Returns the same file so that the call can be passed on directly.
     */
    static File write(File file, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    /** Surface up, shutter, the camera's picture; the screen it opens within 2 s, or null. */
    private Intent shoot() throws Exception {
        // No real surface is created here, so the fake holder's registered callbacks are called by
        // hand with the view's size, as the platform would when the surface appears.
        SurfaceHolder holder = activity.cameraView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(activity.cameraView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, activity.cameraView.getWidth(), activity.cameraView.getHeight());
        }

        activity.findViewById(R.id.iv_shoot_shutter).performClick();
        // the camera's shutter callback plays the flash
        assertNotNull(activity.findViewById(R.id.iv_camera_bottom_left).getAnimation());
        // Robolectric's camera hands over an empty JPEG; the real one hands this to the same callback.
        Camera.PictureCallback callback = ReflectionHelpers.getField(activity.cameraView, "pictureCallback");
        // A 640 by 480 picture; the camera argument is null.
        callback.onPictureTaken(jpeg(640, 480), null);
        ShadowActivity shadow = shadowOf(activity);
        // Polls up to 200 rounds of 10 ms, idling the looper, for any started screen; peek leaves
        // it in place, and the method returns null if none came.
        for (int i = 0; i < 200 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getNextStartedActivity();
    }

    @Test
    public void shutterCropsThePhotoIntoTempDatAndOpensTheEditor() throws Exception {
        // With a single camera there is nothing to switch to, so the switch button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_shoot_switch).getVisibility());
        Intent next = shoot();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        File temp = new File(activity.getFilesDir(), "temp.dat");
        assertEquals(temp.getAbsolutePath(), next.getStringExtra("extra_file_name"));
        // -1 as the template id means the editor opens without a server template.
        assertEquals(-1, next.getIntExtra("extra_template_id", 0));
        assertNotNull(BitmapFactory.decodeFile(temp.getAbsolutePath()));
    }

    /** The photo cannot be written (here temp.dat is a folder): no editor, the viewfinder is back. */
    @Test
    public void photoThatCannotBeSavedLeavesTheViewfinderUsable() throws Exception {
        // A folder at the path of temp.dat makes writing the photo fail.
        new File(activity.getFilesDir(), "temp.dat").mkdirs();
        assertNull(shoot());
        // After the failure the shutter must be enabled again, so another shot can be taken.
        assertTrue(activity.findViewById(R.id.iv_shoot_shutter).isEnabled());
    }

    private void pick(File file) {
        activity.findViewById(R.id.iv_shoot_gallery).performClick();
        // The gallery button must start ACTION_GET_CONTENT; its result then carries a file uri, as
        // a picker would return.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void pickedImageOpensTheEditor() throws Exception {
        File photo = write(new File(activity.getCacheDir(), "photo.jpg"), jpeg(60, 40));
        pick(photo);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets the picked file's own path, not temp.dat.
        assertEquals(photo.getAbsolutePath(), next.getStringExtra("extra_file_name"));
    }

    @Test
    public void pickedFileThatIsNoImageShowsTheErrorToast() throws Exception {
        // A text file cannot be decoded (see the decoder setting in open), so the screen must show
        // the unsupported-type toast and start nothing.
        pick(write(new File(activity.getCacheDir(), "notes.txt"), "no picture".getBytes("UTF-8")));

        assertEquals(activity.getString(R.string.picture_error_unsupported_type), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The start's catalogue fetch found no server; the open panel shows the catalogue once it arrives. */
    @Test
    public void openPanelShowsTheCatalogueWhenItArrives() throws Exception {
        activity.findViewById(R.id.action_filter).performClick();
        // The panel opens while no server runs, so only the three fixed cells are present.
        final Adapter cells = ((AdapterView<?>) activity.findViewById(R.id.template_select_list)).getAdapter();
        assertEquals(3, cells.getCount()); // default, upload, feedback
        StubServer.start();
        try {
            final TemplateManager manager = TemplateManager.getInstance(activity);
            // Each round asks for the catalogue again and idles the looper, until the adapter
            // holds the four stub templates plus two, up to about 10 s.
            for (int i = 0; i < 200 && cells.getCount() != 4 + 2; i++) {
                manager.refresh(); // as the app's next update does; ignored while a fetch runs
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(4 + 2, cells.getCount());
            // The catalogue's arrival refreshes the open panel without closing it.
            assertTrue(activity.isPanelOpen());
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void backClosesThePanelThenAsksForASecondPressThenExits() {
        activity.findViewById(R.id.action_filter).performClick();
        assertTrue(activity.isPanelOpen());

        // The first back press only closes the panel and shows no toast.
        activity.onBackPressed();
        assertFalse(activity.isPanelOpen());
        assertFalse(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        // The second press shows the tip, and the third, right after it, finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_pressed_continuous_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The orientation trackers of the screen and its views listen while it is open, and stop when it closes. */
    @Test
    public void closingTheViewfinderStopsItsOrientationSensors() {
        // The controller is built but not set up, so an accelerometer can be added before onCreate
        // looks for sensors.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.setup();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        // The full teardown to destroy must leave no sensor listener registered.
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }
}

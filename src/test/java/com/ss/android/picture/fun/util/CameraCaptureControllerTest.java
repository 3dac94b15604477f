/*
 * Tests the failure path of CameraCaptureController's crop. Native graphics makes Bitmap behave
 * like the platform's and refuse a zero width. The listener appends its calls in order, and the
 * test waits until two have arrived.
 */
package com.ss.android.picture.fun.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ss.android.picture.fun.widget.CameraView;
import com.ss.android.picture.fun.widget.TemplateWrapperView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCaptureControllerTest {

    /**
     * Listener calls in arrival order; a null picture is recorded as "failed".
     */
    private final List<Object> calls = new ArrayList<Object>();

    /**
     * Views never laid out give the crop no size: the crop fails on its thread (Bitmap refuses a
     * zero width), and the listener still hears the end of the capture it was told of, as a null
     * picture.
     */
    @Test
    public void failedCropEndsTheCapture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraCaptureController controller = new CameraCaptureController(activity,
                new CameraView(activity), new TemplateWrapperView(activity));
        controller.setListener(new PictureListener() {
            @Override
            public void onPictureReady(Bitmap pic) {
                calls.add(pic == null ? "failed" : pic);
            }

            @Override
            public void onCaptureStarted() {
                calls.add("started");
            }
        });

        // A 40x30 bitmap is handed straight to onPictureReady, with no camera involved.
        controller.onPictureReady(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), false);
        // Polls up to 200 times, 10 ms apart. Idling the main looper delivers callbacks posted
        // from the crop's thread.
        for (int i = 0; i < 200 && calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The capture-started call comes first, then the null picture.
        assertEquals("[started, failed]", calls.toString());
    }
}

/*
 * Places a 200 x 300 ZoomRotateImageView at (40, 60) in a FrameLayout and shows a red 400 x 600
 * bitmap in it with a MATRIX scale type. It then checks scaleAt, translateImage and
 * setRestrictedRect through the image matrix and the exported bitmap.
 */
package com.ss.android.picture.fun.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomRotateImageViewTest {

    /** A 200 x 300 photo view at (40, 60) in its parent, showing a red 400 x 600 photo. */
    private ZoomRotateImageView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ZoomRotateImageView(activity, null);
        // MATRIX, so the view's image matrix, not a fit rule, places the photo.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 300);
        params.leftMargin = 40;
        params.topMargin = 60;
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, params);
        activity.setContentView(root);
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        view.setImageBitmap(photo);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A photo view that does not sit at its parent's origin: after a pinch, a pan as far right and
     * down as allowed puts the photo's corner on the view's corner, not beside it.
     */
    @Test
    public void pinchKeepsThePanLimitsOnTheViewAwayFromTheOrigin() {
        // The check below expects scale 1 after doubling, so the photo starts at 0.5: the 400 px
        // photo fitted to the 200 px view.
        view.scaleAt(2f, new PointF(100, 100));
        // A pan far past the limit in both directions, which the limit stops with the photo's
        // top-left corner at the view's (0, 0).
        view.translateImage(1000, 1000);

        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);
    }

    /** The template's top lies below the view's: the photo may be dragged down to it and still exported. */
    @Test
    public void photoDraggedBelowTheViewTopIsExportedAtTheViewSize() {
        // In parent coordinates: left and right match the view (40 to 240), but the top is 100, 40
        // px below the view's top at 60.
        view.setRestrictedRect(new RectF(40, 100, 240, 360));
        view.translateImage(0, 1000);

        Bitmap exported = view.getCurrentRotateBitmap();
        assertEquals(200, exported.getWidth());
        assertEquals(300, exported.getHeight());
        assertEquals(0, exported.getPixel(100, 20)); // the 40 px above the photo
        // At y = 60 the photo is reached.
        assertEquals(Color.RED, exported.getPixel(100, 60));
    }
}

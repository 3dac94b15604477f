package com.ss.android.picture.fun.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZoomRotateImageViewTest {

    /**
     * A photo view that does not sit at its parent's origin: after a pinch, a pan as far right and
     * down as allowed puts the photo's corner on the view's corner, not beside it.
     */
    @Test
    public void pinchKeepsThePanLimitsOnTheViewAwayFromTheOrigin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomRotateImageView view = new ZoomRotateImageView(activity, null);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 300);
        params.leftMargin = 40;
        params.topMargin = 60;
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, params);
        activity.setContentView(root);
        view.setImageBitmap(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();

        view.scaleAt(2f, new PointF(100, 100));
        view.translateImage(1000, 1000);

        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);
    }
}

/*
 * Checks that AvatarLoader downloads an image from the stub server, stores it in the
 * CacheSizeCallback cache and puts a 60×60 cropped bitmap into the ImageView. The stub server runs
 * for the whole class, and the test polls the view while idling the main looper until the bitmap
 * arrives.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ss.android.common.util.CancelChecker;
import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.picture.fun.PictureFunApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** An image from the server is downloaded into the cache, cropped and shown in the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class AvatarLoaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void serverImageIsShownCropped() throws Exception {
        CacheSizeCallback cache = new CacheSizeCallback(RuntimeEnvironment.getApplication());
        // The constructor arguments include the 60 that matches the size asserted below.
        AvatarLoader loader = new AvatarLoader(0, new CancelChecker(), cache, 200, false, 60, true);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String url = "http://templates.example/image/tpl_1_thumb.png";
        loader.displayImage(view, url);
        // Polls every 50 ms for up to 10 s, idling the main looper each time so the loaded bitmap
        // can be set on the view.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(60, shown.getHeight());
        // The cache key comes from ImageParser for the same URL, so the downloaded file must be in
        // the cache under it.
        assertTrue(cache.isCached(new ImageParser(url, null).key));
    }
}

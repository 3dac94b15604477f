/*
 * Tests WeiboShareActivity posting a picture and text against the stub server. open() stores a
 * Weibo token, writes a small JPEG to the cache directory and starts the activity with that path
 * and share flag "weibo". Outcomes are read from the result, the latest toast and the server's
 * weibo_post.jsonl file.
 */
package com.ss.android.picture.fun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.picture.fun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Posting the picture with a text to Weibo with the stored token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class WeiboShareActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Returns the whole record file as one string, or "" before any post. This lets the refusal
     * test compare before and after on a first run.
     */
    private static String posts() throws Exception {
        File file = new File(System.getProperty("stubserver.store"), "weibo_post.jsonl");
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    private WeiboShareActivity open() throws Exception {
        // Token "tok", expiry 3600, uid "42" and an empty refresh token.
        PictureFunAppData.getInstance().saveWeiboAuth("tok", 3600, "42", "");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 40x30 bitmap compressed to JPEG at quality 90 gives the activity a real image file to
        // post.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent().putExtra("image_path", picture.getPath()).putExtra("share_flag", "weibo");
        ActivityController<WeiboShareActivity> controller = Robolectric.buildActivity(WeiboShareActivity.class, intent);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void sharePostsThePictureAndText() throws Exception {
        WeiboShareActivity activity = open();
        // nanoTime makes the text unique, so the contains check below matches this post and not
        // one recorded earlier.
        String text = "Sunset " + System.nanoTime();
        activity.contentEdit.setText(text);
        activity.findViewById(R.id.share_button).performClick();
        // Polls up to 200 times, 50 ms apart, running main-looper work until the activity finishes
        // after the post.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the share flag back to the caller.
        assertEquals("weibo", shadowOf(activity).getResultIntent().getStringExtra("share_flag"));
        assertEquals(activity.getString(R.string.weibo_share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(posts().contains("\"text\":\"" + text + "\""));
    }

    @Test
    public void overLongTextIsRefused() throws Exception {
        WeiboShareActivity activity = open();
        String before = posts();
        // new char[145] is all '\0'; replacing it gives 145 'a' characters, which the activity
        // rejects as too long.
        activity.contentEdit.setText(new String(new char[145]).replace('\0', 'a'));
        activity.findViewById(R.id.share_button).performClick();
        // The pause and idle leave time for any post to reach the server, so an unchanged file
        // shows that nothing was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.weibo_content_too_long), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, posts());
    }
}

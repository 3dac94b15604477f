package com.ss.android.picture.fun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.widget.TextSticker;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The editor: a free text sticker, then the composite saved to DCIM/PictureFun. */
@RunWith(RobolectricTestRunner.class)
// Legacy graphics: the native BitmapFactory.decodeFile needs --add-opens java.base/java.io on JDK 17.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageEditActivityTest {

    /**
     * The phone's media store as this app (targetSdk 22, legacy storage) finds it: it takes the
     * file's own path, which Robolectric's scoped-storage media store refuses.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        static ContentValues inserted;
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { inserted = values; return ContentUris.withAppendedId(uri, 1); }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void textStickerThenSaveWritesTheCompositeAndShowsTheSaveDialog() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no picture decodes to null
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        File photo = MainActivityTest.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"),
                MainActivityTest.jpeg(300, 400));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("extra_file_name", photo.getAbsolutePath()).putExtra("extra_template_id", -1);
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, start).setup().get();

        // the text tab asks TextEditorActivity for a new text (request 3)
        activity.findViewById(R.id.action_sticker).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(3, editor.requestCode);
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("extra_text", "Hi there"));
        assertEquals(1, activity.stickersLayout.getChildCount());
        assertEquals("Hi there", ((TextSticker) activity.stickersLayout.getChildAt(0)).getText());

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PictureFun");
        activity.findViewById(R.id.sv_save).performClick();
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof SaveDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getAbsolutePath()));
        assertEquals(saved[0].getAbsolutePath(), LegacyMediaStore.inserted.getAsString(MediaStore.Images.Media.DATA));
    }
}

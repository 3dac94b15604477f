/*
 * Runs ImageEditActivity in native graphics mode on a generated 300 by 400 photo, red on top and
 * blue below. Tests act through button clicks, hand-built multi-touch events and key events, and
 * then save the picture. The saved JPEG is compared with pixels drawn from the screen's image
 * view. LegacyMediaStore is registered as the media store, so the save's insert, with the file's
 * own path, is recorded and can be checked. Colours are compared with a tolerance because both the
 * input photo and the output are JPEG.
 */
package com.ss.android.picture.fun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.TemplateManager;
import com.ss.android.picture.fun.model.Bounds;
import com.ss.android.picture.fun.model.Template;
import com.ss.android.picture.fun.model.TextItem;
import com.ss.android.picture.fun.widget.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** The editor: the photo's gestures, text slots and a free text sticker, then the composite saved to DCIM/PictureFun. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {

    /**
     * The phone's media store as this app (targetSdk 22, legacy storage) finds it: it takes the
     * file's own path, which Robolectric's scoped-storage media store refuses.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Holds the values of the last insert and is static, so save() can read it; each new
         * insert overwrites it.
         */
        static ContentValues inserted;
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the table uri with row id 1, so the caller receives a non-null row uri as from a
         * real insert.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { inserted = values; return ContentUris.withAppendedId(uri, 1); }
        /**
         * The remaining operations do nothing and return null or 0; the tests only need insert.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            // Up to 200 rounds of 10 ms, about 2 s, idling the main looper each round so that
            // posted results are delivered.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The editor on a 300 x 400 photo, red above and blue below. */
    private static ImageEditActivity edit(int templateId) throws Exception {
        // External storage must be mounted and the media store registered before the activity
        // exists, because saving writes to public DCIM and then inserts a media record.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle covers rows 0 to 199 and the blue background shows in rows 200 to 399,
        // so top and bottom can be told apart after a rotation.
        new Canvas(bitmap).drawRect(0, 0, 300, 200, red);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // Quality 95 still shifts colours a little, which is why assertColor allows a margin.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("extra_file_name", photo.getAbsolutePath()).putExtra("extra_template_id", templateId);
        // visible() attaches the window, so views are measured, laid out and can be drawn and
        // touched.
        return Robolectric.buildActivity(ImageEditActivity.class, start).setup().visible().get();
    }

    /** Saves and returns the composite written to DCIM/PictureFun, once the save dialog shows. */
    private static Bitmap save(ImageEditActivity activity) throws Exception {
        // The save dialog appears only after the file is written, so waiting for it also waits for
        // the save.
        activity.findViewById(R.id.sv_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaveDialog && ShadowDialog.getLatestDialog().isShowing());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PictureFun").listFiles();
        // Exactly one file must exist, with a name made only of digits and ending in .jpg.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        // The media store must have received the saved file's absolute path in its DATA column.
        assertEquals(saved[0].getAbsolutePath(), LegacyMediaStore.inserted.getAsString(MediaStore.Images.Media.DATA));
        return BitmapFactory.decodeFile(saved[0].getAbsolutePath());
    }

    /** What the screen shows of the photo at a point of the editing area. */
    private static int shown(ImageEditActivity activity, int x, int y) {
        // Draws the image view into an off-screen bitmap of the view's own size, so x and y are in
        // the view's coordinates.
        Bitmap screen = Bitmap.createBitmap(activity.imageView.getWidth(), activity.imageView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.imageView.draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    /**
     * Each channel may differ by at most 39; for example, an expected pure red (255, 0, 0) accepts
     * (230, 20, 10). On failure the message shows the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /**
     * Takes x, y pairs, one pair per pointer, with pointer ids 0 upward in the order given.
     */
    private static MotionEvent touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both now; meta state, button state, device, edge flags,
        // source and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * Two Rotate taps turn the photo upside down on screen and a pinch from 80 to 200 px enlarges it
     * there; the saved picture holds what the screen showed inside the template.
     */
    @Test
    public void rotateAndPinchShowOnScreenAndTheSavedPictureIsWhatWasShown() throws Exception {
        ImageEditActivity activity = edit(-1);
        Rect window = activity.templateView.getTemplateRect();
        // Samples 20 px inside the template window, away from its edges.
        int top = window.top + 20, bottom = window.bottom - 20, x = window.centerX();
        assertColor(Color.RED, shown(activity, x, top));

        // Per the test's description, action_text is the Rotate button; two taps turn the photo by
        // half a turn.
        activity.findViewById(R.id.action_text).performClick();
        activity.findViewById(R.id.action_text).performClick();
        // The top of the window now shows the blue bottom of the photo, which proves the half
        // turn.
        assertColor(Color.BLUE, shown(activity, x, top));
        float[] before = new float[9];
        activity.imageView.getImageMatrix().getValues(before);
        View template = activity.templateView;
        // The first finger goes down at (120, 150).
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 120, 150));
        // The second finger goes down at (200, 150) as pointer index 1, shifted into the action,
        // so the two fingers start 80 px apart.
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 150, 200, 150));
        // Both fingers spread to 60 and 260, 200 px apart; 200 / 80 = 2.5 is the scale factor
        // asserted next, to within 0.01.
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 150, 260, 150));
        float[] after = new float[9];
        activity.imageView.getImageMatrix().getValues(after);
        assertEquals(2.5f * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01f);

        // Pixels are taken from the screen before saving; the saved picture must match them.
        int shownTop = shown(activity, x, top), shownBottom = shown(activity, x, bottom);
        Bitmap saved = save(activity);
        // The saved picture is the template window cut out of the screen image, so screen points
        // are shifted by the window's left and top to find the same spot in it.
        assertEquals(window.width(), saved.getWidth());
        assertColor(shownTop, saved.getPixel(x - window.left, top - window.top));
        assertColor(shownBottom, saved.getPixel(x - window.left, bottom - window.top));
    }

    /**
     * With a server template, the template's first text slot lies below the top bar (a tap on its
     * first word edits the slot) and the photo shows through the template's window when saved.
     */
    @Test
    public void serverTemplatesFirstTextSlotOpensItsTextEditorAndThePhotoShowsInItsWindow() throws Exception {
        // The server is needed only to fetch template 1 and its image; state 2 means the download
        // finished. It is stopped before the editor opens, so the editor works from local data.
        StubServer.start();
        try {
            final TemplateManager manager = TemplateManager.getInstance(RuntimeEnvironment.getApplication());
            manager.refresh();
            waitFor(() -> manager.getTemplate(1) != null && manager.getDownloadState(manager.getTemplate(1)) == 2);
        } finally {
            StubServer.stop();
        }
        ImageEditActivity activity = edit(1);
        Template birthday = activity.template;
        Rect window = activity.templateView.getTemplateRect();
        // Template slot bounds are in units of a 480-wide template. For example, with a 960 px
        // window the scale is 2, and a slot with left 30 is tapped (30 + 10) × 2 = 80 px right of
        // the window's left edge.
        float scale = window.width() / 480f;
        Bounds slot = ((TextItem) birthday.textItems.get(0)).bounds;
        int[] origin = new int[2];
        // The events go to the decor view, so the point must be in window coordinates: the
        // template view's origin in the window plus the window rect plus the scaled slot position.
        activity.templateView.getLocationInWindow(origin);
        // The tap lands 10 units inside the slot's left edge, at its vertical middle, which is on
        // the slot's first word.
        float x = origin[0] + window.left + (slot.left + 10) * scale, y = origin[1] + window.top + (slot.top + slot.bottom) / 2 * scale;
        activity.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        activity.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));

        // The tap must open an editor without closing this screen.
        assertFalse(activity.isFinishing());
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        // Request 4 with extra_index 0 edits the existing first slot; request 3, used below, asks
        // for a new text.
        assertEquals(4, editor.requestCode);
        assertEquals(0, editor.intent.getIntExtra("extra_index", -1));

        int photo = shown(activity, window.centerX(), window.centerY());
        // Full opacity at the window's centre shows that the photo, not a transparent template
        // area, is drawn there.
        assertEquals(255, Color.alpha(photo));
        assertColor(photo, save(activity).getPixel(window.width() / 2, window.height() / 2));
    }

    @Test
    public void captionTypedKeyByKeyBecomesAStickerThenSaveWritesTheCompositeAndShowsTheSaveDialog() throws Exception {
        ImageEditActivity activity = edit(-1);

        // the text tab asks TextEditorActivity for a new text (request 3)
        activity.findViewById(R.id.action_sticker).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(3, editor.requestCode);
        // The text screen is built from the very intent the editor sent, so it receives the same
        // extras.
        TextEditorActivity textScreen = Robolectric.buildActivity(TextEditorActivity.class, editor.intent).setup().visible().get();
        EditText field = textScreen.findViewById(R.id.edit_text);
        String caption = "Forty characters typed one key at a time";
        // The virtual keyboard map turns each character into the key events that type it,
        // including shift for capital letters.
        KeyCharacterMap keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (char c : caption.toCharArray()) {
            for (KeyEvent key : keys.getEvents(new char[] {c})) {
                field.dispatchKeyEvent(key);
            }
            // After each character the looper is idled and the screen must still be open; the
            // message shows how much text had been typed if it closed early.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("closed at " + field.getText(), textScreen.isFinishing());
        }
        // Only the Done action may finish the text screen and produce its result.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(textScreen.isFinishing());
        // Hands the text screen's result back to the editor as its activity result for the
        // original request.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, shadowOf(textScreen).getResultIntent());
        assertEquals(1, activity.stickersLayout.getChildCount());
        assertEquals(caption, ((TextSticker) activity.stickersLayout.getChildAt(0)).getText());

        assertNotNull(save(activity));
    }
}

/*
 * Puts a TemplateWrapperView at 400 x 600 in an activity and checks two things. First, that raw
 * touches become click, translate and scale callbacks. Second, how setTemplate and setTextAt keep
 * the per-slot texts and rectangles, read through the private fields texts and textRects.
 * Templates are built in memory. A cached one also gets a 200 x 200 PNG written where
 * TemplateKeyProvider points, and an entry put by reflection into TemplateManager's templatesById
 * map.
 */
package com.ss.android.picture.fun.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.picture.fun.TemplateKeyProvider;
import com.ss.android.picture.fun.TemplateManager;
import com.ss.android.picture.fun.model.Bounds;
import com.ss.android.picture.fun.model.Template;
import com.ss.android.picture.fun.model.TextItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The template overlay of the editor (texts shown) in a 400 x 600 view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateWrapperViewTest {

    private TemplateWrapperView view;
    /**
     * Listener callbacks in arrival order, compared as one string.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new TemplateWrapperView(activity);
        view.setTextEnabled(false);
        FrameLayout root = new FrameLayout(activity);
        // Fixed 400 x 600 size; the idle below lets the layout pass run.
        root.addView(view, new FrameLayout.LayoutParams(400, 600));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * xy holds x, y pairs, one pointer each, with ids from 0 upward; an odd trailing value is
     * dropped by the integer division. Example: (130, 190, 230, 190) gives two pointers 100 px
     * apart.
     */
    private MotionEvent event(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void tapDragAndPinchReachTheirListeners() {
        view.setOnTemplateClickListener(new OnTemplateClickListener() {
            @Override
            public void onTemplateClick(float x, float y) {
                calls.add("click " + x + "," + y);
            }
        });
        view.setOnTranslateListener(new OnTranslateListener() {
            @Override
            public void onTranslate(float dx, float dy) {
                calls.add("move " + dx + "," + dy);
            }
        });
        view.setOnScaleListener(new OnScaleListener() {
            @Override
            public void onScale(float scale, PointF center) {
                calls.add("scale " + scale + " at " + center.x + "," + center.y);
            }
        });

        // The down at (100, 200) is reported as a click at that point, before any move.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        // Move to (130, 190): a translate of (+30, -10).
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 190));
        // Second finger at (230, 190): the fingers are 100 apart with midpoint (180, 190).
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 190, 230, 190));
        // Now 150 apart about the same midpoint: scale 150 / 100 = 1.5 at (180, 190).
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 105, 190, 255, 190));

        assertEquals("[click 100.0,200.0, move 30.0,-10.0, scale 1.5 at 180.0,190.0]", calls.toString());
    }

    /**
     * One text slot with bounds (10, 20) to (110, 60) in template units, and no image.
     */
    private Template template(int id) {
        Template template = new Template(id);
        TextItem item = new TextItem(template);
        item.bounds = new Bounds(template);
        item.bounds.left = 10;
        item.bounds.top = 20;
        item.bounds.right = 110;
        item.bounds.bottom = 60;
        template.textItems = new ArrayList();
        template.textItems.add(item);
        return template;
    }

    /** A template whose image (200 x 200, so scale 2 in the view) is in the template cache. */
    private Template cachedTemplate(int id) throws Exception {
        Template template = template(id);
        template.image = new ImageParser("http://templates.example/" + id + ".png", null);
        // The uri is the key the cache file path is made from.
        template.image.uri = "template_" + id;
        File file = new File(new TemplateKeyProvider(view.getContext()).getFilePath(template.image.uri));
        // The cache directory may not exist yet, and the stream needs it.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Put straight into the manager's private map, so the manager finds this template by its
        // id.
        HashMap byId = ReflectionHelpers.getField(TemplateManager.getInstance(view.getContext()), "templatesById");
        byId.put(id, template);
        return template;
    }

    /**
     * Slots follow the template's [left, top, right, bottom] bounds; a slot's text is cleared when
     * another template comes, and kept when the same one is chosen again.
     */
    @Test
    public void textsAreClearedOnlyWhenTheTemplateChanges() throws Exception {
        Template other = cachedTemplate(5);
        // The view's own list, read by reflection; it is read again after each setTemplate.
        List<String> texts = ReflectionHelpers.getField(view, "texts");

        view.setTemplate(template(-1));
        // Slot 0 of the first template gets text.
        view.setTextAt("first", 0);
        view.setTemplate(other);
        // A different template came, so the slot is empty again.
        assertEquals("", texts.get(0));
        List<Rect> rects = ReflectionHelpers.getField(view, "textRects");
        // The bounds times 2: 10, 20, 110, 60 become 20, 40, 220, 120.
        assertEquals(new Rect(20, 40, 220, 120), rects.get(0));

        view.setTextAt("second", 0);
        // The same template again, so the slot keeps its text.
        view.setTemplate(other);
        assertEquals("second", texts.get(0));
    }

    /** A vertical slot as tall as one character's box shows that character. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verticalSlotShowsTheCharactersItHolds() throws Exception {
        Template template = cachedTemplate(6);
        TextItem item = (TextItem) template.textItems.get(0);
        item.vertical = true;
        item.fontSize = 10; // 20 px at scale 2
        Paint paint = new Paint();
        paint.setTextSize(20);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The slot's height in template units is the 20 px font's line height, halved for scale 2
        // and rounded up, so one character box fits and a second does not. A 23.4 px line gives
        // ceil(11.7) = 12 units, which is 24 px in the view.
        item.bounds.bottom = item.bounds.top + (int) Math.ceil((metrics.bottom - metrics.top) / 2);
        view.setTemplate(template);
        view.setTextAt("ABC", 0);

        final List<String> drawn = new ArrayList<String>();
        // A canvas that records the strings passed to this drawText overload instead of drawing
        // them.
        view.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint p) {
                drawn.add(text);
            }
        });
        // Only the first character was drawn.
        assertEquals("[A]", drawn.toString());
    }
}

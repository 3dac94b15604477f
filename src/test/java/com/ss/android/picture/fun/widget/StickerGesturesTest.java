/*
 * Builds a StickersFrameLayout as an activity's content, adds text stickers through
 * addTextSticker, and moves them only with MotionEvents dispatched to the layout. It then reads
 * back each sticker's centre, middle rect, scale and turn. Every helper works on the shared layout
 * field, and add must run before any gesture so the sticker exists, is sized and has been drawn
 * once. drag is the single-touch gesture: down, moves, up, 600 ms of looper time, then every child
 * redrawn. Pinches and the touch-area check build their events by hand.
 */
package com.ss.android.picture.fun.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Text stickers added the way the editor adds them, then moved, scaled, turned and deleted by
 * touches sent to their layout. Real text measures (native graphics) give the stickers their size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerGesturesTest {

    /**
     * Fresh for each test; every sticker is its child, the newest last.
     */
    private StickersFrameLayout layout;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new StickersFrameLayout(activity);
        activity.setContentView(layout);
    }

    private TextSticker add(String text) {
        layout.addTextSticker(text);
        // Runs work pending on the main looper, so the new child is in place and sized before it
        // is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // The newest sticker is taken as the last child.
        TextSticker sticker = (TextSticker) layout.getChildAt(layout.getChildCount() - 1);
        draw(sticker);
        return sticker;
    }

    private static void draw(View view) {
        // Draws into a throwaway bitmap of the view's own size; Bitmap.createBitmap throws on a
        // zero width or height, so the view must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private boolean send(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Single pointer at (x, y), down time equal to event time, no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // True when the layout, or a child it passed the touch to, handled it; drag returns the
        // value for the down.
        boolean handled = layout.dispatchTouchEvent(event);
        // The event goes back to the pool here and must not be used afterwards.
        event.recycle();
        return handled;
    }

    /** A touch down, moves through the given points and up; then time passes and the layers redraw. */
    private boolean drag(float x, float y, float... to) {
        boolean handled = send(MotionEvent.ACTION_DOWN, x, y);
        // to holds x, y pairs; an odd length would read past its end.
        for (int i = 0; i < to.length; i += 2) {
            send(MotionEvent.ACTION_MOVE, to[i], to[i + 1]);
        }
        // The up lands on the last move point, or on the down point when there were no moves,
        // which makes drag(x, y) a tap.
        send(MotionEvent.ACTION_UP, to.length > 0 ? to[to.length - 2] : x, to.length > 0 ? to[to.length - 1] : y);
        // Past the double-click window, so the next touch is a single one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Every child is redrawn, not only the one touched, since a touch can change which sticker
        // is selected.
        for (int i = 0; i < layout.getChildCount(); i++) {
            draw(layout.getChildAt(i));
        }
        return handled;
    }

    @Test
    public void dragMovesTheSticker() {
        TextSticker sticker = add("Hello");
        PointF c = sticker.getCenterPointF();

        // Down on the centre, then two moves; the last is 40 right and 30 down of the start, which
        // is where the centre must end.
        drag(c.x, c.y, c.x + 20, c.y + 10, c.x + 40, c.y + 30);

        assertEquals(c.x + 40, sticker.getCenterPointF().x, 0.01f);
        assertEquals(c.y + 30, sticker.getCenterPointF().y, 0.01f);
    }

    @Test
    public void rightBottomCornerScalesAndTurnsAboutTheCentre() {
        TextSticker sticker = add("Hello");
        PointF c = sticker.getCenterPointF();
        // Copied, so these first bounds stay fixed while the sticker's own rect changes.
        RectF rect = new RectF(sticker.getMiddleRect());
        float dx = rect.right - c.x;
        float dy = rect.bottom - c.y;

        // Twice as far from the centre on the same line, then a quarter turn round it.
        drag(rect.right, rect.bottom, c.x + 2 * dx, c.y + 2 * dy, c.x - 2 * dy, c.y + 2 * dx);

        // A corner at distance d moved to 2d gives scale 2; the second move keeps 2d but turns
        // (dx, dy) into (-dy, dx), a 90 degree turn whose sign is not checked.
        assertEquals(2f, sticker.getTotalScaleRate(), 0.01f);
        assertEquals(90f, Math.abs(sticker.getTotalRotateDegree()), 0.5f);
        // Only the centre's x is checked; it must not move while the corner is dragged.
        assertEquals(c.x, sticker.getCenterPointF().x, 0.01f);
        assertEquals(2 * rect.width(), sticker.getMiddleRect().width(), 0.5f);
    }

    @Test
    public void leftBottomCornerBringsTheFirstSizeBack() {
        TextSticker sticker = add("Hello");
        PointF c = sticker.getCenterPointF();
        RectF rect = new RectF(sticker.getMiddleRect());
        // 2 * right - c.x equals c.x + 2 * (right - c.x): the corner pushed to twice its distance,
        // so the sticker is first scaled by 2.
        drag(rect.right, rect.bottom, 2 * rect.right - c.x, 2 * rect.bottom - c.y);
        RectF scaled = new RectF(sticker.getMiddleRect());

        // A tap, with no moves, on the scaled sticker's left-bottom corner.
        drag(scaled.left, scaled.bottom);

        // The scale returns to 1 within 0.001, and the width returns to the first width.
        assertEquals(1f, sticker.getTotalScaleRate(), 0.001f);
        assertEquals(rect.width(), sticker.getMiddleRect().width(), 0.5f);
    }

    @Test
    public void pinchScalesTheSticker() {
        TextSticker sticker = add("Hello");
        PointF c = sticker.getCenterPointF();
        long now = SystemClock.uptimeMillis();
        // Two pointers need distinct ids; the first keeps the default 0.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        // The first finger goes down at the centre, so the gesture starts on the sticker.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c.x, c.y, 0));
        // Second finger down, with pointer index 1 in the action bits; the fingers sit at c.x ±
        // 20, 40 px apart.
        layout.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, c, 20));
        // Fingers moved to c.x ± 30, 60 px apart: 60 / 40 = 1.5.
        layout.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, props, c, 30));

        assertEquals(1.5f, sticker.getTotalScaleRate(), 0.01f);
    }

    private static MotionEvent twoFingers(long time, int action, MotionEvent.PointerProperties[] props, PointF c, float half) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = c.x - half;
        a.y = c.y;
        b.x = c.x + half;
        b.y = c.y;
        // Both pointers lie on the centre's horizontal line, half to each side; meta, button,
        // device, edge, source and flags are 0 and precision is 1.
        return MotionEvent.obtain(time, time, action, 2, props, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** Touches beside a sticker turned by an eighth stay beside it, however often they are checked. */
    @Test
    public void turnedStickerDoesNotWidenItsTouchArea() {
        TextSticker sticker = add("Hello");
        PointF c = sticker.getCenterPointF();
        RectF rect = new RectF(sticker.getMiddleRect());
        float dx = rect.right - c.x;
        float dy = rect.bottom - c.y;
        float cos = (float) Math.cos(Math.PI / 4);
        // The corner turned 45 degrees about the centre at the same distance: a pure eighth turn
        // with no scale.
        drag(rect.right, rect.bottom, c.x + (dx - dy) * cos, c.y + (dx + dy) * cos);
        assertEquals(45f, Math.abs(sticker.getTotalRotateDegree()), 0.5f);

        // Just outside the turned sticker's bounds, corners included.
        float corner = sticker.getResources().getDimensionPixelSize(com.ss.android.picture.fun.R.dimen.sticker_corner_size);
        // A w x h box turned 45 degrees reaches (w + h) * cos 45 / 2 from its centre along x; here
        // w and h each grow by one corner size, then 5 px is added. For w 100, h 40, corner 32:
        // (100 + 40 + 64) * 0.707 / 2 + 5 ≈ 77 px right of the centre.
        float x = c.x + (rect.width() + rect.height() + 2 * corner) * cos / 2 + 5;
        long now = SystemClock.uptimeMillis();
        MotionEvent beside = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, c.y, 0);
        // The same down is checked four times, so a touch area that grew with each check would
        // claim it on a later pass.
        for (int i = 0; i < 4; i++) {
            assertFalse("check " + i, sticker.onInterceptTouch(beside));
        }
    }

    /** A turned sticker draws a corner icon larger than its corner (64 px on 32) over that corner. */
    @Test
    public void turnedStickerDrawsAScaledCornerIconOnItsCorner() {
        TextSticker sticker = add("Hello");
        PointF c = sticker.getCenterPointF();
        RectF rect = new RectF(sticker.getMiddleRect());
        // The corner turned a quarter about the centre at the same distance, so the sticker turns
        // 90 degrees without scaling.
        drag(rect.right, rect.bottom, c.x - (rect.bottom - c.y), c.y + (rect.right - c.x));
        Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        sticker.setRightBottomBitmap(icon);

        // Drawn into a bitmap of the sticker's own size, so view and bitmap pixels coincide.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // 8 px below the middle rect's corner, inside the 32 px corner centred on it, turned with the sticker
        float[] point = {rect.right, rect.bottom + 8};
        Matrix turn = new Matrix();
        // The point is turned about the centre by the sticker's own turn, then rounded to the
        // nearest pixel.
        turn.postRotate(sticker.getTotalRotateDegree(), c.x, c.y);
        turn.mapPoints(point);
        assertEquals(Color.BLUE, drawn.getPixel(Math.round(point[0]), Math.round(point[1])));
    }

    @Test
    public void rightTopCornerDeletesTheSticker() {
        TextSticker sticker = add("Hello");
        RectF rect = new RectF(sticker.getMiddleRect());

        // A tap on the middle rect's right-top corner.
        drag(rect.right, rect.top);

        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void touchGoesToTheLayerThatClaimsIt() {
        // Added in order, so the upper sticker is the later, topmost child.
        TextSticker lower = add("Lower");
        PointF c = lower.getCenterPointF();
        TextSticker upper = add("Upper");
        PointF u = upper.getCenterPointF();
        // The upper sticker is dragged off the lower one.
        drag(u.x, u.y, u.x, u.y + 150);
        // Being dragged leaves the upper sticker selected.
        assertTrue(upper.getShouldDrawCorner());

        // The tap on the lower centre is claimed, so dispatch reports it handled.
        assertTrue(drag(c.x, c.y));
        assertTrue(lower.getShouldDrawCorner());
        assertFalse(upper.getShouldDrawCorner());
        // The layout's selected sticker is the lower one itself.
        assertSame(lower, layout.getSeletedStickers());

        // Nothing claims a touch beside both: it goes on to the views below, and both are deselected.
        assertFalse(drag(5, 5));
        assertFalse(lower.getShouldDrawCorner());
        assertNull(layout.getSeletedStickers());
    }

    @Test
    public void selectedImageStickerIsNoTextSticker() {
        // An image sticker added directly with addView, not through addTextSticker.
        BitmapStickers image = new BitmapStickers(layout.getContext());
        layout.addView(image);
        image.setShouldDrawCorner(true);

        // It draws its corners, yet it is not returned as the selected sticker.
        assertNull(layout.getSeletedStickers());
    }
}

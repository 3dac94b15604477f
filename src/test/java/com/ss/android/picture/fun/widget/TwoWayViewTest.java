/*
 * Lays out a TemplateListView, used as a TwoWayView, in a 300 x 80 strip, fed by a 20-item adapter
 * of 100 px wide TextViews. It then drives the strip with single-pointer touches and setSelection.
 * Listeners set in setUp record item clicks and selections in the clicked and selected fields.
 * Children are read by index, index 0 being the leftmost on screen, and the item it shows tells
 * how far the strip has scrolled.
 */
package com.ss.android.picture.fun.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * The template strip's AdapterView: 20 items of 100 px in a 300 px strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwoWayViewTest {

    private TwoWayView strip;
    /**
     * -1 until a listener reports a position.
     */
    private int clicked = -1;
    private int selected = -1;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        strip = new TemplateListView(activity);
        strip.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 20;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView when one is given.
                TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                // 100 px wide and as tall as the strip, so three fit in 300 px.
                view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setText("item " + position);
                return view;
            }
        });
        strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked = position;
            }
        });
        strip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selected = -1;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(strip, new FrameLayout.LayoutParams(300, 80));
        activity.setContentView(root);
        controller.windowFocusChanged(true);
        // Runs pending looper work so the first layout is done before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y = 40, the strip's middle row.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 40, 0);
        strip.dispatchTouchEvent(event);
        event.recycle();
    }

    private String text(int index) {
        return ((TextView) strip.getChildAt(index)).getText().toString();
    }

    @Test
    public void laysItemsSideBySideAndScrollsThem() {
        assertEquals(3, strip.getChildCount());
        assertEquals("item 0", text(0));
        // The third item starts at 2 * 100.
        assertEquals(200, strip.getChildAt(2).getLeft());
        assertEquals(80, strip.getChildAt(0).getHeight());

        touch(MotionEvent.ACTION_DOWN, 250);
        // The first move past the touch slop starts the drag; the next moves the items.
        touch(MotionEvent.ACTION_MOVE, 200);
        // From 200 to 50 is 150 px, so item 0 leaves on the left and item 1 starts at -50.
        touch(MotionEvent.ACTION_MOVE, 50);
        touch(MotionEvent.ACTION_UP, 50);

        assertEquals("item 1", text(0));
        assertEquals(-50, strip.getChildAt(0).getLeft());

        // The first item's left edge stops at the strip's left edge.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        // 230 px to the right would put item 0 at 80; it is held at 0.
        touch(MotionEvent.ACTION_MOVE, 290);
        touch(MotionEvent.ACTION_UP, 290);
        assertEquals("item 0", text(0));
        assertEquals(0, strip.getChildAt(0).getLeft());
    }

    @Test
    public void tapClicksTheItemUnderIt() {
        // x = 150 lies inside item 1, which spans 100 to 200.
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_UP, 150);
        // Runs work pending on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicked);
    }

    @Test
    public void selectionShowsTheItemAndIsReported() {
        // Item 7 is scrolled to the left edge and reported through the listener.
        strip.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("item 7", text(0));
        assertEquals(7, selected);
        assertSame(strip.getChildAt(0), strip.getSelectedView());

        // Near the end, the last item ends at the right edge.
        strip.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        View last = strip.getChildAt(strip.getChildCount() - 1);
        assertEquals("item 19", ((TextView) last).getText().toString());
        // Item 19 cannot start at the left edge, so the strip stops with it ending at 300.
        assertEquals(300, last.getRight());
    }
}

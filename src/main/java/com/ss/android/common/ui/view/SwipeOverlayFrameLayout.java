/*
 * Lets an outer FrameLayout claim horizontal swipes made over its children. Every touch event
 * passes through onInterceptTouchEvent into a GestureDetector. When onFling accepts a fling and
 * the listener consumes it, the shared swiped flag makes interception return true. Without a
 * listener the layout behaves like a plain FrameLayout.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports horizontal flings over it to its SwipeListener. A fling counts when
 * it travels at least 60 dp and more than twice as far sideways as up or down; a swipe the listener
 * consumes is taken from the children.
 */
public class SwipeOverlayFrameLayout extends FrameLayout {

    private SwipeListener listener;
    private final GestureDetector detector;
    private final float minDistance;
    /**
     * Set by onFling and reset on each ACTION_DOWN, so a consumed swipe affects only its own
     * gesture.
     */
    private boolean swiped;

    public SwipeOverlayFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minDistance = 60 * context.getResources().getDisplayMetrics().density;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the gesture's down event.
                if (e1 == null || listener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // At density 2 the minimum is 120 px. dx 200 with dy 80 passes, since 200 > 160;
                // dx 200 with dy 100 fails, because 200 is not more than 200.
                if (Math.abs(dx) < minDistance || Math.abs(dx) <= 2 * Math.abs(dy)) {
                    return false;
                }
                swiped = dx > 0 ? listener.onSwipeRight() : listener.onSwipeLeft();
                return swiped;
            }
        });
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                swiped = false;
            }
            // The detector sees events while children still handle them. Once swiped is set,
            // returning true lets this layout take the rest of the gesture, and the child receives
            // ACTION_CANCEL.
            detector.onTouchEvent(ev);
            if (swiped) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener != null) {
            detector.onTouchEvent(ev);
            // Claiming events that no child handled keeps the gesture coming here, so flings over
            // empty space are still detected.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}

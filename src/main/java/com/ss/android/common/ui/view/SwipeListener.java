/*
 * Two-method callback that SwipeOverlayFrameLayout calls for right and left flings.
 */
package com.ss.android.common.ui.view;

/**
 * Receives horizontal swipes; returning true consumes the swipe.
 */
public interface SwipeListener {
    boolean onSwipeLeft();

    boolean onSwipeRight();
}

/*
 * Lets a page switch off the host screen's swipe-back gesture.
 */
package com.ss.android.newmedia.jsbridge;

/**
 * A screen whose swipe-back gesture a page can turn off (disable_swipe).
 */
public interface SwipeController {
    void disableSwipe();
}

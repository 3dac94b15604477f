/*
 * Single callback with no arguments or result, for reacting to an action.
 */
package com.ss.android.picture.fun.widget;

public interface ActionListener {
    void onAction();
}

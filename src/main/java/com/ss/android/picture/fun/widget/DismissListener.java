/*
 * Callback with no arguments or result, for reacting to a dismissal.
 */
package com.ss.android.picture.fun.widget;

public interface DismissListener {
    void onDismiss();
}

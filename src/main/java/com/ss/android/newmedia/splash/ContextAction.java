/*
 * Callback that performs an action given a Context.
 */
package com.ss.android.newmedia.splash;

import android.content.Context;

public interface ContextAction {
    void apply(Context context);
}

/*
 * Activity helper that, after the base class's own update handling, asks the shared
 * TemplateManager for the activity to refresh.
 */
package com.ss.android.picture.fun.util;

import android.app.Activity;

import com.ss.android.newmedia.BaseActivityHelper;
import com.ss.android.picture.fun.TemplateManager;

public class CameraActivityHelper extends BaseActivityHelper {

    public CameraActivityHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected void onUpdate() {
        super.onUpdate();
        TemplateManager.getInstance(activity).refresh();
    }
}

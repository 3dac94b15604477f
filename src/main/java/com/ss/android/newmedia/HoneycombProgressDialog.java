/*
 * Static factory for progress dialogs that passes the same two device-default alert themes to
 * ProgressDialog's theme constructor.
 */
package com.ss.android.newmedia;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog with the device theme: dark when useTransparentTheme (night mode), else light.
 */
class HoneycombProgressDialog {

    static ProgressDialog create(Context context, boolean useTransparentTheme) {
        return new ProgressDialog(context, useTransparentTheme ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}

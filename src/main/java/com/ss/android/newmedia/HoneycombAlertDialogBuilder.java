/*
 * Builds alert dialogs with a device-default theme chosen by a flag, using the Builder constructor
 * that takes a theme resource.
 */
package com.ss.android.newmedia;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert dialog builder with the device theme: dark when useTransparentTheme (night mode), else light.
 */
class HoneycombAlertDialogBuilder extends AlertDialog.Builder {

    HoneycombAlertDialogBuilder(Context context, boolean useTransparentTheme) {
        super(context, useTransparentTheme ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}

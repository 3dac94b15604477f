/*
 * Hook for forwarded activity results, receiving the activity, request code, result code and data
 * intent.
 */
package com.ss.android.common.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Returns true when it has handled the activity result.
 */
public interface ActivityResultHandler {
    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

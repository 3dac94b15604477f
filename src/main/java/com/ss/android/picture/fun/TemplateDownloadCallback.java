/*
 * Receives onStart when a template image download begins and onFinish with its outcome.
 */
package com.ss.android.picture.fun;

public interface TemplateDownloadCallback {
    public void onStart();
    public void onFinish(boolean success);
}

/*
 * Posts a list redraw through the adapter's main-looper handler when a template download ends,
 * whether or not it succeeded, so rows update their download state.
 */
package com.ss.android.picture.fun.adapter;

import com.ss.android.picture.fun.TemplateDownloadCallback;

class DownloadProgressCallback implements TemplateDownloadCallback {

    final TemplateAdapter adapter;

    DownloadProgressCallback(TemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(boolean success) {
        adapter.handler.post(new NotifyDataRunnable(this));
    }
}

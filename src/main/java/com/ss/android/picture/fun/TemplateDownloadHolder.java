/*
 * Pairs one pending image download with the callback to notify; TemplateDownloadManager stores it
 * in pendingTasks under the image uri until the result message arrives.
 */
package com.ss.android.picture.fun;

import com.ss.android.newmedia.data.ImageParser;

class TemplateDownloadHolder {
    final TemplateDownloadManager manager;
    ImageParser data;
    TemplateDownloadCallback callback;

    TemplateDownloadHolder(TemplateDownloadManager manager, ImageParser data, TemplateDownloadCallback callback) {
        this.manager = manager;
        this.data = data;
        this.callback = callback;
    }
}

/*
 * Background thread that downloads one template image into the paths TemplateKeyProvider derives
 * from its uri. Whatever happens, it posts the result to the manager's handler with code 10 for
 * success or 11 for failure, with the uri as the message object.
 */
package com.ss.android.picture.fun;

import android.os.Message;

import com.ss.android.common.BaseThread;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.data.ImageParser;

class TemplateDownloadTask extends BaseThread {
    final TemplateDownloadManager manager;
    final ImageParser data;

    TemplateDownloadTask(final TemplateDownloadManager manager, final ImageParser data) {
        this.manager = manager;
        this.data = data;
    }

    public void run() {
        boolean success = false;
        boolean networkErr = false;
        int status = 11;

        try {
            String key = data.uri;
            String imageDir = manager.keyProvider.getImageDir(key);
            String tempName = manager.keyProvider.getTempImageName(key);
            String imageName = manager.keyProvider.getImageName(key);

            try {
                success = AppUtils.downloadImages(manager.context, -1, data.url, data.urlList,
                        imageDir, tempName, imageName, null, null);
                // Reaching this line means the first attempt did not throw; networkErr is set to
                // true so that an attempt that returned false is retried once below. A thrown
                // error leads to a retry only when it maps to a network error.
                networkErr = true;
            } catch (Throwable e) {
                networkErr = AppUtils.isNetworkError(AppUtils.getErrorCode(manager.context, e));
            }
            if (!success && networkErr) {
                success = AppUtils.downloadImages(manager.context, -1, data.url, data.urlList,
                        imageDir, tempName, imageName, null, null);
            }
            status = success ? 10 : 11;
        } catch (Throwable e) {
            e.printStackTrace();
            status = !success ? 11 : 10;
        } finally {
            Message message = manager.handler.obtainMessage(status);
            message.obj = data.uri;
            message.sendToTarget();
        }
    }
}

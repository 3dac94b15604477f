/*
 * Coordinates template image downloads. startDownload records a TemplateDownloadHolder in
 * pendingTasks keyed by the image uri, and launchTask notifies the callback and starts a
 * TemplateDownloadTask. The task's result message comes back to handleMessage, which checks the
 * cache through TemplateKeyProvider, reports to the callback and drops the entry. pendingTasks
 * backs isDownloading and keeps one download per uri.
 */
package com.ss.android.picture.fun;

import android.content.Context;
import android.os.Message;

import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.picture.fun.model.Template;

import java.io.File;
import java.util.HashMap;

public class TemplateDownloadManager implements ImageEditCallback {
    private static TemplateDownloadManager instance;

    protected Context context;

    protected HashMap pendingTasks = new HashMap();
    protected ActivityHelper handler = new ActivityHelper(this);
    protected TemplateKeyProvider keyProvider;

    private TemplateDownloadManager(Context context) {
        keyProvider = new TemplateKeyProvider(context);
        this.context = context;
    }

    public static TemplateDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TemplateDownloadManager.class) {
                if (instance == null) {
                    instance = new TemplateDownloadManager(context);
                }
            }
        }

        return instance;
    }

    public boolean isDownloading(Template template) {
        // A template without an image (no url from the server) has nothing to download.
        if (template == null || template.image == null) {
            return false;
        }

        return pendingTasks.containsKey(template.image.uri);
    }

    public void startDownload(ImageParser data, TemplateDownloadCallback callback) {
        // Skips a null image, one already cached, or one already downloading, so duplicate
        // requests start no second task and get no callback.
        if (data == null
                || keyProvider.isCached(data.uri)
                || pendingTasks.containsKey(data.uri)) {
            return;
        }

        TemplateDownloadHolder holder = new TemplateDownloadHolder(this, data, callback);
        pendingTasks.put(data.uri, holder);
        launchTask(data);
    }

    protected void launchTask(ImageParser data) {
        // Relies on startDownload having stored the holder first; onStart runs before the thread
        // starts, so it precedes onFinish.
        TemplateDownloadHolder holder = (TemplateDownloadHolder) pendingTasks.get(data.uri);
        holder.callback.onStart();

        TemplateDownloadTask task = new TemplateDownloadTask(this, data);
        task.startThread();
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 10 means the task reported success; msg.obj carries the uri used as the
        // pendingTasks key.
        boolean success = msg.what == 10;
        String key = (String) msg.obj;

        TemplateDownloadHolder holder = (TemplateDownloadHolder) pendingTasks.get(key);
        if (holder != null) {
            // Even a reported success is overridden: if the cache yields no local key, the
            // downloaded file is deleted and the callback gets false.
            String localKey = keyProvider.getLocalKey(holder.data.uri, 2000, 10000);
            if (localKey == null) {
                String filePath = keyProvider.getFilePath(holder.data.uri);
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                success = false;
            }
            holder.callback.onFinish(success);
            pendingTasks.remove(key);
        }
    }
}

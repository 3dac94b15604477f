/*
 * Callback for the alert manager's async loader. In the background it makes sure an alert's image
 * is in the manager's image cache, downloading it when absent. On completion it copies the
 * resulting ready flag onto the matching alert in the pending list. It reads the manager's cache,
 * context, cancel checker and pending alerts directly.
 */
package com.ss.android.newmedia;

import com.ss.android.common.loader.LoaderCallback;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DigestUtils;

import java.util.Collection;
import com.ss.android.newmedia.data.AlertData;

class AlertDataLoader implements LoaderCallback {
    final AlertManager alertManager;

    AlertDataLoader(AlertManager alertManager) {
        super();
        this.alertManager = alertManager;
    }

    @Override
    public Object loadInBackground(Object key, Object data, Object extra) {
        return this.loadAlertImage((String) key, (AlertData) data, (Void) extra);
    }

    @Override
    public void onLoaded(Object key, Object data, Object extra, Collection targets, Object result) {
        this.updateAlert((String) key, (AlertData) data, (Void) extra, (Void) null, (AlertData) result);
    }

    /**
     * The cache key is the MD5 hex of the image URL, so the same URL always maps to the same cache
     * entry and directory. A null alert passes through as null.
     */
    public AlertData loadAlertImage(String key, AlertData obj, Void extra) {
        if (obj == null) {
            obj = null;
        } else {
            String url = obj.getImageUrl();
            String cacheKey = DigestUtils.md5Hex(url);
            boolean cached = this.alertManager.imageCache.isCached(cacheKey);
            if(cached) {
                obj.setImageReady(true);
            } else {
                obj.setImageReady(false);
                // Any throwable from the download is logged and swallowed; cached then stays
                // false, so the alert is marked not ready.
                try {
                    cached = AppUtils.downloadImages(this.alertManager.context, -1, url, (String) null, this.alertManager.imageCache.getImageDir(cacheKey), (String) null, cacheKey, (DownloadCallback) null, (String) null, this.alertManager.cancelChecker);
                } catch (Throwable e) {
                    AppLogger.debug("AlertManager", new StringBuilder().append("download alert image error:").append(e).toString());
                }

                obj.setImageReady(cached);
            }
        }
        return obj;
    }

    public void updateAlert(String s, AlertData alertData, Void aVoid, Void aVoid2, AlertData target) {
        if (alertData != null) {
            // Alerts are matched by id rather than by identity, so the flag still lands after
            // handleAlerts has replaced the list with new objects carrying the same id; only the
            // first match is updated.
            for (Object alertObject : this.alertManager.pendingAlerts) {
                AlertData alert = (AlertData) alertObject;
                if(alert != null && alert.getId() == target.getId()) {
                    alert.setImageReady(target.isImageReady());
                    return;
                }
            }
        }
    }
}

/*
 * Drives updates through a market app that can either be opened on a details page or, when its
 * download service resolves, asked to download this app directly. requestUpdate picks the path
 * from cachedStatus. bindUpdateService binds the service, retrying with delayed messages on the
 * shared main-thread handler, and startDownload runs the request on a worker thread.
 * UpdateServiceCallback and the download thread post outcomes back as messages, which
 * handleMessage turns into unbinding or a fallback to the details page. bindingHelper is the one
 * connection shared across these steps.
 */
package com.ss.android.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;

import com.smartupdate.remote.service.aidl.UpdateServiceApi;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.StringUtils;

public class Market91Plugin extends UpdatePluginBase {
    private static String cachedKey = null;
    final String serviceKey;
    final UpdateServiceCallback downloadListener;
    private UpdateServiceConnection bindingHelper = null;

    private Market91Plugin(int pluginId, Context context,
            String title, String packageName, String marketId, int versionCode,
            String cacheKey) {
        super(pluginId, context, title, packageName, marketId, versionCode);
        serviceKey = cacheKey;
        downloadListener = new UpdateServiceCallback(this);
    }

    static UpdatePluginBase create(int pluginId, Context context,
            String title, String packageName, String marketId,
            int versionCode) {
        if (StringUtils.isEmpty(cachedKey)) {
            return null;
        }

        return new Market91Plugin(pluginId, context, title,
                packageName, marketId, versionCode, cachedKey);
    }

    @Override
    protected void requestUpdate() {
        // cachedStatus 4 means the service action resolved; the download path also needs
        // receiverRegistered, otherwise the details page opens.
        if (receiverRegistered
                && cachedStatus == 4) {
            bindUpdateService(0);
        } else {
            openMarket();
        }
    }

    @Override
    protected int queryInstallState() {
        PackageInfo pinfo = null;
        // Results: 0 when the lookup throws (such as a missing package), 1 for null info, 2
        // installed, 3 for versionCode at least 45, 4 when the service action also resolves.
        // Because getInstallState re-queries while the cache is 0, a missing package is looked up
        // again on every call.
        int status = 1;
        try {
            PackageManager pm = context.getPackageManager();
            pinfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (pinfo == null) {
                return status;
            }
            status = 2;
        } catch (Exception e) {
            return 0;
        }

        try {
            // An exception here keeps the status already reached, 2 or 3.
            if (pinfo.versionCode >= 45) {
                status = 3;
                if (isServiceAvailable(context,
                        "com.nd.android.smartupdate.aidl.UpdateService")) {
                    status = 4;
                }
            }
        } catch (Exception e) {
        }

        return status;
    }
    
    private boolean isServiceAvailable(Context context, String action) {
        boolean available = false;
        try {
            available = !context.getPackageManager()
                    .queryIntentServices(new Intent(action), 0).isEmpty();
        } catch (Exception e) {
        }

        return available;
    }

    @Override
    protected Intent buildIntent(String pkgName, int versionCode) {
        Uri uri = Uri.parse("91market://details?id=" + pkgName);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.putExtra("AUTODOWNLOAD", true);
        it.putExtra("FROMUPDATE", true);

        return it;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 21: // 重试绑定 UpdateService
            bindUpdateService(msg.arg1);
            break;
        case 22: // 请求下载异常
        case 23: // 下载失败
            // Failures unbind and fall back to the details page for marketId, the same page
            // openMarket shows.
            unbindUpdateService();
            launchMarketDetail(context, marketId, versionCode);
            break;
        case 24: // 下载取消
        case 25: // 下载完成
            unbindUpdateService();
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }

    private void unbindUpdateService() {
        // If unbinding throws, bindingHelper stays set, and the next bind treats it as bound
        // unless it reports disconnection.
        if (bindingHelper != null) {
            try {
                context.unbindService(bindingHelper);
                bindingHelper = null;
            } catch (Exception e) {
            }
        }
    }

    private void bindUpdateService(int tryTimes) {
        // tryTimes counts attempts including this one.
        tryTimes++;
        boolean bindOk = true;
        if (bindingHelper == null) {
            bindingHelper = new UpdateServiceConnection(
                    this);
            bindOk = false;
        } else {
            // An existing connection counts as bound unless it has reported a disconnect.
            bindOk = !bindingHelper.disconnected;
        }

        if (!bindOk) {
            try {
                Intent intent = new Intent(
                        "com.nd.android.smartupdate.aidl.UpdateService");
                bindOk = context.bindService(intent,
                        bindingHelper, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                AppLogger.d("UpdatePluManager",
                        "bind 91 UpdateService exception: " + e);
            }
        }

        if (bindOk) {
            // A download starts here only when the connection already holds a service; right after
            // a fresh bindService the service may not be set yet, and this call then starts
            // nothing.
            if (!bindingHelper.disconnected && bindingHelper.service != null) {
                startDownload(bindingHelper.service);
            }
        } else {
            // The connection never bound, so the retry makes a new one and binds again.
            bindingHelper = null;
            // Trace from a first call with 0: failures post arg1 1, 2 and 3, and the call with 3
            // makes tryTimes 4, so after four failed attempts the market page opens.
            if (tryTimes > 3) {
                openMarket();
            } else {
                Message msg = handler
                        .obtainMessage(21);
                msg.arg1 = tryTimes;
                handler.sendMessageDelayed(msg,
                        1500L);
            }
        }
    }

    void startDownload(UpdateServiceApi service) {
        // The remote request runs on its own thread, so the main-thread handler is not blocked by
        // it.
        new UpdateServiceDownloadThread(this, service).start();
    }
}

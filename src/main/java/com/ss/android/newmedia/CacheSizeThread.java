/*
 * Measures the cache size on a named background thread and logs how long that took. It then
 * publishes the result into BaseAppData and posts cacheRunnable to the main handler, so the
 * follow-up work runs on the main thread.
 */
package com.ss.android.newmedia;

import com.ss.android.common.util.AppLogger;

class CacheSizeThread extends Thread
{

    final BaseAppData appData;
    final CacheSizeCallback cacheHelper;

    public CacheSizeThread(BaseAppData appData, CacheSizeCallback cacheHelper)
    {
        super("CacheSizeThread");
        this.appData = appData;
        this.cacheHelper = cacheHelper;
    }

    @Override
    public void run()
    {
        long start = System.currentTimeMillis();
        long size = cacheHelper.getCacheSize();
        AppLogger.debug("BaseAppData", (new StringBuilder()).append("calculate cache size time: ").append(System.currentTimeMillis() - start).toString());
        // The flag, the counter and the reset of the static base all happen before the post below,
        // so cacheRunnable sees the new size.
        appData.pendingSync = true;
        appData.cacheSizeCounter.set(size);
        BaseAppData.sCacheSizeBase.set(0L);
        appData.mainHandler.post(appData.cacheRunnable);
    }
}

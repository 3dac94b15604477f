package com.ss.android.newmedia;

/**
 * Runs onCacheSizeCalculated on whichever thread executes this runnable.
 */
class InitRunnable
    implements Runnable
{

    final BaseAppData appData;

    InitRunnable(BaseAppData baseappdata)
    {
        appData = baseappdata;
    }

    @Override
    public void run()
    {
        appData.onCacheSizeCalculated();
    }
}

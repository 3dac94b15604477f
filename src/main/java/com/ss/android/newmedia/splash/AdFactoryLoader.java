/*
 * Looks up an ad adapter factory by class name through reflection the first time init runs. On
 * every init call it applies that factory to the given Context, provided the class loaded and is a
 * ContextAction. If the class is absent or fails to instantiate, the failure is logged and init
 * does nothing.
 */
package com.ss.android.newmedia.splash;

import android.content.Context;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.StringUtils;

public class AdFactoryLoader
{

    protected static String adAppId = null;
    protected static String adChannel = null;
    protected static String adDeviceId = null;
    private static ContextAction factory = null;
    private static boolean initialized = false;

    public AdFactoryLoader()
    {
    }

    private static void initFactory()
    {
        if (initialized)
            return;
        // The flag is set before the attempt, so a failed load is not retried later in the
        // process.
        initialized = true;
        if (!StringUtils.isEmpty("com.ss.android.newmedia.ad.AdAdapterFactoryImpl"))
        {
            try
            {
                Object obj = Class.forName("com.ss.android.newmedia.ad.AdAdapterFactoryImpl").newInstance();
                if (obj instanceof ContextAction)
                    factory = (ContextAction)obj;
            }
            catch (Throwable throwable)
            {
                AppLogger.warn("AdAdapterFactory", (new StringBuilder()).append("load AdAdapterFactoryImpl exception: ").append(throwable).toString());
            }
        }
    }

    public static void init(Context context)
    {
        initFactory();
        if (factory != null)
            factory.apply(context);
    }

}

/*
 * Resets a fixed list of static fields to null by reflection each time Robolectric sets up
 * application state. Each entry is a class name and a field name joined by the last dot, so the
 * class is loaded and its field is cleared. Any missing class or field stops setup with
 * IllegalStateException, so the list must match the code it names.
 */
package com.ss.android.newmedia;

import java.lang.reflect.Field;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates the manifest's application anew for every test, while the app's singletons
 * (and the image cache's channel) live on in the sandbox's classes with the last test's values; on
 * a phone they start with the process. Clearing them before each application start lets every
 * test start as a phone does.
 */
public class AppDataResetPlugin implements TestEnvironmentLifecyclePlugin {

    /**
     * Each field must be static and not final: set(null, null) throws NullPointerException on an
     * instance field and IllegalAccessException on a final one.
     */
    private static final String[] SINGLETONS = {
        "com.ss.android.newmedia.BaseAppData.sInstance",
        "com.ss.android.newmedia.CacheSizeCallback.sChannel",
        "com.ss.android.common.applog.AppLog.sInstance",
        "com.ss.android.common.track.TrackUrlHelper.instance",
        "com.ss.android.picture.fun.TemplateManager.instance",
        "com.ss.android.picture.fun.TemplateDownloadManager.instance",
        "com.ss.android.picture.fun.TemplateDbHelper.instance",
        "com.ss.android.picture.fun.util.EditHelper.instance",
        "com.ss.android.sdk.app.ImpressionHelper.sInstance",
        "com.ss.android.sdk.app.PlatformManager.instance",
        "com.ss.android.newmedia.PushManager.instance",
        "com.ss.android.newmedia.ContextInfoProvider.instance",
        "com.ss.android.newmedia.DownloadEnvironment.instance",
        "com.ss.android.newmedia.download.DownloadNotifier.instance",
        "com.ss.android.newmedia.download.DownloadDao.instance",
        "com.ss.android.newmedia.splash.SplashAdManager.instance",
        "com.ss.android.newmedia.splash.SplashController.sInstance",
    };

    @Override
    public void onSetupApplicationState() {
        try {
            for (String name : SINGLETONS) {
                int dot = name.lastIndexOf('.');
                // Loaded through the context class loader, the sandbox's loader during setup, so
                // the copy the tests use is the one cleared; true runs the class's static
                // initializer first.
                Class<?> type = Class.forName(name.substring(0, dot), true,
                        Thread.currentThread().getContextClassLoader());
                Field instance = type.getDeclaredField(name.substring(dot + 1));
                // Needed because these fields are private.
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

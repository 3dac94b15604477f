/*
 * Application entry point that passes its fixed identifiers to BaseApplication and configures the
 * SDK in the constructor. It supplies PictureFunAppData as the app data and, after the base
 * onCreate, creates the TemplateManager with the application context.
 */
package com.ss.android.picture.fun;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.BaseApplication;

public final class PictureFunApplication extends BaseApplication {

    public PictureFunApplication() {
        super("picture_fun", "1040", "essay-picfun-android", 1040);
        com.ss.android.sdk.config.SdkConfig.init("");
    }

    @Override
    protected BaseAppData createAppData() {
        return new PictureFunAppData(this, "/picture_fun", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TemplateManager.getInstance(getApplicationContext());
    }
}

/*
 * Application-wide values the framework reads; AppLog copies the name, channel and versions into
 * each batch header when the application context implements it.
 */
package com.ss.android.common;

import android.content.Context;

/**
 * What the framework asks of the application: its names, versions and keys. The application
 * class implements it.
 */
public interface AppContext {
    String getAppName();

    String getChannel();

    Context getContext();

    int getVersionCode();

    String getVersionName();

    String getServerDeviceId();

    String getAppKey();
}

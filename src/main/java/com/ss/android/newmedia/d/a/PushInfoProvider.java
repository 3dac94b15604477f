/*
 * Three plain queries: numeric app id, install id as text, and an enabled flag.
 */
package com.ss.android.newmedia.d.a;

/**
 * What the push service needs to know about the app that registers with it.
 */
public interface PushInfoProvider {

    long getAppId();

    String getInstallId();

    boolean isEnabled();
}

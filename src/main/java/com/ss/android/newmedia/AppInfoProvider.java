/*
 * Contract for supplying the app's display name and whether notifications are enabled.
 */
package com.ss.android.newmedia;

public interface AppInfoProvider {
    String getAppName();

    boolean isNotifyEnabled();
}

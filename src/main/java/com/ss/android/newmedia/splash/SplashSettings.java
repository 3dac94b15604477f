/*
 * Settings filled by SplashConfig.parseSettings: intervals already converted to milliseconds, a
 * show mode, and the bound app items.
 */
package com.ss.android.newmedia.splash;

import java.util.ArrayList;

public class SplashSettings {
    public ArrayList appList;
    public long intervalMillis;
    public long leaveIntervalMillis;
    public int showMode;
    public long splashIntervalMillis;

    public SplashSettings() {
        this.showMode = 0;
        this.appList = new ArrayList();
    }
}

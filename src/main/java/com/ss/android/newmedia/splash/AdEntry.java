/*
 * Plain holder for one ad entry, built by SplashAdManager.parseAdItem and read through public
 * fields.
 */
package com.ss.android.newmedia.splash;

public class AdEntry {
    public String name;
    public String text;
    public String title;
    public String url;
    public long expireTime;
    public String area;
    public String type;
    public long interval;
    public String wapAppUrl;
}

/*
 * Plain holder with public fields for one bind-app entry of the splash guide; nothing here
 * validates them, and appUrl stays null unless other code sets it.
 */
package com.ss.android.newmedia.splash;

/**
 * One app of the server's "app_bind" list, shown by the bind-app guide after the splash.
 */
public class AdBindItem {
    public int id;
    public String appName;
    public String packageName;
    public String downloadUrl;
    /** Guide image, cached under the MD5 of this URL. */
    public String imageUrl;
    /** Opens the app when it can; not part of the server's item, so the guide downloads. */
    public String appUrl;
    public int width;
    public int height;
    public int buttonTop;
    public String buttonText;
    public String hintText;
}

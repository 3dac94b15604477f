/*
 * A plain mutable record per platform. Key, label and icon are fixed at construction, while bound
 * and the two selection flags start false and are set later by callers.
 */
package com.ss.android.sdk.model;

/**
 * A sign-in/share platform: its key ("sina_weibo", "qzone_sns", "weixin"), label and icon, whether
 * the account is bound to it and whether it is selected (day and night mode keep separate flags).
 */
public class SharePlatform {

    public final String key;
    public final int label;
    public final int iconRes;
    public boolean bound;
    public boolean selected;
    public boolean selectedNight;

    public SharePlatform(String key, int label, int iconRes) {
        this.key = key;
        this.label = label;
        this.iconRes = iconRes;
    }
}

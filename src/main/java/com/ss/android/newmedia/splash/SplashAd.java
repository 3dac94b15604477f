/*
 * A splash ad built on BaseAd. parse adds an image URL, display timing, banner mode and a
 * width-by-height density, and isValid also requires an image URL and a positive size. Intervals
 * and offsets are kept in seconds and turned into milliseconds, or into absolute times relative to
 * the startTime passed to parse.
 */
package com.ss.android.newmedia.splash;

import com.ss.android.common.util.StringUtils;

import org.json.JSONObject;

public class SplashAd extends BaseAd {
    public int bannerMode;
    long displayAfter;
    public long displayTime;
    long expireSeconds;
    public int height;
    long leaveInterval;
    long splashInterval;
    long startTime;
    public String url;
    public int width;

    public SplashAd() {
        this.bannerMode = 0;
        // Size stays -1 until a density is parsed, so an ad without display_density is invalid.
        this.width = -1;
        this.height = -1;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && !StringUtils.isEmpty(this.url) && this.width > 0 && this.height > 0;
    }

    public void parse(JSONObject obj, long startTime) {
        super.parseBase(obj);
        this.startTime = startTime;
        this.url = obj.optString("url");
        this.displayTime = (long) obj.optInt("display_time");
        this.bannerMode = obj.optInt("banner_mode");
        // The web-ad fields set by parseBase win; action and title only fill them when they are
        // empty.
        if (StringUtils.isEmpty(this.actionUrl)) {
            this.actionUrl = obj.optString("action");
        }
        if (StringUtils.isEmpty(this.webTitle)) {
            this.webTitle = obj.optString("title");
        }
        // For example, leave_interval 10 becomes 30 and a missing one becomes 600; splash_interval
        // 20 becomes 60.
        this.leaveInterval = clampLeaveInterval(obj.optLong("leave_interval", 600));
        this.splashInterval = clampSplashInterval(obj.optLong("splash_interval", 14400));
        this.displayAfter = obj.optLong("display_after", 0);
        this.expireSeconds = obj.optLong("expire_seconds");
        // Density is given as "<width>x<height>"
        String density = obj.optString("display_density");
        int index = density.indexOf("x");
        if (index >= 0 && index + 1 < density.length()) {
            // For example, 640x960 gives width 640 and height 960; a non-numeric part throws
            // NumberFormatException to the caller.
            this.width = Integer.parseInt(density.substring(0, index));
            this.height = Integer.parseInt(density.substring(index + 1));
        }
    }

    public long getDisplayTime() {
        // For example, startTime 1,000,000 with display_after 5 gives 1,005,000.
        return this.startTime + (this.displayAfter * 1000);
    }

    public long getExpireTime() {
        return this.startTime + (this.expireSeconds * 1000);
    }

    public long getLeaveIntervalMillis() {
        return this.leaveInterval * 1000;
    }

    public long getSplashIntervalMillis() {
        return this.splashInterval * 1000;
    }

    public long clampLeaveInterval(long interval) {
        return interval < 30 ? 30 : interval;
    }

    public long clampSplashInterval(long interval) {
        return interval < 60 ? 60 : interval;
    }

    public boolean isBannerMode() {
        return this.bannerMode == 1;
    }
}

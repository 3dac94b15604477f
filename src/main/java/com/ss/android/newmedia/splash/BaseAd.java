/*
 * Holds the fields shared by all ads, parsed from a JSON object, with type 1 for app ads and 2 for
 * web ads. parseBase fills the common fields and then only those of the detected type. isValid
 * requires a positive id and a known type. shouldSkip uses install state and network to decide
 * whether an app ad should be hidden. SplashAd extends this class and calls parseBase first.
 */
package com.ss.android.newmedia.splash;

import android.content.Context;

import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.data.UrlUtils;

import org.json.JSONObject;

public class BaseAd {
    public String actionUrl;
    public String alertText;
    public String appName;
    public String clickTrackUrl;
    public String downloadUrl;
    public boolean hideIfExists;
    public long id;
    public int orientation;
    public String openUrl;
    public String packageName;
    public String trackUrl;
    public int type;
    public String webTitle;
    public boolean wifiOnly;

    public BaseAd() {
        this.orientation = 0;
    }

    public void parseBase(JSONObject obj) {
        if (obj != null) {
            // id falls back to ad_id when id is absent or null.
            if (obj.isNull("id")) {
                this.id = obj.optLong("ad_id");
            } else {
                this.id = obj.optLong("id");
            }
            String type = obj.optString("type");
            // Any other type string leaves type at 0, which isValid rejects.
            if ("app".equals(type)) {
                this.type = 1;
            } else if ("web".equals(type)) {
                this.type = 2;
            }
            this.trackUrl = obj.optString("track_url");
            this.clickTrackUrl = obj.optString("click_track_url");
            this.openUrl = UrlUtils.normalizeUrl(obj.optString("open_url"));
            if (this.type == 2) {
                this.webTitle = obj.optString("web_title");
                this.actionUrl = obj.optString("web_url");
                this.orientation = obj.optInt("orientation", 0);
            } else if (this.type == 1) {
                this.packageName = obj.optString("package");
                this.downloadUrl = obj.optString("download_url");
                this.alertText = obj.optString("alert_text");
                this.appName = obj.optString("app_name");
                this.hideIfExists = JsonUtils.optBoolean(obj, "hide_if_exists", false);
                this.wifiOnly = JsonUtils.optBoolean(obj, "wifi_only", false);
            }
        }
    }

    public boolean isValid() {
        return this.id > 0 && (this.type == 1 || this.type == 2);
    }

    public boolean shouldSkip(Context ctx) {
        // For example, hideIfExists with the app present skips the ad, and wifiOnly with the app
        // absent skips it off Wi-Fi, while an installed wifiOnly app is shown on any network. Web
        // ads are never skipped.
        if (this.type == 1 && (this.hideIfExists || this.wifiOnly)) {
            boolean isInstalled = AppUtils.isAppAvailable(ctx, this.packageName, this.openUrl);
            if ((this.hideIfExists && isInstalled) || (this.wifiOnly && !isInstalled && !NetworkUtils.isWifi(ctx))) {
                return true;
            }
        }
        return false;
    }
}

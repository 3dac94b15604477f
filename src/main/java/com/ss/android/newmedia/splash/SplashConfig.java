/*
 * Collects splash configuration from JSON: splash ads, ad entries and settings, each parsed by its
 * own method into lists and a settings object created once in the constructor. Every parser
 * ignores null input and appends to what is already there instead of replacing it. A parser stops
 * at the first exception but keeps the items added so far.
 */
package com.ss.android.newmedia.splash;

import com.ss.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashConfig {
    public final List adEntries;
    public long lastUpdateTime;
    public long closeButtonDelay;
    public final List splashAds;
    public final SplashSettings settings;

    public SplashConfig() {
        this.splashAds = new ArrayList();
        this.adEntries = new ArrayList();
        this.settings = new SplashSettings();
        this.lastUpdateTime = 0;
    }

    /**
     * Every ad receives the same startTime, so display and expire times are measured from one
     * moment; invalid ads are dropped.
     */
    public void parseSplashAds(JSONArray dataArray, long startTime) {
        if (dataArray != null) {
            try {
                int dataLen = dataArray.length();
                for (int i = 0; i < dataLen; i++) {
                    // Elements that are not objects are skipped without ending the loop.
                    JSONObject dataObj = dataArray.optJSONObject(i);
                    if (dataObj != null) {
                        SplashAd ad = new SplashAd();
                        ad.parse(dataObj, startTime);
                        if (ad.isValid()) {
                            this.splashAds.add(ad);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void parseAdEntries(JSONArray adEntriesArray) {
        if (adEntriesArray != null) {
            try {
                int dataLen = adEntriesArray.length();
                for (int i = 0; i < dataLen; i++) {
                    JSONObject dataObj = adEntriesArray.optJSONObject(i);
                    if (dataObj != null) {
                        // Null results from parseAdItem are dropped.
                        AdEntry item = SplashAdManager.parseAdItem(dataObj);
                        if (item != null) {
                            this.adEntries.add(item);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void parseSettings(JSONObject settingsObj) {
        if (settingsObj != null) {
            try {
                // Seconds are multiplied as long, so large values do not overflow int; for
                // example, interval 3600 gives 3,600,000, and a missing key gives 0.
                this.settings.intervalMillis = ((long) settingsObj.optInt("interval")) * 1000;
                this.settings.splashIntervalMillis = ((long) settingsObj.optInt("splash_interval")) * 1000;
                this.settings.leaveIntervalMillis = ((long) settingsObj.optInt("leave_interval")) * 1000;
                this.settings.showMode = settingsObj.optInt("show_mode");
                JSONArray appList = settingsObj.optJSONArray("app_list");
                // An app is added only when name, package and download URL are all non-empty; its
                // other fields default to 0 or an empty string. A null element throws and ends the
                // loop, keeping the apps already added.
                if (appList != null && appList.length() > 0) {
                    int appListLen = appList.length();
                    for (int i = 0; i < appListLen; i++) {
                        JSONObject appObj = appList.optJSONObject(i);
                        String appName = appObj.optString("name");
                        String pkgName = appObj.optString("package");
                        String downloadUrl = appObj.optString("download_url");
                        if (!(StringUtils.isEmpty(appName) || StringUtils.isEmpty(pkgName) || StringUtils.isEmpty(downloadUrl))) {
                            AdBindItem appItem = new AdBindItem();
                            appItem.appName = appName;
                            appItem.packageName = pkgName;
                            appItem.downloadUrl = downloadUrl;
                            appItem.id = appObj.optInt("rule_id");
                            appItem.imageUrl = appObj.optString("url");
                            appItem.width = appObj.optInt("width");
                            appItem.height = appObj.optInt("height");
                            appItem.buttonTop = appObj.optInt("button_top");
                            appItem.buttonText = appObj.optString("button_text");
                            appItem.hintText = appObj.optString("hint_text");
                            this.settings.appList.add(appItem);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Times one WebView page load for analytics. The first start of an http URL with doRedirect set
 * records startTime and startUrl. Later callbacks set endTime, a negative error code or the
 * unfinishedLoad flag. report then sends at most one wap_stat event: either a failure with a
 * mapped error code or a load time above a network-dependent limit. Fields are never reset, so one
 * instance measures a single load, and the WebView callbacks must reach it before report is
 * called.
 */
package com.ss.android.newmedia.jsbridge;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkType;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONObject;

public class WapStatHelper {
    /**
     * Negative WebViewClient error code from onReceivedError; 0 means no error.
     */
    int errorCode = 0;
    long endTime = 0;
    String finishUrl = null;
    /**
     * Set when the load ended through a new start or navigation rather than onPageFinished; report
     * then labels it load instead of load_finish.
     */
    boolean redirected = false;
    boolean reported = false;
    long startTime = 0;
    String startUrl = null;
    /**
     * Set when another URL started before the measured one ended; report then sends nothing.
     */
    boolean unfinishedLoad = false;

    public void onPageStarted(WebView view, String url, boolean doRedirect, String lastUrl) {
        if (this.startTime <= 0) {
            // Timing begins only when doRedirect is true, the URL is http, and lastUrl is null or
            // equals url apart from the fragment.
            if (doRedirect && lastUrl != null && !AppUtils.isSameUrlIgnoringFragment(lastUrl, url)) {
                doRedirect = false;
            }
            if (AppUtils.isHttpUrl(url) && doRedirect) {
                this.startTime = System.currentTimeMillis();
                this.startUrl = url;
            }
        } else if (this.endTime > 0 || this.errorCode != 0) {
        } else {
            // A new start while timing: if the WebView's original URL is still startUrl, the load
            // counts as ended by a redirect; otherwise the measurement is abandoned. Starts after
            // an end or an error hit the empty branch above and are ignored.
            if (this.startUrl == null || !this.startUrl.equals(view.getOriginalUrl())) {
                this.unfinishedLoad = true;
                if (AppLogger.isDebug()) {
                    AppLogger.warn("WapStatHelper", "un-end url loading " + this.startUrl + " " + url);
                    return;
                }
                return;
            }
            this.endTime = System.currentTimeMillis();
            this.redirected = true;
        }
    }

    public void onPageFinished(WebView view, String url) {
        // Ends timing only for a page with no back or forward history, while timing has begun but
        // not ended and the original URL is still startUrl.
        if (!view.canGoBack() && !view.canGoForward() && this.startTime > 0 && this.endTime == 0 && this.startUrl != null && this.startUrl.equals(view.getOriginalUrl())) {
            this.endTime = System.currentTimeMillis();
            this.finishUrl = url;
        }
    }

    public void onUrlLoading(WebView view, String url) {
        if (view != null && url != null && this.startTime > 0 && !view.canGoBack() && this.endTime <= 0 && this.errorCode == 0) {
            // A different original URL, or progress of 100, abandons the measurement; otherwise
            // this navigation ends timing as a redirect.
            if (this.startUrl == null || !this.startUrl.equals(view.getOriginalUrl()) || view.getProgress() > 99) {
                this.unfinishedLoad = true;
                if (AppLogger.isDebug()) {
                    AppLogger.warn("WapStatHelper", "un-end url loading " + this.finishUrl + " " + url);
                    return;
                }
                return;
            }
            this.endTime = System.currentTimeMillis();
            this.redirected = true;
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description) {
        // Only negative codes count, and only the first one for startUrl before timing ends; the
        // description is kept in finishUrl.
        if (errorCode < 0 && this.startTime > 0 && this.endTime <= 0 && this.errorCode == 0 && this.startUrl != null && this.startUrl.equals(view.getOriginalUrl())) {
            this.errorCode = errorCode;
            this.finishUrl = description;
        }
    }

    public void report(WebView view, long groupId, long adId) {
        // Setting reported first makes this run at most once, even when it returns early below;
        // nothing is sent when there is no network.
        if (view != null && !this.unfinishedLoad && !this.reported && view != null && this.startTime > 0) {
            this.reported = true;
            try {
                Context ctx = view.getContext();
                NetworkType network = NetworkUtils.getNetworkType(ctx);
                if (network != NetworkType.NONE) {
                    BaseAppData appData = BaseAppData.getInstance();
                    String label = null;
                    long value = 0;
                    JSONObject ext = new JSONObject();
                    ext.put("ac", NetworkUtils.getNetworkAccessType(network));
                    if (this.errorCode < 0) {
                        label = "load_fail";
                        // Codes not listed below are sent as 1.
                        int errorCode = 1;
                        switch (this.errorCode) {
                            case WebViewClient.ERROR_REDIRECT_LOOP:
                                errorCode = 21;
                                break;
                            case WebViewClient.ERROR_TIMEOUT:
                                errorCode = 2;
                                break;
                            case WebViewClient.ERROR_IO:
                                errorCode = 4;
                                break;
                            case WebViewClient.ERROR_CONNECT:
                                errorCode = 8;
                                break;
                            case WebViewClient.ERROR_HOST_LOOKUP:
                                errorCode = 11;
                                break;
                        }
                        ext.put("error", errorCode);
                    } else {
                        // For example, a start at 1,000 and an end at 4,500 give 3,500. With no
                        // end but progress under 100, the time so far is used. A fully loaded page
                        // with no recorded end sends nothing.
                        if (this.endTime > 0) {
                            label = this.redirected ? "load" : "load_finish";
                            value = this.endTime - this.startTime;
                        } else if (view.getProgress() < 100) {
                            label = "load";
                            value = System.currentTimeMillis() - this.startTime;
                        } else {
                            return;
                        }
                        long wifiThreshold = appData.getWapLoadLimitWifi();
                        long mobileThreshold = appData.getWapLoadLimitMobile();
                        // Negative limits from app data fall back to 3000 ms on Wi-Fi and 5000 ms
                        // on other networks.
                        if (wifiThreshold < 0) {
                            wifiThreshold = 3000;
                        }
                        if (mobileThreshold < 0) {
                            mobileThreshold = 5000;
                        }
                        // Only loads slower than the threshold are reported; a zero threshold reports nothing
                        long loadTime;
                        // For example, 3,500 ms with default limits is sent on Wi-Fi but skipped
                        // on mobile, where the limit is 5000.
                        if (network == NetworkType.WIFI) {
                            if (wifiThreshold == 0 || value < wifiThreshold) {
                                loadTime = 0;
                            } else {
                                loadTime = value;
                            }
                        } else if (mobileThreshold == 0 || value < mobileThreshold) {
                            loadTime = 0;
                        } else {
                            loadTime = value;
                        }
                        if (loadTime <= 0) {
                            if (AppLogger.isDebug()) {
                                AppLogger.debug("WapStatHelper", "skip wap_stat " + label + " " + value + " " + wifiThreshold + " " + mobileThreshold);
                                return;
                            }
                            return;
                        }
                        // Capped at 90,000 ms, so a 120,000 ms load is sent as 90,000.
                        ext.put("load_time", Math.min(loadTime, 90000));
                    }
                    Analytics.onEvent(ctx, "wap_stat", label, null, groupId, adId, ext);
                }
            } catch (Exception e) {
            }
        }
    }
}

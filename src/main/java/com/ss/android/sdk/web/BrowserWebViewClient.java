/*
 * Routes WebView navigation and loading events to the owning browser fragment. URLs that
 * AppUtils.isHttpUrl accepts are reported to the page listener and left for the WebView to load.
 * Other schemes are intercepted: bridge URIs go to the JS bridge, the first custom scheme goes to
 * the fragment, and remaining non-web schemes go to the fragment's URL handler or to
 * AppUtils.canOpenUrl. Resource loads are also offered to the bridge. Start, finish, error and
 * history events are passed on to the page listener and to fragment state.
 */
package com.ss.android.sdk.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.common.util.AppLogger;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.data.UrlUtils;
import com.ss.android.newmedia.jsbridge.JsBridge;

class BrowserWebViewClient extends WebViewClient {


    final BrowserFragment fragment;
    
    BrowserWebViewClient(BrowserFragment fragment){
   this.fragment=fragment; 
    }
    
    @Override
    public void onLoadResource(WebView view, String url) {
        if (AppLogger.isDebug()) {
            AppLogger.d("BrowserFragment", "onLoadResource " + url);
        }

        JsBridge bridge = this.fragment.jsBridge;

        // Every loaded resource URL is passed to the bridge, and any exception it throws is
        // ignored so loading continues.
        if (bridge != null) {
            try {
                bridge.handleBridgeUrl(url);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (AppLogger.isDebug()) {
            AppLogger.d("BrowserFragment", "shouldOverrideUrlLoading " + url);
        }

        // The return value tells the WebView whether the navigation was consumed; false lets the
        // WebView load the URL itself.
        boolean processed = false;

        if (AppUtils.isHttpUrl(url)) {
            if (this.fragment.pageListener != null) {
                this.fragment.pageListener.onUrlLoading(view, url);
            }
        } else {
            try {
                Uri uri = Uri.parse(url);
                // A URL with no scheme makes getScheme return null, so toLowerCase throws and the
                // outer catch logs it, leaving processed false.
                String scheme = uri.getScheme().toLowerCase();
                // Empty schemes and about: URLs fall through unprocessed, so the WebView handles
                // them.
                if (!TextUtils.isEmpty(scheme) && !"about".equals(scheme)) {
                    if ("bytedance".equals(scheme)) {
                        if ((this.fragment.jsBridge != null) && this.fragment.jsBridge.isBridgeUri(uri)) {
                            try {
                               this.fragment.jsBridge.handleUri(uri);
                            } catch (Exception e) {
                                AppLogger.w("BrowserFragment", "TTAndroidObj handleUri exception: " + e);
                            }
                        } else {
                            this.fragment.handleBytedanceUri(uri, view);
                        }

                        // URIs of this scheme are always consumed, even when the bridge throws.
                        processed = true;
                    } else if (!"http".equals(scheme) && !"https".equals(scheme)) {
                        if (this.fragment.urlHandler.handleUrl(url)) {
                            processed = true;
                        } else {
                            // URLs with these two local schemes are rewritten by
                            // UrlUtils.convertLocalUrl before they are opened.
                            if ("sslocal".equals(scheme) || "localsdk".equals(scheme)) {
                                url = UrlUtils.convertLocalUrl(url);
                            }

                            try {
                                AppUtils.canOpenUrl(fragment.getActivity(), url, null);
                            } catch (Exception e) {
                                AppLogger.w("TAG", "action view " + url + " exception: " + e);
                            }

                            // The navigation counts as consumed even when opening fails, so the
                            // WebView does not try to load this non-web scheme.
                            processed = true;
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.w("TAG", "view url " + url + " exception: " + e);
            }
        }

        return processed;
    }

    @Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A load error ends the page load the same way full progress does, before the listener is
		// told about it.
		this.fragment.onPageLoadEnd();
		if (this.fragment.pageListener != null) {
			this.fragment.pageListener.onReceivedError(view, errorCode, failingUrl);
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		if (AppLogger.isDebug()) {
			AppLogger.v("BrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
		}
		super.doUpdateVisitedHistory(view, url, isReload);

		// historyUpdated is set on every history change, reloads included, and then notifyJsEvent
		// is sent an updateHistory event.
		this.fragment.historyUpdated = true;

		BrowserFragment.notifyJsEvent(view, "updateHistory");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (AppLogger.isDebug()) {
			AppLogger.v("BrowserFragment", "onPageFinished " + url);
		}

		if (this.fragment.pageListener != null) {
			this.fragment.pageListener.onPageFinished(view, url);
		}

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		if (AppLogger.isDebug()) {
			AppLogger.v("BrowserFragment", "onPageStarted " + url);
		}

		if (this.fragment.pageListener != null) {
			this.fragment.pageListener.onPageStarted(view, url, true, this.fragment.pageExtra);
		}

	}

}

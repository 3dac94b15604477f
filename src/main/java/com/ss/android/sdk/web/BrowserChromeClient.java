/*
 * Passes WebView chrome events to the owning browser fragment. Load progress drives the fragment's
 * progress display and its end-of-load hook. Full-screen custom views are hosted in the fragment's
 * custom view container, and console messages go to its JS bridge. The custom view and its
 * callback are fragment fields that the show and hide paths share.
 */
package com.ss.android.sdk.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.common.util.AppLogger;
import com.ss.android.newmedia.jsbridge.JsBridge;

class BrowserChromeClient extends WebChromeClient {

    final BrowserFragment fragment;

    BrowserChromeClient(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onProgressChanged(WebView view, int progress) {
		this.fragment.updateProgress(progress);

		// A progress of 100 means the page has finished loading; onPageLoadEnd is also called from
		// the WebView client's error callback.
		if (progress >= 100) {
			this.fragment.onPageLoadEnd();
		}
	}

	public void onSelectionStart(WebView view) {
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (this.fragment.customViewEnabled) {
			// Only one custom view is hosted at a time, so a second request is refused at once by
			// reporting it hidden.
			if (fragment.customView != null) {
				callback.onCustomViewHidden();
			} else {
				if ((fragment.getActivity() != null) && (this.fragment.getActivity() instanceof BaseActivity)) {
					((BaseActivity) this.fragment.getActivity()).enterFullScreen();
				}

				fragment.customViewCallback = callback;
				this.fragment.customViewContainer.addView(view);
				fragment.customView = view;
				this.fragment.customViewContainer.setVisibility(View.VISIBLE);
				this.fragment.customViewContainer.requestFocus();
			}
		}
	}

	@Override
	public void onHideCustomView() {
		if (fragment.customView == null) {
			fragment.customViewCallback = null;
		} else {
			if ((fragment.getActivity() != null) && (this.fragment.getActivity() instanceof BaseActivity)) {
				((BaseActivity) this.fragment.getActivity()).exitFullScreen();
			}

			this.fragment.customViewContainer.setVisibility(View.GONE);
			this.fragment.customViewContainer.removeView(fragment.customView);
			fragment.customView = null;
			// The callback stored on show is notified only after the view has been detached and
			// the field cleared.
			fragment.customViewCallback.onCustomViewHidden();
		}
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if (AppLogger.isDebug()) {
			AppLogger.d("BrowserFragment", message + " -- line " + lineNumber);
		}

		try {
			JsBridge bridge = fragment.jsBridge;

			// Each console message is dispatched to the bridge as a local event, and any bridge
			// exception is swallowed.
			if (bridge != null)
				bridge.dispatchLocalEvent(message);
		} catch (Exception e) {

		}
	}
        

    

}

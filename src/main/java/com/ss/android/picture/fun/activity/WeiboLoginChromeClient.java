/*
 * Chrome client for the Weibo login web view that hides the activity's progress bar once loading
 * reports 100; lower progress values leave the bar as it is.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WeiboLoginChromeClient extends WebChromeClient
{

    public void onProgressChanged(WebView webview, int i)
    {
        // INVISIBLE keeps the bar's layout space once loading reaches 100.
        if(i >= 100)
            activity.progressBar.setVisibility(View.INVISIBLE);
    }

    final WeiboLoginActivity activity;
    WeiboLoginChromeClient(WeiboLoginActivity activity)
    {
        this.activity = activity;
    }
}

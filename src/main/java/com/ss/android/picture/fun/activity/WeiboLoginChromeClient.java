package com.ss.android.picture.fun.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WeiboLoginChromeClient extends WebChromeClient
{

    public void onProgressChanged(WebView webview, int i)
    {
        // 4 is View.INVISIBLE, so the bar keeps its layout space once loading reaches 100.
        if(i >= 100)
            activity.progressBar.setVisibility(4);
    }

    final WeiboLoginActivity activity;
    WeiboLoginChromeClient(WeiboLoginActivity weibologinactivity)
    {
        activity = weibologinactivity;
    }
}

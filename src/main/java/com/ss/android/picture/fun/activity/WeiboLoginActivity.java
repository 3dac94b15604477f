/*
 * Loads the Weibo authorize URL from the weibo_login_url extra in a WebView with JavaScript and
 * zoom enabled. Page events go to WeiboLoginWebViewClient and WeiboLoginChromeClient. A missing or
 * empty URL finishes the screen before any view is set up.
 */
package com.ss.android.picture.fun.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.util.StringUtils;
import com.ss.android.picture.fun.R;

public class WeiboLoginActivity extends AbsActivity {
    /**
     * Package-private so that helper classes in this package can reach the view and the progress
     * bar.
     */
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_login_activity);
        String authUrl = getIntent().getStringExtra(
                "weibo_login_url");
        if (StringUtils.isEmpty(authUrl)) {
            finish();
            return;
        }
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new WeiboLoginWebViewClient(this));
        webView.setWebChromeClient(new WeiboLoginChromeClient(this));
        webView.loadUrl(authUrl);
    }
}

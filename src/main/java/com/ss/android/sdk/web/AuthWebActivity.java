/*
 * Installs the success-URL watcher before loading, so a redirect straight to the success URL is
 * still caught. onAuthDone replaces the preset cancel result and ends the screen.
 */
package com.ss.android.sdk.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.newmedia.R;

/**
 * The server's web sign-in page for a platform (the intent's data). When the page is sent on to
 * the success URL the screen closes with RESULT_OK and that URL's query parameters as String
 * extras, which PlatformManager reads; leaving earlier is RESULT_CANCELED.
 */
public class AuthWebActivity extends BaseActivity {
    static final String SUCCESS_URL = "http://ib.app.example/auth/login_success/";

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.ss_auth_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.ss_authorize_title);
        webView = (WebView) findViewById(R.id.ss_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This is a prefix match, so the success URL with any query string matches. A
                // matching URL skips the default callback and closes the screen.
                if (url != null && url.startsWith(SUCCESS_URL)) {
                    onAuthDone(Uri.parse(url));
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        // Set before loading so that back, or any other exit that bypasses onAuthDone, reports
        // cancel.
        setResult(RESULT_CANCELED);
        webView.loadUrl(getIntent().getDataString());
    }

    void onAuthDone(Uri uri) {
        Intent data = new Intent();
        // Each query parameter becomes a String extra; for a repeated name, getQueryParameter
        // keeps only the first value. Example: the success URL followed by ?uid=5&token=ab gives
        // the extras uid "5" and token "ab".
        for (String name : uri.getQueryParameterNames()) {
            data.putExtra(name, uri.getQueryParameter(name));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the superclass teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}

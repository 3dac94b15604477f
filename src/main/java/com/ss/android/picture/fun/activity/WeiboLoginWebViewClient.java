/*
 * Web view client for the Weibo login page. It cancels any load that hits an SSL error and checks
 * every page start for the login success URL. When that URL appears, it returns the URL to the
 * caller and closes the activity.
 */
package com.ss.android.picture.fun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WeiboLoginWebViewClient extends WebViewClient
{

    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }

    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        // Cancelling stops the load instead of going on past the certificate error.
        sslerrorhandler.cancel();
    }

    public void onPageStarted(WebView webview, String url, Bitmap favicon)
    {
        // The login flow ends once the page redirects to the success URL.
        if(url.startsWith("http://api.app.example/auth/login_success/"))
        {
            // The full redirect URL goes back to the caller under "weibo_auth_result".
            Intent intent = new Intent();
            intent.putExtra("weibo_auth_result", url);
            activity.setResult(Activity.RESULT_OK, intent);
            // The web view is destroyed before the activity finishes, once the result has been
            // set.
            activity.webView.destroy();
            activity.finish();
        }
        super.onPageStarted(webview, url, favicon);
    }

    final WeiboLoginActivity activity;
    WeiboLoginWebViewClient(WeiboLoginActivity activity)
    {
        this.activity = activity;
    }
}

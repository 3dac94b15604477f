/*
 * Static switches set from the server settings; each one stays -1 until its setter runs, and the
 * setters store any int as given.
 */
package com.ss.android.newmedia.webview;

/**
 * WebView tweaks switched by the server settings (-1 = not set).
 */
public class WebViewTweaker {
    static int webViewTweak = -1;
    static int deviceMotionTweak = -1;
    static int drawingCacheTweak = -1;

    public static void setWebViewTweak(int value) {
        webViewTweak = value;
    }

    public static void setDeviceMotionTweak(int value) {
        deviceMotionTweak = value;
    }

    public static void setDrawingCacheTweak(int value) {
        drawingCacheTweak = value;
    }
}

/*
 * Lazily created singleton holding a listener, token, source, and first and last times, with -1
 * marking times not yet set; hasListener reports whether a listener is assigned. getInstance locks
 * on the class, so at most one instance is created.
 */
package com.ss.android.newmedia.splash;

public class SplashController implements AdEventListener {
    private static String[] SPLASH_APPIDS;
    private static SplashController sInstance;
    private AdEventListener listener;
    private String source;
    private String token;
    private long firstTime;
    private long lastTime;

    private SplashController() {
        this.listener = null;
        this.token = "";
        this.source = "";
        this.firstTime = -1;
        this.lastTime = -1;
    }

    public static synchronized SplashController getInstance() {
        SplashController splashController;
        synchronized (SplashController.class) {
            if (sInstance == null) {
                sInstance = new SplashController();
            }
            splashController = sInstance;
        }
        return splashController;
    }

    public boolean hasListener() {
        return this.listener != null;
    }

    static {
        SPLASH_APPIDS = new String[]{"60223"};
        sInstance = null;
    }
}

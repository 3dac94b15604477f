/*
 * Extends BaseAppData with an access token and its expiry, a refresh token and user id, a template
 * upload agreement flag, and a lazily decoded placeholder bitmap. The fields are read from
 * SharedPreferences in loadPreferences and written back in writeSettings after the base settings.
 * saveWeiboAuth and markTemplateProtocolAgreed persist their own keys at once through
 * SharedPrefsCompat.apply. Callers reach the instance through getInstance.
 */
package com.ss.android.picture.fun;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ss.android.common.AppContext;
import com.ss.android.common.util.SharedPrefsCompat;
import com.ss.android.newmedia.BaseAppData;

public final class PictureFunAppData extends BaseAppData {
    private String accessToken;
    private long expireTime;
    private String refreshToken;
    private String userId;
    private Bitmap placeholderBitmap;
    private boolean templateProtocolAgreed;

    public PictureFunAppData(AppContext app, String relPath, String appName) {
        super(app, relPath, appName);
    }

    /**
     * Throws IllegalStateException unless the base class's sInstance already holds a
     * PictureFunAppData, so this must not be called before the app data is created.
     */
    public static PictureFunAppData getInstance() {
        if (!(sInstance instanceof PictureFunAppData)) {
            throw new IllegalStateException("AppData not init or invalid");
        }
        return (PictureFunAppData) sInstance;
    }

    @Override
    protected void loadPreferences(SharedPreferences settings) {
        super.loadPreferences(settings);

        // Missing keys fall back to empty strings, zero expiry and false, so a fresh install reads
        // as having no valid token and no agreement.
        this.accessToken = settings.getString("weibo_access_token", "");
        this.expireTime = settings.getLong("weibo_expire", 0L);
        this.refreshToken = settings.getString("weibo_refresh_token", "");
        this.userId = settings.getString("weibo_uid", "");
        this.templateProtocolAgreed = settings.getBoolean("has_agree_upload_template_protocol", false);
    }

    @Override
    protected void writeSettings(SharedPreferences.Editor editor) {
        super.writeSettings(editor);

        editor.putString("weibo_access_token", this.accessToken);
        editor.putLong("weibo_expire", this.expireTime);
        editor.putString("weibo_refresh_token", this.refreshToken);
        editor.putString("weibo_uid", this.userId);
        editor.putBoolean("has_agree_upload_template_protocol", this.templateProtocolAgreed);
    }

    public void saveWeiboAuth(String accessToken, long expiresIn, String userId, String refreshToken) {
        // expiresIn is in seconds: for example, 3600 gives an expiry 3,600,000 ms after the
        // current time.
        this.expireTime = System.currentTimeMillis() + (1000L * expiresIn);
        this.accessToken = accessToken;
        this.userId = userId;
        this.refreshToken = refreshToken;

        SharedPreferences prefs = getPrefs(this.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("weibo_access_token", this.accessToken);
        editor.putLong("weibo_expire", this.expireTime);
        editor.putString("weibo_uid", this.userId);
        editor.putString("weibo_refresh_token", this.refreshToken);

        SharedPrefsCompat.apply(editor);
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * Compares only the stored expiry with the clock; with the default expiry of 0, it returns
     * false.
     */
    public boolean isAccessTokenValid() {
        return System.currentTimeMillis() < this.expireTime;
    }

    public Bitmap getPlaceholderBitmap() {
        // Double-checked locking: the resource is decoded at most once even if several threads ask
        // at the same time, and later calls return the cached bitmap.
        if (this.placeholderBitmap == null) {
            synchronized (this) {
                if (this.placeholderBitmap == null) {
                    this.placeholderBitmap = BitmapFactory.decodeResource(getAppContext().getContext().getResources(), R.drawable.placeholder);
                }
            }
        }
        return this.placeholderBitmap;
    }

    public void markTemplateProtocolAgreed() {
        this.templateProtocolAgreed = true;

        SharedPreferences prefs = getPrefs(this.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has_agree_upload_template_protocol", true);

        SharedPrefsCompat.apply(editor);
    }

    public boolean isTemplateProtocolAgreed() {
        return this.templateProtocolAgreed;
    }
}

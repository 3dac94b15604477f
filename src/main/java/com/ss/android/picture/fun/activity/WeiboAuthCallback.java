/*
 * Receives the results of a Weibo authorization for WeiboAuthActivity. On a token it parses the
 * expiry, saves token, expiry and uid to the app config and finishes with RESULT_OK. The error
 * callback, the no-argument callback and an expiry that is not a number each reopen the auth page.
 * Nothing happens once the activity's view is no longer valid.
 */
package com.ss.android.picture.fun.activity;

import android.app.Activity;

import com.sina.a.f;

class WeiboAuthCallback implements f
{

    public void a(String error, String description)
    {
        if(activity.isViewValid())
            activity.startAuthPage();
    }

    public void a(String token, String expires, String uid)
    {
        if(activity.isViewValid())
        {
            long expiresIn;
            try {
                // The expiry arrives as text, so "7200" becomes 7200L.
                expiresIn = Long.parseLong(expires);
            } catch (NumberFormatException e) {
                activity.startAuthPage();
                return;
            }
            activity.appConfig.saveWeiboAuth(token, expiresIn, uid, null);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    public void a()
    {
        if(activity.isViewValid())
            activity.startAuthPage();
    }

    final WeiboAuthActivity activity;
    WeiboAuthCallback(WeiboAuthActivity activity)
    {
        this.activity = activity;
    }
}

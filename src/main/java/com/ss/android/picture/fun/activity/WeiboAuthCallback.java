package com.ss.android.picture.fun.activity;

import android.app.Activity;

import com.sina.a.f;

/**
 * Callback for the auth result. Each method does nothing once the activity is destroyed, so no
 * result lands on a dead screen.
 */
class WeiboAuthCallback implements f
{

    public void a(String s, String s1)
    {
        if(activity.isViewValid())
            activity.startAuthPage();
    }

    public void a(String s, String s1, String s2)
    {
        if(activity.isViewValid())
        {
            long expiresIn;
            try {
                expiresIn = Long.parseLong(s1);
            } catch (NumberFormatException e) {
                activity.startAuthPage();
                return;
            }
            activity.appConfig.saveWeiboAuth(s, expiresIn, s2, null);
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
    WeiboAuthCallback(WeiboAuthActivity weiboauthactivity)
    {
        activity = weiboauthactivity;
    }
}

package com.ss.android.picture.fun.activity;

import com.sina.a.f;

/**
 * Callback for the auth result. Each method does nothing once the activity is destroyed, so no
 * result lands on a dead screen.
 */
class WeiboAuthCallback implements f
{

    public void a(String s, String s1)
    {
        if(!activity.isActivityDestroyed())
            activity.onAuthFailed();
    }

    public void a(String s, String s1, String s2)
    {
        if(!activity.isActivityDestroyed())
        {
            // Long.parseLong throws if s1 is not a decimal number, and nothing here catches it.
            activity.appConfig.saveWeiboAuth(s, Long.parseLong(s1), s2, null);
            activity.setResult(-1);
            activity.finish();
        }
    }

    public void a()
    {
        if(!activity.isActivityDestroyed())
            activity.onAuthFailed();
    }

    final WeiboAuthActivity activity;
    WeiboAuthCallback(WeiboAuthActivity weiboauthactivity)
    {
        activity = weiboauthactivity;
    }
}

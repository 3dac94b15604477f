package com.ss.android.sdk.web;

/**
 * Every callback is ignored once the activity's view is destroyed. The one- and zero-argument
 * forms fall back to the web page.
 */
class PlatformAuthCallback implements com.sina.a.f
{

    final AuthorizeActivity activity;

    PlatformAuthCallback(AuthorizeActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void a(String token, String secret)
    {
        if ( !activity.isViewDestroyed())
        {
            activity.openAuthPage();
        }
    }

    public void a(String screenName, String userId, String expires)
    {
        if ( !activity.isViewDestroyed())
        {
            // The third value reaches bindAccount as its secret.
            activity.bindAccount(screenName, userId, expires);
        }
    }

    public void a()
    {
        if ( !activity.isViewDestroyed())
        {
            activity.openAuthPage();
        }
    }
}

/*
 * Click handler that closes the Weibo share screen by finishing WeiboShareActivity, with no other
 * action.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class WeiboShareCloseListener implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.finish();
    }

    final WeiboShareActivity activity;
    WeiboShareCloseListener(WeiboShareActivity activity)
    {
        this.activity = activity;
    }
}

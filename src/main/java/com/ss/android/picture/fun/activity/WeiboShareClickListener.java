/*
 * Send-button handler for the Weibo share screen that submits the share when isContentValid
 * accepts the content and otherwise shows a "content too long" toast.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;
import android.widget.Toast;

import com.ss.android.picture.fun.R;

import java.io.UnsupportedEncodingException;

class WeiboShareClickListener implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // The check or the submit may throw UnsupportedEncodingException; it is only printed, and
        // the click then has no further effect.
        try
        {
            if(activity.isContentValid())
                activity.submitShare();
            else
                Toast.makeText(activity, R.string.weibo_content_too_long, Toast.LENGTH_SHORT).show();
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
    }

    final WeiboShareActivity activity;
    WeiboShareClickListener(WeiboShareActivity activity)
    {
        this.activity = activity;
    }
}

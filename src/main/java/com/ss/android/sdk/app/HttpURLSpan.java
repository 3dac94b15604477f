/*
 * Opens only http or https links, inside BrowserActivity, passing the URL as the intent data;
 * empty URLs and other schemes are ignored on click.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.web.BrowserActivity;

public class HttpURLSpan extends URLSpan
{

    protected HttpURLSpan()
    {
        // Created with a null URL, so getURL returns null and clicks do nothing unless getURL is
        // overridden.
        super((String) null);
    }

    public void onClick(View widget)
    {
        String url = getURL();
        if (!StringUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://")))
        {
            Context context = widget.getContext();
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }
}

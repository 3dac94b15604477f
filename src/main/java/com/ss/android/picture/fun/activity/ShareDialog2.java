/*
 * ShareDialog variant for sharing that uses the share_dialog layout and the "share" type. Its
 * window is placed at the bottom of the screen, and the cancel button is routed to the parent's
 * click listener.
 */
package com.ss.android.picture.fun.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.ss.android.picture.fun.R;

public class ShareDialog2 extends ShareDialog
{

    public ShareDialog2(Activity activity)
    {
        super(activity, R.style.ShareDialog);
    }

    protected int getLayoutId()
    {
        return R.layout.share_dialog;
    }

    protected void initViews()
    {
        super.initViews();
        // Pins the dialog to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        // The cancel view is kept as shareButton and given the inherited clickListener, so its
        // taps reach the same handler the parent installs.
        shareButton = findViewById(R.id.cancel);
        shareButton.setOnClickListener(clickListener);
    }

    protected String getShareType()
    {
        return "share";
    }

    protected View shareButton;
}

/*
 * ShareDialog variant for the save flow that supplies its own layout and the "save" share type. In
 * initViews, a tap on the share layout dismisses the dialog, the content container is animated
 * each time the dialog shows, and all five share labels are painted white.
 */
package com.ss.android.picture.fun.activity;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.android.picture.fun.R;

public class SaveDialog extends ShareDialog
{

    public SaveDialog(Activity activity)
    {
        super(activity, R.style.ShareDialog);
    }

    protected void initViews()
    {
        super.initViews();
        shareLayout.setOnClickListener(new SaveDialogCloseListener(this));
        // Kept in a field so that SaveDialogShowListener can animate it each time the dialog is
        // shown.
        contentContainer = (ViewGroup)findViewById(R.id.share_layout);
        setOnShowListener(new SaveDialogShowListener(this));
        int color = getContext().getResources().getColor(R.color.white);
        wechatView.setTextColor(color);
        friendView.setTextColor(color);
        qqView.setTextColor(color);
        weiboView.setTextColor(color);
        qqZoneView.setTextColor(color);
    }

    protected int getLayoutId()
    {
        return R.layout.save_dialog;
    }

    protected String getShareType()
    {
        return "save";
    }

    protected ViewGroup contentContainer;
}

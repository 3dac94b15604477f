/*
 * Forwards each click on the view it is attached to into the owning ShareDialog's onShareClick,
 * passing the clicked view along.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class DialogClickListener implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        dialog.onShareClick(view);
    }

    final ShareDialog dialog;
    DialogClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }
}

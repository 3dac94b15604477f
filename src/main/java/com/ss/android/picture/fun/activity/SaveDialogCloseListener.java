/*
 * Click handler that dismisses the SaveDialog it was built for; SaveDialog attaches it to its
 * share layout.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class SaveDialogCloseListener implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final SaveDialog dialog;
    SaveDialogCloseListener(SaveDialog dialog)
    {
        this.dialog = dialog;
    }
}

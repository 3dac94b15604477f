/*
 * Plays the save_dialog_enter animation on the SaveDialog's content container each time the dialog
 * is shown.
 */
package com.ss.android.picture.fun.activity;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ss.android.picture.fun.R;

class SaveDialogShowListener
    implements android.content.DialogInterface.OnShowListener
{

    public void onShow(DialogInterface dialoginterface)
    {
        Animation animation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.save_dialog_enter);
        // The animation begins 100 ms after the dialog appears.
        animation.setStartOffset(100L);
        // Clearing first removes any animation left from an earlier show, so the entry always
        // restarts from its beginning.
        dialog.contentContainer.clearAnimation();
        dialog.contentContainer.startAnimation(animation);
    }

    final SaveDialog dialog;
    SaveDialogShowListener(SaveDialog dialog)
    {
        this.dialog = dialog;
    }
}

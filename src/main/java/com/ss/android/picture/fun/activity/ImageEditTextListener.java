/*
 * Click handler that logs a "text" event, clears any sticker selection, and opens the activity's
 * text editor.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class ImageEditTextListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("text");
        activity.stickersLayout.clearSelection();
        // Selection is cleared first, so the editor opens with empty starting text and no sticker
        // selected.
        activity.openTextEditor("", true, -1);
    }

    final ImageEditActivity activity;
    ImageEditTextListener(ImageEditActivity activity)
    {
        this.activity = activity;
    }
}

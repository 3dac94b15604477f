/*
 * Click handler that records an "album" tracking event on the edit activity and then asks that
 * activity to open its image picker.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class ImageEditAlbumListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("album");
        activity.pickImage();
    }

    final ImageEditActivity activity;
    ImageEditAlbumListener(ImageEditActivity activity)
    {
        this.activity = activity;
    }
}

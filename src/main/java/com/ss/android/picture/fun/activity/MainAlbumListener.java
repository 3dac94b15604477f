/*
 * Click handler on the main viewfinder that logs an "album" event with the "viewfinder" label and
 * then opens the image picker.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class MainAlbumListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("album", "viewfinder");
        activity.pickImage();
    }

    final MainActivity activity;
    MainAlbumListener(MainActivity activity)
    {
        this.activity = activity;
    }
}

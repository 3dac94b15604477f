package com.ss.android.newmedia;

import android.graphics.Bitmap;

import com.ss.android.common.loader.LoaderCallback;
import com.ss.android.newmedia.data.ImageParser;

import java.util.Collection;

/**
 * Adapts AvatarLoader to the LoaderCallback contract; the Void extra argument is ignored in both
 * directions.
 */
class BitmapCacheAdapter implements LoaderCallback<String, ImageParser, Void, Bitmap>
{
    final AvatarLoader delegate;
    BitmapCacheAdapter(AvatarLoader avatarloader)
    {
        delegate = avatarloader;
    }

    @Override
    public Bitmap loadInBackground(String s, ImageParser imageparser, Void void1)
    {
        return delegate.loadBitmap(s, imageparser);
    }

    @Override
    public void onLoaded(String s, ImageParser imageparser, Void void1, Collection collection, Bitmap bitmap)
    {
        // Forwards the loaded bitmap together with the collection of requests waiting for this
        // key.
        delegate.onImageLoaded(s, imageparser, collection, bitmap);
    }
}

package com.ss.android.newmedia;

import android.graphics.Bitmap;

import com.ss.android.common.loader.AsyncLoaderProxy;
import com.ss.android.newmedia.data.ImageParser;

import java.util.Collection;

/**
 * Adapts AvatarLoader to the AsyncLoaderProxy contract; the Void extra argument is ignored in both
 * directions.
 */
class BitmapCacheAdapter implements AsyncLoaderProxy<String, ImageParser, Void, Bitmap>
{
    final AvatarLoader delegate;
    BitmapCacheAdapter(AvatarLoader avatarloader)
    {
        delegate = avatarloader;
    }

    @Override
    public Bitmap loadBitmap(String s, ImageParser imageparser, Void void1)
    {
        return delegate.loadBitmap(s, imageparser);
    }

    @Override
    public void saveBitmap(String s, ImageParser imageparser, Void void1, Collection collection, Bitmap bitmap)
    {
        // Forwards the loaded bitmap together with the collection of requests waiting for this
        // key.
        delegate.onImageLoaded(s, imageparser, collection, bitmap);
    }
}

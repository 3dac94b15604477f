/*
 * Lets the generic loader drive an AvatarLoader: loadInBackground has it build a Bitmap from a key
 * and ImageParser, and onLoaded returns the key, parser, waiting collection and resulting bitmap
 * to the same loader through onImageLoaded. Every call is forwarded; the adapter keeps no state of
 * its own.
 */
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
    BitmapCacheAdapter(AvatarLoader delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public Bitmap loadInBackground(String key, ImageParser imageparser, Void extra)
    {
        return delegate.loadBitmap(key, imageparser);
    }

    @Override
    public void onLoaded(String key, ImageParser imageparser, Void extra, Collection collection, Bitmap bitmap)
    {
        delegate.onImageLoaded(key, imageparser, collection, bitmap);
    }
}

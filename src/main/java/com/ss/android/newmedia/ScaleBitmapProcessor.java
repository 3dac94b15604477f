/*
 * Shrinks bitmaps to a size limit through CacheSizeCallback helpers, by square cropping or by
 * scaling down depending on useSquareCrop. A maxSize of zero or less returns the input bitmap
 * unchanged.
 */
package com.ss.android.newmedia;

import android.graphics.Bitmap;

public class ScaleBitmapProcessor
    implements BitmapProcessor
{

    private final int maxSize;
    private final boolean useSquareCrop;

    public ScaleBitmapProcessor(int maxSize, boolean useSquareCrop)
    {
        this.maxSize = maxSize;
        this.useSquareCrop = useSquareCrop;
    }

    @Override
    public Bitmap process(Bitmap bitmap)
    {
        if (maxSize > 0)
        {
            if (useSquareCrop)
                bitmap = CacheSizeCallback.cropSquare(bitmap, maxSize);
            else
                bitmap = CacheSizeCallback.scaleDown(bitmap, maxSize);
        }
        return bitmap;
    }
}

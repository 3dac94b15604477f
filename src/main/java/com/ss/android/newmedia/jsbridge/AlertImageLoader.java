/*
 * Puts bitmaps into ImageViews through a small in-memory LRU cache that sits in front of
 * AsyncLoader work, which reads the image files in imageCache and downloads them first when
 * needed. load tags the view with the image key, then either shows the cached bitmap at once or
 * queues a background load with the view as its target. loadInBackground runs away from the UI,
 * and onLoaded stores the result and fills only the views still tagged with that key. stop and
 * resume pause and continue the queue, and destroy ends it for good.
 */
package com.ss.android.newmedia.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.loader.LoaderCallback;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.newmedia.data.ImageParser;

import java.util.Collection;

/**
 * Shows images in ImageViews at most width x height: from memory, else from the image file
 * cache, else downloaded into that cache first. A view shows the result only while its tag
 * still holds the image's key, so recycled rows are not overwritten by late results.
 */
public class AlertImageLoader implements LoaderCallback<String, ImageParser, Void, Bitmap> {
    private final Context context;
    private final CancelChecker cancelChecker;
    private final LruCache<String, Bitmap> memoryCache;
    private final AsyncLoader<String, ImageParser, Void, Bitmap> loader;
    private final CacheSizeCallback imageCache;
    private final int width;
    private final int height;

    public AlertImageLoader(Context context, CancelChecker cancelChecker, int memoryCount, int maxPending, int threads,
            CacheSizeCallback imageCache, int width, int height) {
        // Keeps the application context, which outlives any activity passed in, for the downloads.
        this.context = context.getApplicationContext();
        this.cancelChecker = cancelChecker;
        // LruCache counts entries here because sizeOf is not overridden, so memoryCount is a
        // number of bitmaps.
        this.memoryCache = new LruCache<String, Bitmap>(memoryCount);
        this.loader = new AsyncLoader<String, ImageParser, Void, Bitmap>(maxPending, threads, this);
        this.imageCache = imageCache;
        this.width = width;
        this.height = height;
    }

    /**
     * reload loads the image again even when memory holds it.
     */
    public void load(ImageView view, ImageParser image, boolean reload) {
        if (view == null) {
            return;
        }
        String key = image != null ? image.key : null;
        // The tag is set even for a null key, so a recycled view drops its old key and ignores
        // late results meant for it.
        view.setTag(key);
        if (key == null) {
            return;
        }
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null && !reload) {
            view.setImageBitmap(bitmap);
        } else {
            loader.load(key, image, null, view);
        }
    }

    public Bitmap loadInBackground(String key, ImageParser image, Void extra) {
        // A file already in the cache skips the download; a failed or cancelled download yields
        // null, which onLoaded ignores.
        if (!imageCache.isCached(key) && !AppUtils.downloadImages(context, -1, image.url, image.urlList,
                imageCache.getImageDir(key), imageCache.getTempImageName(key), imageCache.getImageName(key),
                null, cancelChecker)) {
            return null;
        }
        // Decoded from the cached file at no more than width x height.
        return imageCache.loadBitmap(key, width, height);
    }

    public void onLoaded(String key, ImageParser image, Void extra, Collection targets, Bitmap bitmap) {
        // On failure the views keep whatever they showed before.
        if (bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
        for (Object target : targets) {
            // Every target came from load, which only passes ImageViews.
            ImageView view = (ImageView) target;
            if (key.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    public void resume() {
        loader.resume();
    }

    /**
     * Holds the loads until resume(); memory keeps only a few images meanwhile.
     */
    public void stop() {
        loader.pause();
        // trimToSize drops the least recently used bitmaps until 4 remain; for example, 20 cached
        // bitmaps shrink to the last 4 used.
        memoryCache.trimToSize(4);
    }

    public void destroy() {
        loader.stop();
        if (cancelChecker != null) {
            // Cancels downloads already running so their threads stop early.
            cancelChecker.cancel();
        }
        memoryCache.evictAll();
    }
}

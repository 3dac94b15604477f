/*
 * Loads full-size preview bitmaps for an ImagePreviewDialog on AsyncLoader threads and hands every
 * result, null included, back to that dialog. load queues one image by its key. loadInBackground
 * downloads the image into imageCache when it is missing, reporting progress to progressListener,
 * and then decodes it no larger than the screen. onLoaded forwards the result, and resume, stop
 * and destroy follow the host's lifecycle.
 */
package com.ss.android.newmedia.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.loader.LoaderCallback;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.newmedia.data.ImageParser;

import java.util.Collection;

/**
 * Loads the full images of an ImagePreviewDialog at screen size through the image file cache,
 * downloading what is not cached yet with its progress going to progressListener.
 */
public class ImagePreviewPresenter implements LoaderCallback<String, ImageParser, Void, Bitmap> {
    private final Context context;
    private final CancelChecker cancelChecker;
    private final CacheSizeCallback imageCache;
    private final ImagePreviewDialog view;
    private final DownloadCallback progressListener;
    private final AsyncLoader<String, ImageParser, Void, Bitmap> loader;
    private final int maxWidth;
    private final int maxHeight;

    public ImagePreviewPresenter(Context context, CancelChecker cancelChecker, CacheSizeCallback imageCache,
            ImagePreviewDialog view, DownloadCallback progressListener) {
        // The application context outlives the activity passed in and is used for the downloads.
        this.context = context.getApplicationContext();
        this.cancelChecker = cancelChecker;
        this.imageCache = imageCache;
        this.view = view;
        this.progressListener = progressListener;
        this.loader = new AsyncLoader<String, ImageParser, Void, Bitmap>(8, 2, this);
        // The screen size is read once here, so decoded bitmaps match the size at creation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.maxWidth = metrics.widthPixels;
        this.maxHeight = metrics.heightPixels;
    }

    void load(ImageParser image) {
        if (image != null) {
            // There is no target view; onLoaded reports to the dialog, which finds the page by its
            // key.
            loader.load(image.key, image, null, null);
        }
    }

    public Bitmap loadInBackground(String key, ImageParser image, Void extra) {
        if (!imageCache.isCached(key) && !AppUtils.downloadImages(context, -1, image.url, image.urlList,
                imageCache.getImageDir(key), imageCache.getTempImageName(key), imageCache.getImageName(key),
                progressListener, cancelChecker)) {
            // The null reaches onImageLoaded, which marks the key failed and shows retry.
            return null;
        }
        return imageCache.loadBitmap(key, maxWidth, maxHeight);
    }

    public void onLoaded(String key, ImageParser image, Void extra, Collection targets, Bitmap bitmap) {
        // Forwarded even when null so the dialog can leave its loading state.
        view.onImageLoaded(image, bitmap);
    }

    public void resume() {
        loader.resume();
    }

    public void stop() {
        // Only pauses the queue; bitmaps already loaded stay in the dialog.
        loader.pause();
    }

    public void destroy() {
        loader.stop();
        if (cancelChecker != null) {
            cancelChecker.cancel();
        }
    }
}

/*
 * Shows avatar images in ImageViews through a 32-entry memory cache in front of an AsyncLoader.
 * bindImage tags each view with the image key and shows a cached bitmap at once or a placeholder
 * while the loader runs. loadBitmap reads the image from disk, downloading it first when needed,
 * then decodes and processes it. onImageLoaded caches the bitmap and applies it only to views
 * whose tag still matches. pause, resume and stop set the flags and drive the loader; stop also
 * cancels the shared CancelChecker.
 */
package com.ss.android.newmedia;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.loader.LoaderCallback;
import android.support.v4.util.LruCache;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.newmedia.data.ImageParser;

import java.io.File;
import java.util.Collection;

/**
 * 负责用户头像加载
 */
public class AvatarLoader {
	/**
	 * 默认头像
	 */
	private final int defaultResId;
	/**
	 * 缓存
	 */
	protected LruCache<String, Bitmap> memoryCache;
	/**
	 * Handed to the AsyncLoader; it is built with a reference to this loader.
	 */
	protected LoaderCallback fetchCallback;
	protected AsyncLoader loader;
	/**
	 * Width and height bound passed to BitmapUtils.decodeBitmap.
	 */
	private final int size;
	/**
	 * Passed to every download as its cancel checker, and cancelled in stop().
	 */
	private final CancelChecker listener;
	/**
	 * Volatile so a change made on one thread is seen by the thread that runs loadBitmap; when
	 * false, images found only on the network are not fetched.
	 */
	volatile boolean networkEnabled;

	/**
	 * Once stop() clears it, onImageLoaded drops late results.
	 */
	boolean active;
	boolean started;

	private final CacheSizeCallback config;
	private final boolean useBackground;
	/**
	 * Used as the placeholder only when defaultResId is not positive.
	 */
	private Drawable defaultDrawable;
	/**
	 * Optional; when null, decoded bitmaps are returned as they are.
	 */
	private final BitmapProcessor processor;
	
	public AvatarLoader(int defaultRes, CancelChecker listener, CacheSizeCallback config,
			int imageSize, boolean useBackground, int maxNum) {
		this(defaultRes, listener, config, imageSize, useBackground, maxNum, false);
	}
	
	public AvatarLoader(int defaultRes, CancelChecker listener, CacheSizeCallback config,
			int imageSize, boolean useBackground, int maxNum, boolean squareCrop) {
		// maxNum and squareCrop only set up the default ScaleBitmapProcessor.
		this(defaultRes, listener, config, imageSize, useBackground, new ScaleBitmapProcessor(maxNum, squareCrop));
	}

	public AvatarLoader(int defaultRes, CancelChecker listener, CacheSizeCallback config,
			int imageSize, boolean useBackground, BitmapProcessor processor) {
		this.defaultResId = defaultRes;
		this.size = imageSize;
		this.listener = listener;
		this.config = config;
		this.useBackground = useBackground;
		this.processor = processor;
		// 16 << 1 is 32; LruCache counts entries by default, so up to 32 bitmaps are kept.
		this.memoryCache = new LruCache<String, Bitmap>(16 << 1);
		this.fetchCallback = new BitmapCacheAdapter(this);
		this.loader = new AsyncLoader(16, 2, this.fetchCallback);
		this.networkEnabled = true;
		this.active = true;
		this.started = true;
	}

	/**
	 * 设置图片为占位图
	 */
	void setPlaceholder(ImageView imageView) {
		// A positive resource id wins over defaultDrawable; with neither set the view is left
		// unchanged.
		if (defaultResId > 0) {
			if (useBackground) {
				imageView.setBackgroundResource(defaultResId);
			} else {
				imageView.setImageResource(defaultResId);
			}
		} else if (defaultDrawable != null) {
			if (useBackground) {
				imageView.setBackgroundDrawable(defaultDrawable);
			} else {
				imageView.setImageDrawable(defaultDrawable);
			}
		}
	}

	/**
	 * 显示图片
	 */
	public void displayImage(ImageView targetView, String imageUrl) {
		displayImage(targetView, imageUrl, false);
	}

	/**
	 * 显示图片
	 */
	public void displayImage(ImageView targetView, String imageUrl,
			boolean async) {
		// Wraps the URL in an ImageParser with no URL list, so only one URL is tried.
		bindImage(targetView, new ImageParser(imageUrl, null), async);
	}

	private void bindImage(ImageView targetView, ImageParser imageParser,
			boolean async) {
		if (targetView == null)
			return;

		String imageKey = null;
		if (imageParser != null) {
			imageKey = imageParser.key;
		}

		// The tag is set before any load starts, so onImageLoaded can tell whether this view has
		// since been bound to another key.
		targetView.setTag(imageKey);

		if (imageKey == null) {
			setPlaceholder(targetView);
		} else {
			Bitmap cachedBitmap = memoryCache.get(imageKey);
			// async forces a load and a placeholder even when the bitmap is already cached.
			if ((cachedBitmap == null) || (async)) {
				setPlaceholder(targetView);
				loader.load(imageKey, imageParser, null, targetView);
			} else {
				if (useBackground) {
					BitmapDrawable bitmapDrawable = new BitmapDrawable(targetView.getResources(), cachedBitmap);
					targetView.setBackgroundDrawable(bitmapDrawable);
				} else {
					targetView.setImageBitmap(cachedBitmap);
				}
			}
		}
	}

	/**
	 * 加载头像
	 */
	Bitmap loadBitmap(String imageKey, ImageParser imageParser) {
		// Returns null on any failure, including Errors such as OutOfMemoryError, which the last
		// catch swallows without logging.
		try {
			String avatarFile = config.getFilePath(imageKey);
			String avatarFileBottom = config.getInternalCacheFilePath(imageKey);
			// Either the main file or the internal cache copy counts as already available.
			boolean loadSuccess = new File(avatarFile).isFile()
					|| new File(avatarFileBottom).isFile();
			if (!loadSuccess && (networkEnabled)) {
				String imageDir = config.getImageDir(imageKey);
				String fileName = config.getImageName(imageKey);
				String tmpName = config.getTempImageName(imageKey);
				// Passes a null context, so the download falls back to the context stored by
				// AppUtils.setContext, with a 512000-byte cap.
				loadSuccess = AppUtils.downloadImages(
						null, 512000, imageParser.url, imageParser.urlList,
						imageDir, tmpName, fileName, null, listener);
			}
			if (!loadSuccess) {
				return null;
			}
			// Prefers the main file and uses the internal cache path only when the main file is
			// missing.
			if (!new File(avatarFile).isFile()) {
				avatarFile = avatarFileBottom;
			}
			Bitmap bitmapResult = BitmapUtils.decodeBitmap(avatarFile, size,
					size);
			if (bitmapResult != null) {
				if (processor != null) {
					bitmapResult = processor.process(bitmapResult);
				}
				return bitmapResult;
			}
		} catch (Exception ex) {
			AppLogger.info("AvatarLoader", new StringBuilder()
					.append("loadAvatar exception ").append(ex).toString());
		} catch (Throwable t) {
		}

		return null;
	}

	/**
	 * 加载完毕图片
	 */
	void onImageLoaded(String imageKey, ImageParser imageParser,
			Collection<ImageView> targetViewList, Bitmap loadedBitmap) {
		// Results that arrive after stop(), have no key or views, or failed to decode are dropped
		// without touching the cache.
		if ((!active) || (imageKey == null))
			return;

		if (targetViewList == null)
			return;

		if (loadedBitmap == null) {
			return;
		}

		if (loadedBitmap != null) {
			memoryCache.put(imageKey, loadedBitmap);
		}

		for (ImageView targetView : targetViewList) {
			Object imageKeyInCache = targetView.getTag();

			// Skips views whose tag has changed since the load was requested, so a reused view
			// does not show an older image.
			if (!imageKey.equals(imageKeyInCache)) {
				continue;
			}
			if (useBackground) {
				BitmapDrawable imageDrawable = new BitmapDrawable(targetView.getResources(),
						loadedBitmap);
				targetView.setBackgroundDrawable(imageDrawable);
			} else
				targetView.setImageBitmap(loadedBitmap);
		}
	}

	public void resume() {
		active = true;
		started = true;
		loader.resume();
	}

	public void pause() {
		started = false;
		loader.pause();
		// Keeps only the 8 most recently used bitmaps while paused.
		memoryCache.trimToSize(8);
	}

	public void stop() {
		active = false;
		loader.stop();
		// Cancelling the checker shared with downloadImages lets running downloads see the stop.
		if (listener != null) {
			listener.cancel();
		}
	}
}

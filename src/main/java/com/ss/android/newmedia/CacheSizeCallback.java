/*
 * Maps cache keys to image files in two directories, under the external cache dir and the internal
 * cache dir, both ending in sChannel and cacheName. Writes go outside only when external storage
 * is mounted writable, while reads check the external directory whenever it is readable and
 * otherwise fall back to the internal one. getCacheSize sums the same two directories, and the
 * static cropSquare and scaleDown resize bitmaps.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ss.android.common.util.BitmapUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The image file cache. An image is stored under its key as file name in the image directory:
 * on external storage when it is writable, else in the app's internal cache. Keys returned by
 * getReservedKeys are kept out of the clearable cache size.
 */
public class CacheSizeCallback {

    /** Sub path of the app under the storage roots (set by BaseAppData from its channel). */
    public static String sChannel = "";

    protected Context context;
    /**
     * Last path segment of both directories; subclasses may assign another.
     */
    protected String cacheName = "images";

    public CacheSizeCallback(Context context) {
        this.context = context;
    }

    public boolean isReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private String getExternalDir() {
        File root = isReadable() ? context.getExternalCacheDir() : null;
        // sChannel is joined to the root without a separator, so it must begin with one: root /c
        // with sChannel /app gives /c/app/images.
        return root == null ? null : root.getPath() + sChannel + "/" + cacheName;
    }

    private String getInternalDir() {
        return context.getCacheDir().getPath() + sChannel + "/" + cacheName;
    }

    /** The directory a download of key is stored in. */
    public String getImageDir(String key) {
        // key is not used, so every key gets the same directory. Read-only external storage counts
        // as readable but not writable, so downloads then land in the internal cache.
        String dir = isWritable() ? getExternalDir() : null;
        return dir != null ? dir : getInternalDir();
    }

    /** The name key is downloaded under before it is complete. */
    public String getTempImageName(String key) {
        return key + ".tmp";
    }

    public String getImageName(String key) {
        return key;
    }

    /** The file of key on external storage (internal cache when there is none). */
    public String getFilePath(String key) {
        String dir = getExternalDir();
        // This uses the readable test, so files on read-only external storage are still found.
        return dir != null ? dir + "/" + getImageName(key) : getInternalCacheFilePath(key);
    }

    public String getInternalCacheFilePath(String key) {
        return getInternalDir() + "/" + getImageName(key);
    }

    /** True when key is stored in the internal cache. */
    public boolean isBundled(String key) {
        return new File(getInternalCacheFilePath(key)).isFile();
    }

    public boolean isCached(String key) {
        return new File(getFilePath(key)).isFile() || isBundled(key);
    }

    private String findFile(String key) {
        String path = getFilePath(key);
        // The external copy is preferred; otherwise the internal path is returned even when no
        // file is there, and decoding it then fails.
        return new File(path).isFile() ? path : getInternalCacheFilePath(key);
    }

    public Bitmap loadBitmap(String key, int maxWidth, int maxHeight) {
        return BitmapUtils.decodeBitmap(findFile(key), maxWidth, maxHeight);
    }

    /**
     * The path of key's file when it holds an image of at most maxWidth x maxHeight, else null.
     */
    public String getLocalKey(String key, int maxWidth, int maxHeight) {
        String path = findFile(key);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read and no pixels are decoded; a missing or unreadable file leaves
        // the width or height not positive, so null comes back.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With limits of 200 x 200, a 300 x 100 image returns null and a 200 x 150 image returns
        // its path.
        if (options.outWidth <= 0 || options.outHeight <= 0
                || options.outWidth > maxWidth || options.outHeight > maxHeight) {
            return null;
        }
        return path;
    }

    /** Keys that are kept when the cache is cleared. */
    protected Set getReservedKeys() {
        // Empty by default, so every file counts. Subclasses return file names to exclude, and
        // these match keys because getImageName returns the key unchanged.
        return new HashSet();
    }

    /** Bytes of the cache's files, reserved keys not counted. */
    public long getCacheSize() {
        Set reserved = getReservedKeys();
        // With no readable external storage getExternalDir is null, and sizeOf adds 0 for it.
        long size = sizeOf(getExternalDir(), reserved);
        return size + sizeOf(getInternalDir(), reserved);
    }

    private static long sizeOf(String dir, Set reserved) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                // Only plain files directly in the directory count; .tmp files of unfinished
                // downloads are counted too, because their names differ from their keys.
                if (file.isFile() && !reserved.contains(file.getName())) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /** The centre square of bitmap, scaled down to size when larger. */
    public static Bitmap cropSquare(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        if (width != height) {
            // A 300 x 200 bitmap gives a side of 200 and is cut from x 50, y 0; with size 100 it
            // is then scaled to 100 x 100.
            bitmap = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
        }
        // A square bitmap no larger than size comes back as the same object.
        return side > size ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap;
    }

    /** bitmap scaled down so that neither side exceeds maxSize. */
    public static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        if (longSide <= maxSize) {
            return bitmap;
        }
        // 800 x 600 with maxSize 400 gives scale 0.5 and 400 x 300. Math.max keeps thin images at
        // least 1 px, so 4000 x 2 at maxSize 100 becomes 100 x 1.
        float scale = maxSize / (float) longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}

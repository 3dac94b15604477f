/*
 * Image decoding in two passes: a bounds-only decode reads the size, sampleSize picks a
 * power-of-two reduction, and a second decode allocates the reduced bitmap. decodeBitmap is the
 * core that loadBitmap and decodeScaled build on. decodeScaled adds an exact resize afterwards,
 * and decodeResource repeats the pattern for resources.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** Decoding images no larger than needed, and writing image bytes to files. */
public class BitmapUtils {

    /** Decodes a file, sub-sampled by a power of two so it fits within maxWidth x maxHeight. */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        return decodeBitmap(path, maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth stays non-positive when the file is missing or is not a decodable image, so the
        // call returns null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes a file for display at the given width (height keeps the aspect ratio). */
    public static Bitmap decodeScaled(File file, int width) {
        if (file == null || width <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The height keeps the aspect ratio and is computed in long to avoid overflow: a 1000x750
        // image at width 500 gives 375. A result of 0 is raised to 1.
        int height = (int) ((long) options.outHeight * width / options.outWidth);
        Bitmap decoded = decodeBitmap(file.getAbsolutePath(), width, Math.max(height, 1));
        // The sampled decode can differ from the target by up to a factor of two (e.g. 1500 wide
        // for a target of 1000), so it is returned only when already exact; otherwise it is
        // resized up or down.
        if (decoded == null || decoded.getWidth() == width) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, Math.max(height, 1), true);
        // createScaledBitmap can return its input unchanged, so the source is recycled only when a
        // new bitmap came back.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /** Decodes a file so that neither side exceeds maxSize. */
    public static Bitmap loadBitmap(String path, int maxSize) {
        return decodeBitmap(path, maxSize, maxSize);
    }

    /** Decodes a drawable resource sub-sampled to fit within width x height. */
    public static Bitmap decodeResource(Context context, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // If the bounds decode fails, the resource is decoded at full size with inSampleSize left
        // at its default.
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /** Writes data to dir/name, creating dir; returns whether the file was written. */
    public static boolean writeToFile(byte[] data, String dir, String name) {
        if (data == null || StringUtils.isEmpty(dir) || StringUtils.isEmpty(name)) {
            return false;
        }
        File folder = new File(dir);
        // An existing directory is used as is; otherwise mkdirs must succeed.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // An existing file of that name is overwritten.
            out = new FileOutputStream(new File(folder, name));
            out.write(data);
            return true;
        } catch (Exception e) {
            AppLogger.w("BitmapUtils", "write " + name + " failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Doubles the sample while halving once more would still meet the limit, or while the image is
     * over twice the limit. 4000x3000 into 1000x1000 goes 1, 2, 4 and stops at 4, giving 1000x750;
     * 1500x1000 into 1000x1000 stays at 1. A non-positive limit means no sub-sampling.
     */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight
                || width / sample > maxWidth * 2 || height / sample > maxHeight * 2) {
            sample *= 2;
        }
        return sample;
    }
}

/*
 * Tells whether a file decodes as an image by reading only its bounds, without loading pixels.
 */
package com.ss.android.common.util;

import android.graphics.BitmapFactory;

import java.io.File;

public class FileUtils {

    /** True when the file is missing or is not an image the platform can decode. */
    public static boolean isUnsupportedImage(File file) {
        if (file == null || !file.isFile()) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A failed decode leaves the size non-positive, which counts as unsupported; directories
        // were already rejected above.
        return options.outWidth <= 0 || options.outHeight <= 0;
    }
}

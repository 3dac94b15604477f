/*
 * Checks CacheSizeCallback's image lookup and size accounting, using real PNG files written to the
 * directory and name the callback gives for each key. A plain Application is enough here. The
 * anonymous subclass reserves the key "kept", so the size test can show that files under a
 * reserved key are left out of the total.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app data needed
public class CacheSizeCallbackTest {

    /**
     * A new instance is made for each test; the only override is the reserved-key set.
     */
    private final CacheSizeCallback cache = new CacheSizeCallback(RuntimeEnvironment.getApplication()) {
        @Override
        protected Set getReservedKeys() {
            return Collections.singleton("kept");
        }
    };

    /**
     * store writes a width by height PNG at getImageDir(key)/getImageName(key), creating the
     * directory first because it may not exist yet, and returns the file so tests can compare its
     * path and length.
     */
    private File store(String key, int width, int height) throws Exception {
        File dir = new File(cache.getImageDir(key));
        dir.mkdirs();
        File file = new File(dir, cache.getImageName(key));
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void storedImageIsFoundAndCheckedAgainstItsBounds() throws Exception {
        assertFalse(cache.isCached("img"));
        File file = store("img", 20, 40);
        assertTrue(cache.isCached("img"));
        // getLocalKey returns the file path only when the stored image fits the asked bounds: the
        // 20x40 image fits 20x40, but against 20x39 it is one pixel too tall and gives null.
        assertEquals(file.getPath(), cache.getLocalKey("img", 20, 40));
        assertNull(cache.getLocalKey("img", 20, 39));
        // The temporary name keeps the key as its prefix but differs from the final name, so a
        // partly written file is never taken for a cached one.
        assertTrue(cache.getTempImageName("img").startsWith("img"));
        assertFalse(cache.getTempImageName("img").equals(cache.getImageName("img")));
    }

    @Test
    public void reservedKeysAreNotCountedInTheCacheSize() throws Exception {
        // The starting size is measured rather than assumed to be zero, since files from other
        // tests can still be in the cache directory.
        long before = cache.getCacheSize();
        store("kept", 10, 10);
        File other = store("other", 10, 10);
        // Only the file under "other" adds to the size; the file under the reserved "kept" key
        // adds nothing.
        assertEquals(before + other.length(), cache.getCacheSize());
    }
}

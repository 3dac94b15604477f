/*
 * Plain holder: url is fixed at construction, while extra is mutable and starts null.
 */
package com.ss.android.newmedia.data;

/**
 * One address an image can be downloaded from.
 */
public class ImageInfo {
    public final String url;
    public String extra;

    public ImageInfo(String url) {
        this.url = url;
    }
}

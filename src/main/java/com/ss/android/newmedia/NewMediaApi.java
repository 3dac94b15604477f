/*
 * Holds the fixed server address that images are uploaded to.
 */
package com.ss.android.newmedia;

public class NewMediaApi {
    public static final String uploadImageUrl = "http://ib.app.example/2/data/upload_image/";
}

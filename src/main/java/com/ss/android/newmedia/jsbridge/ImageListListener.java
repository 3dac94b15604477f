/*
 * Callback that shows a list of images, starting at a given position.
 */
package com.ss.android.newmedia.jsbridge;

import java.util.List;

/**
 * Shows the images a page asks for with view_image_list, starting at index.
 */
public interface ImageListListener {
    void showImageList(List images, int index);
}

/*
 * Full-screen dialog that pages through a list of images; each page is tagged with its image key
 * so that later results and progress can find it with findViewWithTag. setImages replaces the list
 * and clears the recorded state, and loadImages asks the presenter for every image. The
 * presenter's results come back through onImageLoaded, which records a bitmap or a failure and
 * rebinds that page. bindPage turns the two collections into one of three page states: the image,
 * a spinner with a percentage, or a retry button. setPresenter must be called before loadImages or
 * any retry tap.
 */
package com.ss.android.newmedia.jsbridge;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.UiUtils;
import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.data.ImageParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Full-screen pager over a list of images with the page number; each page shows a spinner and
 * the download percentage until its image is loaded, or a retry button when loading failed.
 * With allowSave the current image can be saved to the gallery.
 */
public class ImagePreviewDialog extends Dialog implements DownloadCallback {
    private final CacheSizeCallback imageCache;
    private ImagePreviewPresenter presenter;
    private List images = new ArrayList();
    /**
     * Loaded bitmaps by image key; a key that is in neither this map nor failed is still loading.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    /**
     * Keys whose last load returned null; their pages show the retry button.
     */
    private final Set<String> failed = new HashSet<String>();
    private final ViewPager pager;
    private final TextView pageNumber;

    public ImagePreviewDialog(Activity activity, CacheSizeCallback imageCache, boolean allowSave) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imageCache = imageCache;
        setContentView(R.layout.full_image_dlg);
        pager = (ViewPager) findViewById(R.id.image_pager);
        pageNumber = (TextView) findViewById(R.id.page_number);
        View saveButton = findViewById(R.id.download);
        // GONE hides the save button and frees its space.
        saveButton.setVisibility(allowSave ? View.VISIBLE : View.GONE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveCurrentImage();
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new list from
                // setImages never leaves old pages in place.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageParser image = (ImageParser) images.get(position);
                View page = LayoutInflater.from(getContext()).inflate(R.layout.full_image_page, container, false);
                // The key tag lets bindPage and onProgress find this page later.
                page.setTag(image.key);
                page.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The key leaves failed before binding, so the page shows the spinner
                        // instead of the retry button while it reloads.
                        failed.remove(image.key);
                        bindPage(image.key);
                        presenter.load(image);
                    }
                });
                container.addView(page);
                // Binding at creation shows a bitmap that arrived while the page was off screen.
                bindPage(image.key);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageNumber();
            }
        });
    }

    public void setPresenter(ImagePreviewPresenter presenter) {
        this.presenter = presenter;
    }

    public void setImages(List images, int index) {
        // Copied so that later changes to the caller's list do not reach the adapter.
        this.images = new ArrayList(images);
        bitmaps.clear();
        failed.clear();
        pager.getAdapter().notifyDataSetChanged();
        // false jumps straight to index without scrolling through the pages in between.
        pager.setCurrentItem(index, false);
        updatePageNumber();
    }

    public void loadImages() {
        for (Object image : images) {
            presenter.load((ImageParser) image);
        }
    }

    void onImageLoaded(ImageParser image, Bitmap bitmap) {
        if (bitmap != null) {
            bitmaps.put(image.key, bitmap);
        } else {
            failed.add(image.key);
        }
        bindPage(image.key);
    }

    /**
     * Download progress of the image whose key is name; called on the loading thread.
     */
    public void onProgress(final String name, final int downloaded, final int total) {
        // Posted to the pager because views may only be touched on the UI thread.
        pager.post(new Runnable() {
            public void run() {
                View page = pager.findViewWithTag(name);
                // A total of 0 means the size is unknown and would divide by zero; downloaded *
                // 100L is a long so large files don't overflow, and 1,536,000 of 3,072,000 bytes
                // shows 50%.
                if (page != null && total > 0) {
                    ((TextView) page.findViewById(R.id.progress_text)).setText(downloaded * 100L / total + "%");
                }
            }
        });
    }

    private void bindPage(String key) {
        View page = pager.findViewWithTag(key);
        // Off-screen pages are skipped; instantiateItem binds them when they come back.
        if (page == null) {
            return;
        }
        Bitmap bitmap = bitmaps.get(key);
        // The spinner shows only while neither a bitmap nor a failure is recorded; a null bitmap
        // also clears the image.
        boolean loading = bitmap == null && !failed.contains(key);
        ((ImageView) page.findViewById(R.id.full_image)).setImageBitmap(bitmap);
        page.findViewById(R.id.progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        page.findViewById(R.id.progress_text).setVisibility(loading ? View.VISIBLE : View.GONE);
        page.findViewById(R.id.retry).setVisibility(failed.contains(key) ? View.VISIBLE : View.GONE);
    }

    private void updatePageNumber() {
        // Page numbers start at 1, so item 2 of 5 images shows 3/5.
        pageNumber.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void saveCurrentImage() {
        if (images.isEmpty()) {
            return;
        }
        String key = ((ImageParser) images.get(pager.getCurrentItem())).key;
        try {
            // Bundled images are read from the internal cache path, the rest from the downloaded
            // file path.
            String path = imageCache.isBundled(key) ? imageCache.getInternalCacheFilePath(key) : imageCache.getFilePath(key);
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), path, key, null);
            UiUtils.showToast(getContext(), R.string.webview_download_success);
        } catch (Exception e) {
            // Any exception, such as a file that is not there yet, ends in the failure toast.
            UiUtils.showToast(getContext(), R.string.webview_download_fail);
        }
    }
}

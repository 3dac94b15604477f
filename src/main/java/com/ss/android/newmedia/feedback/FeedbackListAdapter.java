/*
 * Backs the feedback list with a raw list of FeedbackItem that setData replaces with a copy.
 * getView fills one row layout per item, showing one avatar and hiding the other by type, and
 * formats pubDate. Images are fetched at thumbnail size through AlertImageLoader, and the
 * LifeCycleMonitor hooks resume, stop and destroy that loader along with the host. A tap on a
 * loaded image hands its bitmap to the listener.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.newmedia.jsbridge.AlertImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the feedback conversation: replies on the left, the user's messages on the right, each
 * with its time and optional image. A tapped image goes to the FeedbackImageListener.
 */
public class FeedbackListAdapter extends BaseAdapter implements LifeCycleMonitor {
    private final Context context;
    private final FeedbackImageListener listener;
    private final AlertImageLoader imageLoader;
    /**
     * SimpleDateFormat is not thread-safe; this one is used only inside getView.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * A raw List whose elements getItemId and getView cast to FeedbackItem.
     */
    private List items = new ArrayList();

    public FeedbackListAdapter(Context context, FeedbackImageListener listener) {
        this.context = context;
        this.listener = listener;
        int size = context.getResources().getDimensionPixelSize(R.dimen.feedback_sumbit_thumbnail_size);
        // The loader gets equal width and height, both taken from the thumbnail dimension.
        this.imageLoader = new AlertImageLoader(context, new CancelChecker(), 16, 8, 2, new CacheSizeCallback(context), size, size);
    }

    public void setData(List items, boolean hasMore) {
        // Copying means later changes to the caller's list reach the adapter only through another
        // setData.
        this.items = new ArrayList(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list scrolls to its end with setSelection(getCount()), one past the last row.
        return position < items.size() ? ((FeedbackItem) items.get(position)).id : AdapterView.INVALID_ROW_ID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);
        }
        final FeedbackItem item = (FeedbackItem) items.get(position);
        // Type 1 is a developer reply and shows the left avatar. INVISIBLE rather than GONE keeps
        // the hidden avatar's space, so both kinds of row keep the same layout.
        boolean reply = item.type == 1;
        convertView.findViewById(R.id.avatar_left).setVisibility(reply ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.avatar_right).setVisibility(reply ? View.INVISIBLE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.feedback_item_text)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.feedback_item_time)).setText(dateFormat.format(new Date(item.pubDate * 1000)));
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.feedback_image);
        // A recycled row may still carry the previous item's image and click listener, so both
        // branches reset them.
        if (StringUtils.isEmpty(item.imageUrl)) {
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // Clearing the bitmap stops a recycled view from showing the previous row's picture
            // until the loader sets the new one.
            imageView.setImageBitmap(null);
            imageLoader.load(imageView, new ImageParser(item.imageUrl, null), false);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The drawable is read at tap time, so a tap before the loader has delivered
                    // passes a null bitmap or nothing at all.
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                        listener.onImageEdited(item.imageUrl, null, bm);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The three hooks forward the host's lifecycle to the image loader.
     */
    public void onResume() {
        imageLoader.resume();
    }

    public void onStop() {
        imageLoader.stop();
    }

    public void onDestroy() {
        imageLoader.destroy();
    }
}

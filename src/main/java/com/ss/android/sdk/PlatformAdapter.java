/*
 * Binds the share platforms from PlatformManager to item views and keeps each view's look in step
 * with its platform's bound and selected state. refreshPlatforms must run before views are created
 * or clicked, because each view's tag is an index into the platforms array. A click on a bound
 * platform toggles its selection (selected by day, selectedNight in night mode) and notifies the
 * host. A click on an unbound one starts AuthorizeActivity and remembers the platform key, so a
 * later refreshSelection can mark it selected once it is bound.
 */
package com.ss.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.analytics.Analytics;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.app.PlatformManager;
import com.ss.android.sdk.model.SharePlatform;
import com.ss.android.sdk.web.AuthorizeActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class PlatformAdapter {

    protected Context context;
    protected BaseFragment host;
    protected AdapterHost callback;
    LayoutInflater inflater;
    protected PlatformManager shareManager;
    protected SharePlatform[] platforms;
    /**
     * Every view passed to addItemView is kept here so refreshSelection can restyle it.
     */
    protected ArrayList views = new ArrayList();
    /**
     * When true, refreshPlatforms leaves out the platform keyed "qzone_sns".
     */
    protected boolean hideQzone = false;
    View.OnClickListener clickListener = new PlatformClickListener(this);
    
    /**
     * When true, icons of unbound platforms are drawn through grayFilter.
     */
    boolean grayOutUnauthorized = true;
    ColorMatrixColorFilter grayFilter;
    private boolean nightMode = false;
    protected String authPlatform;
    
    public PlatformAdapter(Context context, BaseFragment host, AdapterHost callback, LayoutInflater inflater, boolean nightMode) {
        this.context = context;
        this.host = host;
        this.callback = callback;
        this.inflater = inflater;
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0.1 keeps a tenth of the color, so unbound icons look nearly gray.
        cm.setSaturation(0.1f);
        grayFilter = new ColorMatrixColorFilter(cm);
        this.nightMode = nightMode;
    }
    
    public PlatformAdapter(Context context, BaseFragment host, AdapterHost callback, LayoutInflater inflater) {
        this(context, host, callback, inflater, false);
    }

    public void setGrayOutUnauthorized(boolean gray) {
        grayOutUnauthorized = gray;
    }
    
    /**
     * Always returns true, and fetches the platform list again on each call.
     */
    public boolean refreshPlatforms() {
        shareManager = PlatformManager.getInstance();
        SharePlatform[] items = shareManager.getPlatforms();
        if (hideQzone) {
            ArrayList list = new ArrayList(Arrays.asList(items));
            // Scans from the end and removes only the first match it finds, which is the last
            // "qzone_sns" entry; for example [a, qzone_sns, b] becomes [a, b].
            for (int i = list.size() - 1; i >= 0; i--) {
                SharePlatform item = (SharePlatform) list.get(i);
                if ("qzone_sns".equals(item.key)) {
                    list.remove(i);
                    break;
                }
            }
            // The filtered list is copied into a new array, so the manager's own array is left as
            // it is.
            platforms = new SharePlatform[list.size()];
            platforms = (SharePlatform[]) list.toArray(platforms);
            return true;
        }
        platforms = items;
        return true;
    }

    public PlatformManager getShareManager() {
        return shareManager;
    }

    public SharePlatform[] getPlatforms() {
        return platforms;
    }
    
    public void refreshSelection() {
        // Views are matched to platforms through the Integer tag set in addItemView.
        for (View view : (ArrayList<View>) views) {
            Object tag = view.getTag();
            if (tag != null && (tag instanceof Integer)) {
                int index = (Integer) tag;
                // An out-of-range index ends the whole method, so later views are not restyled and
                // onSelectionChanged is not called.
                if (index < 0 || index >= platforms.length)
                    return;
                
                SharePlatform item = platforms[index];
                // A platform authorized from onItemClick becomes selected once it is bound; the
                // day and night flags are kept apart.
                if (item.bound && item.key.equals(authPlatform)) {
                	if (nightMode) {
                		item.selectedNight = true;
                	} else {
                		item.selected = true;
                	}
                }
                applyItemState(view, item);
            }
        }
        callback.onSelectionChanged();
    }

    /**
     * The tag holds the platform index, and the shared click listener reads it back in
     * onItemClick.
     */
    public void addItemView(int index, SharePlatform item, View view) {
        view.setOnClickListener(clickListener);
        view.setTag(index);
        applyItemState(view, item);
        views.add(view);
    }
    
    public View createItemView(int index, SharePlatform item, ViewGroup root) {
        // Inflated with attachToRoot false: root only supplies layout params, and the caller adds
        // the view itself.
        View view = inflater.inflate(callback.getLayoutResId(), root, false);
        addItemView(index, item, view);
        return view;
    }

    /**
     * Expects ss_icon and ss_indicator in the view; the name text view is optional.
     */
    public void applyItemState(View view, SharePlatform item) {
        ImageView icon = (ImageView) view.findViewById(R.id.ss_icon);
        ImageView tick = (ImageView) view.findViewById(R.id.ss_indicator);
        TextView text = (TextView) view.findViewById(R.id.name);
        if (text != null) {
            text.setText(item.label);
        }
        if (item.bound) {
        	// The tick shows level 0 when the platform is selected and level 1 when it is not; in
        	// night mode selectedNight is checked instead.
        	tick.setVisibility(View.VISIBLE);
            icon.setImageResource(item.iconRes);
            if (nightMode) {
            	if (item.selectedNight) {
            		tick.setImageLevel(0);
            	} else {
            		tick.setImageLevel(1);
            	}
            } else {
            	if (item.selected) {
                    tick.setImageLevel(0);
                } else {
                    tick.setImageLevel(1);
                }
            }
        } else {
            Drawable drawable = context.getResources().getDrawable(item.iconRes);
            if (grayOutUnauthorized) {
                // mutate gives this drawable its own state, so the gray filter does not tint other
                // uses of the same resource.
                drawable.mutate().setColorFilter(grayFilter);
            }
            icon.setImageDrawable(drawable);
            // INVISIBLE, unlike GONE, keeps the tick's space in the layout.
            tick.setVisibility(View.INVISIBLE);
        }
    }

    public void onItemClick(View view) {
        Object tag = view.getTag();
        // Views without an Integer tag, or with an out-of-range index, are ignored.
        if (tag == null || !(tag instanceof Integer))
            return;
        int index = (Integer) tag;
        if (index < 0 || index >= platforms.length)
            return;
        
        SharePlatform item = platforms[index];
        if (item.bound) {
        	if (nightMode) {
        		item.selectedNight = !item.selectedNight;
        	} else {
        		item.selected = !item.selected;
        	}
            applyItemState(view, item);
            callback.onSelectionChanged();
        } else {
            Analytics.onEvent(context, "xiangping", "auth_" + item.key);
            authPlatform = item.key;                   // remember which platform is used
            Intent intent = new Intent(context, AuthorizeActivity.class);
            intent.putExtra("platform", item.key);
            // Starting through the fragment sends the 1001 result to it, and an Activity context
            // receives the result itself. A plain context cannot receive a result, so none is
            // requested.
            if (host != null) {
                host.startActivityForResult(intent, 1001);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1001);
            } else {
                context.startActivity(intent);
            }
        }
    }
    
}

/*
 * Supplies image pages for the share screen's pager, one per entry in the fragment's whyPictures.
 * destroyItem pushes each removed page view onto a recycle list. instantiateItem takes a view from
 * that list before inflating a new one.
 */
package com.ss.android.sdk.web;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.newmedia.R;

import java.util.LinkedList;

class WhyPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private LinkedList recycledViews = new LinkedList();
    final ShareFragment owner;

    public WhyPagerAdapter(ShareFragment fragment, Context context) {
        owner = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // The count follows whyPictures, which must be filled before the adapter is attached.
        return this.owner. whyPictures.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, because instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The most recently removed view is reused first, since destroyItem adds views to the
        // front of the list.
        View recycled = this.recycledViews.size() > 0?(View)this.recycledViews.removeFirst():null;
        View page = this.bindPage(position, recycled, container);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object != null) {
            View view = (View)object;
            container.removeView(view);
            this.recycledViews.addFirst(view);
        }
    }

    /**
     * Only the image is rebound, so a recycled view keeps its layout and just gets the drawable
     * for the new position.
     */
    private View bindPage(int page, View view, ViewGroup container) {
        View itemView = view;
        if(view == null) {
            itemView = this.inflater.inflate(R.layout.why_page_item, container, false);
        }

        ((ImageView)itemView.findViewById(R.id.why_image)).setImageDrawable(owner.whyPictures[page]);
        return itemView;
    }
}

/*
 * Keeps the dot indicator in step with the image pager by redrawing it with the selected page each
 * time the page changes.
 */
package com.ss.android.sdk.web;

import android.support.v4.view.ViewPager;

class WhyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    
    final ShareFragment fragment;
    
    WhyPageChangeListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.pagerIndicator.update(this.fragment.whyPictures.length, position);
    }
}

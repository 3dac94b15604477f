/*
 * Caches one row's child views in the row's tag, so recycled rows skip repeated lookups.
 */
package com.ss.android.picture.fun.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {

    View container;
    ImageView thumbnail;
    ImageView badge;
    TextView label;
    ImageView stateIcon;
    ProgressBar progress;
}

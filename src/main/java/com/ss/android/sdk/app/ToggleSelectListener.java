/*
 * Flips the clicked view's selected state, which BindAcceptListener later reads from the download
 * button.
 */
package com.ss.android.sdk.app;

import android.view.View;

class ToggleSelectListener implements View.OnClickListener {

    final BindAppFragment fragment;

    ToggleSelectListener(BindAppFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        view.setSelected(!view.isSelected());
    }
}

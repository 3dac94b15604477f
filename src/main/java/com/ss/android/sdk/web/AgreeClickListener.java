/*
 * Toggles the agreement checkbox on each click, and shows the agreement dialog again whenever the
 * toggle leaves it unselected.
 */
package com.ss.android.sdk.web;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {

    final ShareFragment fragment;
    AgreeClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.agreeButton.setSelected(!this.fragment.agreeButton.isSelected());
        if(!this.fragment.agreeButton.isSelected()) {
            this.fragment.showAgreement();
        }

    }
}

/*
 * Handles the agreement dialog's single button: it records the protocol as agreed in the shared
 * settings and marks the agreement checkbox selected.
 */
package com.ss.android.sdk.web;

import android.content.DialogInterface;

class AgreeDialogClickListener implements DialogInterface.OnClickListener {

    final ShareFragment fragment;
    AgreeDialogClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.settings.setAgreedProtocol(true);
        this.fragment.agreeButton.setSelected(true);
    }
}

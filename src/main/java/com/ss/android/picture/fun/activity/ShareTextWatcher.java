/*
 * Text watcher that rewrites the share screen's counter with the current text length after every
 * edit.
 */
package com.ss.android.picture.fun.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.picture.fun.R;

/**
 * Keeps the character counter of the Weibo share screen in step with the text.
 */
class ShareTextWatcher implements TextWatcher {

    /**
     * Reads activity.countView directly, so that view must exist before any text change.
     */
    final WeiboShareActivity activity;

    ShareTextWatcher(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length goes into the counter's format string as its argument.
        activity.countView.setText(activity.getString(R.string.weibo_content_count, s.length()));
    }
}

/*
 * Text watcher that rewrites the upload form's name counter with the current name length after
 * every edit.
 */
package com.ss.android.picture.fun.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.picture.fun.R;

/**
 * Keeps the name counter of the upload form in step with the name field.
 */
class TemplateNameWatcher implements TextWatcher {

    /**
     * Reads activity.nameCountView directly, so that view must exist before any text change.
     */
    final TemplateUploadActivity activity;

    TemplateNameWatcher(TemplateUploadActivity activity) {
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
        activity.nameCountView.setText(activity.getString(R.string.template_name_count, s.length()));
    }
}

/*
 * After each edit, shrinks an ImeCloseEditText's text size in proportion so the text fits its last
 * measured width minus 30 px, and never lets the size exceed the field's initial size.
 */
package com.ss.android.picture.fun.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.common.util.UiUtils;

class AutoSizeTextWatcher implements TextWatcher {

    final ImeCloseEditText editText;

    AutoSizeTextWatcher(ImeCloseEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        float widthPx = editText.getPaint().measureText(s.toString());
        float sizeDp = UiUtils.pxToDip(editText.getContext(), editText.getTextSize());

        if (widthPx > editText.lastMeasuredWidth - 30) {
            // measureText uses the current size, so scaling by the width ratio gives a fitting
            // size: with a width of 300, text measuring 540 px and a size of 20 dp, the result is
            // 20 * 270 / 540 = 10 dp.
            sizeDp = sizeDp * (editText.lastMeasuredWidth - 30) / widthPx;
        }

        if (sizeDp > editText.initialTextSize) {
            sizeDp = editText.initialTextSize;
        }

        editText.setTextSize(sizeDp);
    }
}

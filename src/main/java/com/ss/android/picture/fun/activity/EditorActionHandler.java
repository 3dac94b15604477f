package com.ss.android.picture.fun.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
  EditorActionHandler(TextEditorActivity activity) {
    this.owner = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // The IME actions come with or without a KeyEvent. Shift held falls through, so Shift+Enter is
    // not taken as done.
    if (((actionId == EditorInfo.IME_ACTION_SEARCH)
        || (actionId == EditorInfo.IME_ACTION_NEXT)
        || (actionId == EditorInfo.IME_ACTION_DONE)
        || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
            && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
        && (event == null || !event.isShiftPressed())) {
      this.owner.saveAndFinish();
      return true;
    }
    return false;
  }

  final TextEditorActivity owner;
}

/*
 * Dismiss listener for the text editor: any dismiss of the edit field saves the current text and
 * finishes the editor.
 */
package com.ss.android.picture.fun.activity;

import com.ss.android.picture.fun.widget.DismissListener;

class ImeCloseHandler implements DismissListener {
  ImeCloseHandler(TextEditorActivity activity) {
    this.owner = activity;
  }

  @Override
  public void onDismiss() {
    this.owner.saveAndFinish();
  }

  final TextEditorActivity owner;
}

/*
 * Close button handler: it finishes the protocol screen without setting a result, so the caller
 * gets the default canceled result.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class ProtocolCloseListener implements View.OnClickListener {
  ProtocolCloseListener(UserProtocolActivity activity) {
    this.owner = activity;
  }

  @Override
  public void onClick(View view) {
    this.owner.finish();
  }

  final UserProtocolActivity owner;
}

/*
 * Agree button handler: it sets the OK result, records in shared app data that the template
 * protocol was accepted, and closes the screen. The result is set before finish so the caller
 * receives it.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

import com.ss.android.picture.fun.PictureFunAppData;

class ProtocolAgreeListener implements View.OnClickListener {
  ProtocolAgreeListener(UserProtocolActivity activity) {
    this.owner = activity;
  }

  @Override
  public void onClick(View view) {
    this.owner.setResult(UserProtocolActivity.RESULT_OK);
    PictureFunAppData.getInstance().markTemplateProtocolAgreed();
    this.owner.finish();
  }

  final UserProtocolActivity owner;
}

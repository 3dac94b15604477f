/*
 * Runs after a delay on behalf of the Weibo auth screen: if authorization has not started yet, it
 * sends message 13 to that screen's handler.
 */
package com.ss.android.picture.fun.activity;

class AuthTimeoutTask implements Runnable {
  AuthTimeoutTask(WeiboAuthActivity activity) {
    this.owner = activity;
  }

  @Override
  public void run() {
    if (!this.owner.authStarted) this.owner.handler.sendEmptyMessage(13);
  }

  final WeiboAuthActivity owner;
}

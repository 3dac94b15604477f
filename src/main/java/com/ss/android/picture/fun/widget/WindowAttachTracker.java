/*
 * Stores the view's window attach count when saveAttachCount is called. Afterwards it reports
 * stable only while the view has window focus and the count has not changed. Before any save, the
 * stored count is 0.
 */
package com.ss.android.picture.fun.widget;

class WindowAttachTracker {
   private int attachCount;
   final TwoWayView view;

   WindowAttachTracker(TwoWayView view) {
      this.view = view;
   }

   public void saveAttachCount() {
      this.attachCount = this.view.getWindowAttachCount();
   }

   public boolean isWindowStable() {
      return this.view.hasWindowFocus() && this.view.getWindowAttachCount() == this.attachCount;
   }
}

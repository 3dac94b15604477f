/*
 * Reposts itself while the view's data is changed and an adapter exists, does nothing while data
 * is changed with no adapter, and otherwise sends the pending change and the accessibility event.
 */
package com.ss.android.picture.fun.widget;

class TwoWayViewLayoutTask implements Runnable {
   final TwoWayView view;

   TwoWayViewLayoutTask(TwoWayView view) {
      this.view = view;
   }

   @Override
   public void run() {
      if(this.view.dataChanged) {
         if(this.view.adapter != null) {
            this.view.post(this);
         }
      } else {
         this.view.notifyPendingChange();
         this.view.sendPendingAccessibilityEvent();
      }

   }
}

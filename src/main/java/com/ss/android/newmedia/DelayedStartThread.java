/*
 * Runs the push service's delayed start for a given time, waits two more seconds, then clears the
 * service's running flag, even when the start throws.
 */
package com.ss.android.newmedia;

class DelayedStartThread extends Thread {
    final long scheduledTime;
    final PushService service;

    DelayedStartThread(PushService service, long scheduledTime) {
        super();
        this.service = service;
        this.scheduledTime = scheduledTime;
    }

    @Override
    public void run() {
        try {
            this.service.startDelayed(this.scheduledTime);
            Thread.sleep(2000);
        } catch(Exception ignored) {
        }

        this.service.running = false;
    }
}

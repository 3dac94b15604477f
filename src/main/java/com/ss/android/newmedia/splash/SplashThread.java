/*
 * Thread whose run calls performTask and swallows any Throwable, so a failing task ends quietly;
 * subclasses put their work in performTask.
 */
package com.ss.android.newmedia.splash;

class SplashThread extends Thread {
    SplashThread() {
    }

    @Override
    public final void run() {
        try {
            performTask();
        } catch (Throwable th) {
        }
    }

    public void performTask() {
    }
}

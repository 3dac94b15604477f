/*
 * Starts an AsyncTask on the shared parallel pool; an AsyncTask can be executed only once.
 */
package com.ss.android.common.util;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /** Runs the task on the thread pool, so it does not queue behind other AsyncTasks. */
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

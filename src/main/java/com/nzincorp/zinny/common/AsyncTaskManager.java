package com.nzincorp.zinny.common;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs AsyncTasks on a pool of their own, all at once: a task may wait minutes on a lock (a
 * payment, a login popup) while others must still run. Callable from any thread.
 */
public class AsyncTaskManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsyncTaskManager() {
    }

    public static <R> void execute(AsyncTask<Object, Integer, R> task) {
        // The pool is unbounded, so no task waits behind a blocked one. A task can be executed
        // only once; a second execute throws.
        task.executeOnExecutor(EXECUTOR);
    }
}

/*
 * Runs each runnable on a shared cached thread pool, which reuses idle threads and creates new
 * ones without a limit.
 */
package com.nzincorp.zinny.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool.
 */
public class ThreadPoolManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

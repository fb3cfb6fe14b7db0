package com.nzincorp.zinny.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work to the main thread: runs it at once when already there, else posts it.
 */
public class UiThreadManager {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadManager() {
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; elsewhere it runs later,
        // in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}

package com.nzincorp.zinny;

import android.util.Log;

/**
 * Log wrapper of the Zinny infra; every line goes to logcat under the caller's tag.
 */
public class NZLog {

    private NZLog() {
    }

    public static void d(String tag, String msg) {
        // There is no level filtering here: debug and info lines are written in every build.
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}

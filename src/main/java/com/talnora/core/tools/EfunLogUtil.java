/*
 * Gates android.util.Log calls on one process-wide level; each method writes only when logLevel is
 * at or below the message's priority.
 */
package com.talnora.core.tools;

import android.util.Log;

/**
 * Log wrapper: a message is written when its priority (android.util.Log levels) is at least the
 * enabled level.
 */
public class EfunLogUtil {

    private static final String TAG = "efun";
    /**
     * Starts at INFO, so logD stays silent until enableLogLevel(Log.DEBUG) lowers the level.
     */
    private static int logLevel = Log.INFO;

    public static void enableLogLevel(int level) {
        logLevel = level;
    }

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            // String.valueOf turns a null message into "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logE(String msg) {
        logE(TAG, msg);
    }

    public static void logE(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

package com.tencent.android.tpush.a;

import android.util.Log;

/**
 * Log of the push service.
 */
public class a {
    public static void h(String tag, String msg) {
        // Info level, under the caller's tag.
        Log.i(tag, msg);
    }
}

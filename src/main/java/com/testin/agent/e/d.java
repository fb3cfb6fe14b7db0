package com.testin.agent.e;

import android.content.Context;

/**
 * Upload settings of the agent.
 */
public class d {
    /** Timeout of a report upload, in ms. */
    public static int j(Context context) {
        // Fixed at 30 s; the context argument is not read.
        return 30000;
    }

    /** Upload mode of the config: 0 sends a report at once, 1 only stores it. */
    public static int b(Context context) {
        return com.testin.agent.crash.h.a.uploadMode;
    }
}

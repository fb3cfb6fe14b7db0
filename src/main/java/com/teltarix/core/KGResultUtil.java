package com.teltarix.core;

import com.nzincorp.zinny.NZLog;
import com.teltarix.KGResult;

/**
 * Records the client API calls: name, result and duration, in the log.
 */
public class KGResultUtil {

    private static final String TAG = "KGResultUtil";

    private KGResultUtil() {
    }

    public static void writeClientApiCall(String apiName, KGResult<?> result, long durationMs) {
        // A null result is logged as "null" and is not dereferenced.
        NZLog.i(TAG, apiName + " (" + durationMs + "ms): " + (result == null ? null : result.getCode() + " " + result.getMessage()));
    }
}

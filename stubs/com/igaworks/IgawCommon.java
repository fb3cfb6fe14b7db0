/*
 * Stand-in for the IGAWorks analytics SDK (not rebuilt): it logs the session start and end
 * (tag "IgawCommon") and sends nothing.
 */
package com.igaworks;

import android.app.Activity;
import android.util.Log;

public class IgawCommon {

    private static String session;

    public static void startSession(Activity activity) {
        session = activity.getLocalClassName();
        Log.i("IgawCommon", "startSession " + session);
    }

    public static void endSession() {
        Log.i("IgawCommon", "endSession " + session);
        session = null;
    }
}

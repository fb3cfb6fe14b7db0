/*
 * Reports portrait only when the configuration says portrait, so landscape and undefined
 * orientations both give false.
 */
package com.nzincorp.zinny.util;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Screen facts of the current activity.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static boolean isScreenPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}

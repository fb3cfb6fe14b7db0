package com.talnora.core.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and orientation.
 */
public class EfunScreenUtil {

    private final DisplayMetrics metrics = new DisplayMetrics();

    private EfunScreenUtil(Activity activity) {
        // getMetrics gives the usable display area, which can leave out system bars, so it may be
        // smaller than the physical screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /** The size is read again on each call, so a turned screen gives its new size. */
    public static EfunScreenUtil getInStance(Activity activity) {
        return new EfunScreenUtil(activity);
    }

    public int getPxWidth() {
        return metrics.widthPixels;
    }

    public int getPxHeight() {
        return metrics.heightPixels;
    }

    public boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}

/*
 * Replacement for the Android support library's ContextCompat (not served by Maven Central):
 * only the calls this project makes, handed on to the framework.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Unlike the support library, this uses the framework call, which exists only from API 23.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

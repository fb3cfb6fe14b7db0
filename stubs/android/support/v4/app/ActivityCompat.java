/*
 * Replacement for the Android support library's ActivityCompat (not served by Maven Central):
 * only the calls this project makes, handed on to the framework. The permission result reaches
 * the Activity's own onRequestPermissionsResult.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Unlike the support library, there is no fallback before API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

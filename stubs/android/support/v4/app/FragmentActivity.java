/*
 * Replacement for the Android support library's FragmentActivity (not served by Maven Central):
 * a plain framework Activity that hosts the support Fragments below.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

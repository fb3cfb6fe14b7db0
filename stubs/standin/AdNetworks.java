/*
 * Stand-in for the ad networks behind the com.talnora ad wrappers (Cashslide, Tnk, adPOPcorn):
 * they are not rebuilt. Each call is logged (tag "AdNetworks") with the app it runs for; no ad is
 * fetched or shown.
 */
package standin;

import android.content.Context;
import android.util.Log;

public final class AdNetworks {

    private AdNetworks() {
    }

    /** A network starts for the app (Cashslide, Tnk). */
    public static void start(Context context, String network) {
        Log.i("AdNetworks", network + " start " + context.getPackageName());
    }

    /** A lifecycle step of a network's session (adPOPcorn create, resume, pause). */
    public static void session(String network, String step) {
        Log.i("AdNetworks", network + " " + step);
    }
}

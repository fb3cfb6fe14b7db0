package com.testin.agent.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers of the agent.
 */
public class g {
    /** Time of the report in progress (ms). */
    static volatile long reportTime;

    /**
     * True only for a connected Wi-Fi network. Any failure in the lookup reads as false.
     */
    public static boolean h() {
        try {
            NetworkInfo info = ((ConnectivityManager) com.testin.agent.crash.h.b.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    /** Marks the time of the report in progress: the given time, or now for null. */
    public static long a(Long time) {
        // The field is volatile, so other threads reading reportTime see the time written here.
        reportTime = time == null ? System.currentTimeMillis() : time;
        return reportTime;
    }

    /**
     * The full stack trace text, with any causes, as printStackTrace prints it.
     */
    public static String a(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}

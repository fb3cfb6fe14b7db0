/*
 * Reports whether any network is connected, and builds report URLs by joining a path onto the
 * testin_host string resource, read through the context held in h.b.
 */
package com.testin.agent.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and the addresses of the report server (setting testin_host).
 */
public class c {
    public static boolean a(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String a(String path) {
        Context context = com.testin.agent.crash.h.b;
        String base = context.getString(context.getResources().getIdentifier("testin_host", "string", context.getPackageName()));
        // Only one slash is dropped where both sides have one: base "x/" and path "/up" give
        // "x/up". Any other pair is concatenated unchanged.
        return base.endsWith("/") && path.startsWith("/") ? base + path.substring(1) : base + path;
    }
}

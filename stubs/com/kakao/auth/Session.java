/*
 * Replacement for the Kakao SDK's session (outside code, not available): the app key and the
 * access token of the logged-in player, and the app context the network calls read their settings
 * from.
 */
package com.kakao.auth;

import android.content.Context;

public class Session {

    private static final Session CURRENT = new Session();

    private volatile Context context;
    private volatile String appKey;
    private volatile String accessToken;

    private Session() {
    }

    public static Session getCurrentSession() {
        return CURRENT;
    }

    /** Binds the session to the app; the app key is the app's package. Repeated calls are harmless. */
    public static void initialize(Context context) {
        CURRENT.context = context.getApplicationContext();
        CURRENT.appKey = context.getPackageName();
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

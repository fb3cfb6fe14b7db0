package com.talnora.platform.login.comm.callback;

import android.content.Context;

/**
 * Holds the login listener that a re-login reports to.
 */
public class CallBackServer {

    private static CallBackServer instance;

    private OnEfunLoginListener onEfunLoginListener;

    private CallBackServer() {
    }

    public static synchronized CallBackServer getInstance(Context context) {
        if (instance == null) {
            instance = new CallBackServer();
        }
        return instance;
    }

    public void setOnEfunLoginListener(OnEfunLoginListener onEfunLoginListener) {
        this.onEfunLoginListener = onEfunLoginListener;
    }
}

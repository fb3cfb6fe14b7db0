package com.talnora.platform.login.comm.callback;

import android.content.Context;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Holds the login listener that a re-login reports to.
 */
public class CallBackServer {

    private static CallBackServer instance;

    private OnEfunLoginListener onEfunLoginListener;

    private CallBackServer() {
    }

    /**
     * The context is not kept. There is one instance per process holding one listener.
     */
    public static synchronized CallBackServer getInstance(Context context) {
        if (instance == null) {
            instance = new CallBackServer();
        }
        return instance;
    }

    public void setOnEfunLoginListener(OnEfunLoginListener onEfunLoginListener) {
        // Replaces any earlier listener; null stops delivery.
        this.onEfunLoginListener = onEfunLoginListener;
    }

    /** Hands a completed login to the registered listener, if any. */
    public void onFinishLoginProcess(LoginParameters loginParameters) {
        // With no listener registered the login result is dropped.
        if (onEfunLoginListener != null) {
            onEfunLoginListener.onFinishLoginProcess(loginParameters);
        }
    }
}

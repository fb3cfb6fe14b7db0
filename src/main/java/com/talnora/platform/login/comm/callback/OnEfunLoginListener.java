package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Result of the Efun server login; null means the login failed.
 */
public interface OnEfunLoginListener {

    void onFinishLoginProcess(LoginParameters loginParameters);
}

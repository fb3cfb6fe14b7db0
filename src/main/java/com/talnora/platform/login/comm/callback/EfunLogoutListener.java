package com.talnora.platform.login.comm.callback;

/**
 * Game hook: the user logged out, restart.
 */
public interface EfunLogoutListener {

    void afterLogout();
}

package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/**
 * Answer of a switch lookup, delivered on the UI thread.
 */
public interface OnEfunSwitchCallBack {

    /**
     * Never null; on failure getResponse is null and getRequestCompleteUrl is the last URL tried,
     * or null.
     */
    void switchCallBack(SwitchParameters switchParameters);
}

/*
 * Callback contract that reports whether a Kakao logout succeeded.
 */
package com.talnora.krui.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * kakao注销的回调
 **/
public interface EfunKakaoLogoutCallback extends EfunCallBack {

    void onKakaoLogoutResult(boolean isSuccess);
}

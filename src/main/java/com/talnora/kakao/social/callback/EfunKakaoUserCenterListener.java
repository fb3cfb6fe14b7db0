/*
 * Three user-center outcomes, each its own method: cancel, logout, unregister.
 */
package com.talnora.kakao.social.callback;

public interface EfunKakaoUserCenterListener {

    void onCancel();

    void onLogout();

    void onUnregister();
}

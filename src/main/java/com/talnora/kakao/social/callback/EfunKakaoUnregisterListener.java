/*
 * Reports whether an unregister request succeeded as one boolean.
 */
package com.talnora.kakao.social.callback;

public interface EfunKakaoUnregisterListener {

    void onUnregisterResult(boolean success);
}

/*
 * Reports whether a bind attempt succeeded as one boolean.
 */
package com.talnora.kakao.social.callback;

public interface EfunKakaoBindListener {

    void onBindResult(boolean success);
}

/*
 * Send outcome: success, or failure with an integer code; the share adapter passes 0 on cancel.
 */
package com.talnora.kakao.social.callback;

public interface EfunKakaoSendMessageListener {

    void onSuccess();

    void onFail(int code);
}

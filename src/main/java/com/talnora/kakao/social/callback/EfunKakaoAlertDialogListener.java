/*
 * Callback for a two-button alert: confirm press or cancel press.
 */
package com.talnora.kakao.social.callback;

public interface EfunKakaoAlertDialogListener {

    void onConfirmClick();

    void onCancelClick();
}

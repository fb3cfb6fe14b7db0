/*
 * Shared base for dialogs that report button presses. It holds an optional listener that
 * subclasses call from their click handlers after checking it for null.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;

import com.talnora.kakao.social.callback.EfunKakaoAlertDialogListener;

/**
 * 所有弹出框的基础类。
 */
public abstract class EfunKakaoAlertViewBase extends EfunKakaoViewBase {

    /** 需要实现的回调接口 **/
    protected EfunKakaoAlertDialogListener dialogListener;

    /**
     * Package-private, so only views in this package can extend it.
     */
    EfunKakaoAlertViewBase(Activity activity) {
        super(activity);
    }

    public EfunKakaoAlertDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(EfunKakaoAlertDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}

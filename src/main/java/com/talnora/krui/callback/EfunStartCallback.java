/*
 * Callback contract reporting that start finished, with a confirm flag.
 */
package com.talnora.krui.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * start的回调
 **/
public interface EfunStartCallback extends EfunCallBack {

    void onStartFinish(boolean isConfirm);
}

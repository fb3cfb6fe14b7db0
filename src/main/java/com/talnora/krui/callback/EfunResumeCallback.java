/*
 * Callback contract reporting that resume finished, with a confirm flag.
 */
package com.talnora.krui.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * resume的call
 **/
public interface EfunResumeCallback extends EfunCallBack {

    void onResumeFinish(boolean isConfirm);
}

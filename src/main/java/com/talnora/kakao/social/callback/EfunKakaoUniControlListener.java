/*
 * Hands the loaded EfunUniControlBean to the listener when loading finishes.
 */
package com.talnora.kakao.social.callback;

import com.talnora.kakao.social.task.bean.EfunUniControlBean;

public interface EfunKakaoUniControlListener {

    void onLoadFinish(EfunUniControlBean bean);
}

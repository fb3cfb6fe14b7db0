/*
 * Callback contract that receives a Kakao login outcome: a success flag, the login parameters and
 * the KGLocalPlayer.
 */
package com.talnora.krui.callback;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.teltarix.KGLocalPlayer;

/**
 * kakao登录的回调
 **/
public interface EfunKakaoLoginCallback extends EfunCallBack {

    void onKakaoLoginResult(boolean isSuccess, LoginParameters parameters, KGLocalPlayer player);
}

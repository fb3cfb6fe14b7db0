/*
 * Login parameters extended with a KGResult<Void> field that callers can set and read alongside
 * the inherited login data.
 */
package com.talnora.krui.bean;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.teltarix.KGResult;

/**
 * 卡卡欧登陆返回的数据类
 **/
public class KakaoLoginParameters extends LoginParameters {
    private KGResult<Void> result;

    public KGResult<Void> getResult() {
        return result;
    }

    public void setResult(KGResult<Void> result) {
        this.result = result;
    }
}

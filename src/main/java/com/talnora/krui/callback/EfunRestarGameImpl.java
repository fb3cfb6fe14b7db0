/*
 * Callback contract invoked when the game needs to restart.
 */
package com.talnora.krui.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * 游戏是否需要重启的回调
 **/
public interface EfunRestarGameImpl extends EfunCallBack {

    void onRestar();
}

package com.talnora.kakao.friends.impl;

/**
 * Kakao友情链接执行结果通知
 */
public interface FriendsResultCallback {

    /**
     * 请求成功的时候返回
     *
     * @param response
     */
    public void success(Object response);

    /**
     * 请求失败的时候返回
     *
     * @param error
     */
    public void error(String error);

}

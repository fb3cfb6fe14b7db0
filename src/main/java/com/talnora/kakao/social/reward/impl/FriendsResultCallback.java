/*
 * Callback contract that reports either a result object or an error message.
 */
package com.talnora.kakao.social.reward.impl;

public interface FriendsResultCallback {
	public void success(Object result);

	public void error(String errorMsg);
}

/*
 * Holds the getStatusAndInvitedFriend parameters and signs them once in the constructor; getMap
 * builds a new map on each call from those stored values.
 */
package com.talnora.kakao.social.reward.bean;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询预注册状态和被邀请奖励状态（getStatusAndInvitedFriend）的请求参数
 * signature = md5(appKey + gameCode + playerId + userId + timestamp)
 */
public class FriendsStatusRequestBean extends BaseFriendsBean {

	private final String gameCode;
	private final String playerId;
	private final String userId;
	/**
	 * Field initializers run before the constructor body, so this timestamp is already set when
	 * the signature is computed and both carry the same value.
	 */
	private final String timestamp = System.currentTimeMillis() + "";
	private final String signature;

	public FriendsStatusRequestBean(Context context, String playerId, String userId) {
		this.gameCode = EfunResConfiguration.getGameCode(context);
		this.playerId = playerId;
		this.userId = userId;
		this.signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + gameCode + playerId + userId + timestamp, false);
	}

	@Override
	public Map<String, String> getMap() {
		// A fresh map each call, so callers may change it without affecting later calls.
		Map<String, String> map = new HashMap<String, String>();
		map.put("gameCode", gameCode);
		map.put("playerId", playerId);
		map.put("userId", userId);
		map.put("timestamp", timestamp);
		map.put("signature", signature);
		return map;
	}
}

/*
 * Builds the getGift request parameters once, in the constructor, and getMap returns that same map
 * each time, so the timestamp and signature never change after construction.
 */
package com.talnora.kakao.social.reward.bean;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取预注册奖励或被邀请奖励（getGift）的请求参数
 * type：1 预注册活动，2 被邀请有礼活动（{@link ActivityType} 的顺序）
 * signature = md5(appKey + gameCode + playerId + rewardCode + code + timestamp)
 */
public class FriendsRewardBean extends BaseFriendsBean {

	private final Map<String, String> map = new HashMap<String, String>();

	public FriendsRewardBean(Context context, ActivityType type, String playerId, String rewardCode, String userId, String roleId, String code, String serverCode) {
		String gameCode = EfunResConfiguration.getGameCode(context);
		// Milliseconds since the epoch as text; the same string goes into the map and into the
		// signature.
		String timestamp = System.currentTimeMillis() + "";
		map.put("gameCode", gameCode);
		// The type is the enum position plus one, so the first ActivityType sends "1" and the
		// second "2".
		map.put("type", String.valueOf(type.ordinal() + 1));
		map.put("playerId", playerId);
		map.put("rewardCode", rewardCode);
		map.put("userId", userId);
		map.put("roleId", roleId);
		map.put("code", code);
		map.put("serverCode", serverCode);
		map.put("timestamp", timestamp);
		map.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + gameCode + playerId + rewardCode + code + timestamp, false));
	}

	@Override
	public Map<String, String> getMap() {
		return map;
	}
}

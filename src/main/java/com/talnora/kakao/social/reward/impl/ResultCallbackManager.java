/*
 * Keeps one callback per string key in a static map, so one caller can register a handler and
 * another can fetch it later by that key.
 */
package com.talnora.kakao.social.reward.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求成功后的结果回调管理
 */
public class ResultCallbackManager {
	public static final String FRIEND_STATUS = "friend_status";
	public static final String FRIEND_REWARD = "friend_reward";
	private static ResultCallbackManager manager = new ResultCallbackManager();
	private final static Map<String, FriendsResultCallback> map = new HashMap<String, FriendsResultCallback>();

	private ResultCallbackManager() {
	}

	/**
	 * 单例
	 */
	public static synchronized ResultCallbackManager getInstance() {
		if (manager == null) {
			manager = new ResultCallbackManager();
		}
		return manager;
	}

	/**
	 * 保存请求成功后的结果回调，同一个key只保留最新的回调
	 */
	public void saveResultCallback(String key, FriendsResultCallback impl) {
		// Removing first has the same effect as a plain put: the newest callback replaces any
		// older one under the key.
		if (map.containsKey(key)) {
			map.remove(key);
		}

		map.put(key, impl);
	}

	public FriendsResultCallback getResultCallback(String key) {
		// Returns null for an unknown key, and fetching does not unregister the callback.
		return map.containsKey(key) ? map.get(key) : null;
	}

}

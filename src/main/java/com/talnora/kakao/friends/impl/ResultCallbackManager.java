/*
 * Keeps one FriendsResultCallback per string tag in a single shared instance. Code that starts a
 * friends flow registers a callback under a tag, and other code later looks it up by the same tag
 * to report the result.
 */
package com.talnora.kakao.friends.impl;

import java.util.HashMap;
import java.util.Map;

public class ResultCallbackManager {
    // 获取资源的回调
    public static final String FRIEND_STATUS = "friend_status";
    // 领取奖励后的回调
    public static final String FRIEND_REWARD = "friend_reward";

    private Map<String, FriendsResultCallback> map;

    private ResultCallbackManager() {
        map = new HashMap<>();
    }

    private static ResultCallbackManager manager = new ResultCallbackManager();

    public static synchronized ResultCallbackManager getInstance() {
        if (manager == null) {
            manager = new ResultCallbackManager();

        }

        return manager;
    }

    /**
     * A second save under the same tag replaces the first callback, so the map holds at most one
     * callback per tag.
     */
    public void saveResultCallback(String tag, FriendsResultCallback impl) {
        if (map.containsKey(tag)) {
            map.remove(tag);
        }

        map.put(tag, impl);
    }

    /**
     * Returns null for a tag that was never saved.
     */
    public FriendsResultCallback getResultCallback(String tag) {
        return map.containsKey(tag) ? map.get(tag) : null;
    }

}

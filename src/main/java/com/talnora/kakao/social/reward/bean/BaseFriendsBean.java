package com.talnora.kakao.social.reward.bean;

import java.util.Map;

/**
 * 	所有的赠送活动Bean都去继承该类
 * 核心方法：
 * 	getMap()
 */
public abstract class BaseFriendsBean {

	/**
	 * 得到不同接口中存储参数的Map
	 */
	public abstract Map<String, String> getMap();
}

package com.talnora.kakao.friends.bean;

import java.util.Map;

/**
 * 所有的好友赠送Bean都继承自该类
 *
 */
public abstract class BaseFriendsBean {

	/**
	 * {@link BaseFriendsBean} 的抽象方法
	 * 返回子类数据生成的键值对
	 * @return 子类数据生成的键值对
	 */
	public abstract Map<String,String> getMap();
}

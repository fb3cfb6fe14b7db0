package com.talnora.kakao.friends.bean;

/**
 * 代表一种活动类型，目前分为两种：
 * 1：预注册活动
 * 2：被邀请有礼活动
 *
 */
public enum ActivityType {

	/**
	 * 表示预注册活动
	 */
	PreRegister,
	
	/**
	 * 表示好友邀请有礼
	 */
	InvitedFriend;
}

/*
 * Carries the reply of the friend-status request: three int flags, an invited-friend count and
 * four string codes. KakaoRewardConsole.getFriendsStatus creates it empty, sets every one of these
 * eight fields from the JSON reply, and then passes it to the callback stored under friend_status.
 * It extends BaseFriendsBean, yet its getMap yields no map.
 */
package com.talnora.kakao.social.reward.bean;

import java.util.Map;

/**
 *	获取好友信息返回结果封装的BEAN类
 */

public class FriendsStatusResultBean extends BaseFriendsBean{

	/** 是否预注册的账号,0为不是,1为是*/
	private int isPreRegisterAccount = 0;
	/** 预注册用户是否已领取邀请礼物，0未领取，1已领取*/
	private int isAwardPreRegister;
	/** 是否被邀请用户已领取预注册礼物，0未领取，1已领取 */
	private int isAwardInvited = 0;
	/** 已邀请好友人数(被邀请人领取奖品的人数) */
	private int invitedCount ;
	/** 预注册玩家的推荐码 */
	private String preRegisterCode;
	/** 预注册玩家领取收徒奖品的领取码 */
	private String invitedFriendCode;
	/** 被邀请人领取玩家收徒奖品的领取码 */
	private String preRegisterRewardCode;
	/** 被邀请人领取玩家预注册奖品的领取码 */
	private String invitedFriendRewardCode;
	
	
	
	/**
	 * The flags are plain ints: the setters take any value, so holding them to 0 or 1 rests on the
	 * server reply.
	 */
	public int getIsPreRegisterAccount() {
		return isPreRegisterAccount;
	}
	public void setIsPreRegisterAccount(int isPreRegisterAccount) {
		this.isPreRegisterAccount = isPreRegisterAccount;
	}
	public int getIsAwardPreRegister() {
		return isAwardPreRegister;
	}
	public void setIsAwardPreRegister(int isAwardPreRegister) {
		this.isAwardPreRegister = isAwardPreRegister;
	}
	public int getIsAwardInvited() {
		return isAwardInvited;
	}
	public void setIsAwardInvited(int isAwardInvited) {
		this.isAwardInvited = isAwardInvited;
	}
	public int getInvitedCount() {
		return invitedCount;
	}
	public void setInvitedCount(int invitedCount) {
		this.invitedCount = invitedCount;
	}
	public String getPreRegisterCode() {
		return preRegisterCode;
	}
	public void setPreRegisterCode(String preRegisterCode) {
		this.preRegisterCode = preRegisterCode;
	}
	public String getInvitedFriendCode() {
		return invitedFriendCode;
	}
	public void setInvitedFriendCode(String invitedFriendCode) {
		this.invitedFriendCode = invitedFriendCode;
	}
	public String getPreRegisterRewardCode() {
		return preRegisterRewardCode;
	}
	public void setPreRegisterRewardCode(String preRegisterRewardCode) {
		this.preRegisterRewardCode = preRegisterRewardCode;
	}
	public String getInvitedFriendRewardCode() {
		return invitedFriendRewardCode;
	}
	public void setInvitedFriendRewardCode(String invitedFriendRewardCode) {
		this.invitedFriendRewardCode = invitedFriendRewardCode;
	}
	@Override
	public Map<String, String> getMap() {
		// Returns null, not an empty map, so code must not call methods on getMap()'s result for
		// this bean.
		return null;
	}
	
}

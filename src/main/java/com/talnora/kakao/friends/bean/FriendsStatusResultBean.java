package com.talnora.kakao.friends.bean;

import java.util.Map;

/**
 * 获取Kakao邀请有礼状态时返回值的bean
 *
 */
public class FriendsStatusResultBean extends BaseFriendsBean {

	/**
	 * The three flags start at 0 (not pre-registered, nothing claimed), so a bean built without
	 * server data reads as a plain account.
	 */
	private int isPreRegisterAccount = 0;        //是否为预注册账号
	private int isAwardPreRegister = 0;        //预注册是否领取奖励
	private int isAwardInvited = 0;            //被邀请是否领取奖励
	/**
	 * A new bean has invitedCount 0 and null codes until the setters fill them.
	 */
	private int invitedCount;                //已邀请的好友数量
	private String preRegisterCode;            //玩家预注册分享的邀请码
	private String invitedFriendCode;        //被邀请时输入的邀请码
	private String preRegisterRewardCode;    //预注册奖励码
	private String invitedFriendRewardCode;    //邀请好友奖励码

	/**
	 * 获取是否为预注册账号
	 *
	 * @return 0:普通账号 1:预注册账号
	 */
	public int getIsPreRegisterAccount() {
		return isPreRegisterAccount;
	}

	/**
	 * 设置是否为预注册账号
	 *
	 * @param isPreRegisterAccount 0:普通账号 1:预注册账号
	 */
	public void setIsPreRegisterAccount(int isPreRegisterAccount) {
		this.isPreRegisterAccount = isPreRegisterAccount;
	}

	/**
	 * 获取是否已领取预注册奖励
	 *
	 * @return 0:未领取 1：已领取
	 */
	public int getIsAwardPreRegister() {
		return isAwardPreRegister;
	}

	/**
	 * 设置是否已领取预注册奖励
	 *
	 * @param isAwardPreRegister 0:未领取 1：已领取
	 */
	public void setIsAwardPreRegister(int isAwardPreRegister) {
		this.isAwardPreRegister = isAwardPreRegister;
	}

	/**
	 * 获取是否已领取邀请奖励
	 *
	 * @return 0:未领取 1：已领取
	 */
	public int getIsAwardInvited() {
		return isAwardInvited;
	}

	/**
	 * 设置是否已领取邀请奖励
	 *
	 * @param isAwardInvited 0:未领取 1：已领取
	 */
	public void setIsAwardInvited(int isAwardInvited) {
		this.isAwardInvited = isAwardInvited;
	}

	/**
	 * 获取已邀请好友数量
	 *
	 * @return 已邀请好友数量
	 */
	public int getInvitedCount() {
		return invitedCount;
	}

	/**
	 * 设置已邀请好友数量
	 *
	 * @param invitedCount 已邀请好友数量
	 */
	public void setInvitedCount(int invitedCount) {
		this.invitedCount = invitedCount;
	}

	/**
	 * 获取用户预注册的邀请码
	 *
	 * @return 预注册分享的邀请码
	 */
	public String getPreRegisterCode() {
		return preRegisterCode;
	}

	/**
	 * 设置用户预注册的邀请码
	 *
	 * @param preRegisterCode 预注册分享的邀请码
	 */
	public void setPreRegisterCode(String preRegisterCode) {
		this.preRegisterCode = preRegisterCode;
	}

	/**
	 * 获取用户被邀请时输入的邀请码
	 *
	 * @return 被邀请时输入的邀请码
	 */
	public String getInvitedFriendCode() {
		return invitedFriendCode;
	}

	/**
	 * 设置用户被邀请时输入的邀请码
	 *
	 * @param invitedFriendCode 被邀请时输入的邀请码
	 */
	public void setInvitedFriendCode(String invitedFriendCode) {
		this.invitedFriendCode = invitedFriendCode;
	}

	/**
	 * 获取预注册奖励码
	 *
	 * @return 预注册奖励码
	 */
	public String getPreRegisterRewardCode() {
		return preRegisterRewardCode;
	}

	/**
	 * 设置预注册奖励码
	 *
	 * @param preRegisterRewardCode 预注册奖励码
	 */
	public void setPreRegisterRewardCode(String preRegisterRewardCode) {
		this.preRegisterRewardCode = preRegisterRewardCode;
	}

	/**
	 * 获取邀请好友奖励码
	 *
	 * @return 邀请好友奖励码
	 */
	public String getInvitedFriendRewardCode() {
		return invitedFriendRewardCode;
	}

	/**
	 * 设置邀请好友奖励码
	 *
	 * @param invitedFriendRewardCode 邀请好友奖励码
	 */
	public void setInvitedFriendRewardCode(String invitedFriendRewardCode) {
		this.invitedFriendRewardCode = invitedFriendRewardCode;
	}


	/**
	 * Returns null, not an empty map, so a caller must check for null before reading it.
	 */
	@Override
	public Map<String, String> getMap() {
		return null;
	}
}

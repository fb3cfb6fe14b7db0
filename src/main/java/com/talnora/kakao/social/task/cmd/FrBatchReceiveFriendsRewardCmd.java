/*
 * Sends a batch claim of friend invitation rewards to fr_batchReceiveFriendsReward.shtml, with the
 * user, server, role and friend UIDs added to the base params.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * 被邀请人领取好友邀请奖励
 */
public class FrBatchReceiveFriendsRewardCmd extends BaseInviteCmd {
	private String friendsUids;

	public FrBatchReceiveFriendsRewardCmd(Context context, String uid,
			String serverCode, String roleId, String activityCode,
			String friendsUids) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		this.serverCode = serverCode;
		this.roleid = roleId;
		this.friendsUids = friendsUids;
	}

	@Override
	protected String makeSignature() {
		// Uses the same field order as the batch gift command: app key, timestamp, activity code,
		// game code, user ID, friend UIDs. Server code and role ID are sent but not signed.
		String sign = appkey + timeStamp + activityCode + gamecode + uid
				+ friendsUids;
		return EfunStringUtil.toMd5(sign, false);
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userId", uid);
		params.put("serverCode", serverCode);
		params.put("roleid", roleid);
		params.put("friendsUids", friendsUids);

		// Both URLs get the same endpoint, so the spare server is asked the same thing.
		preferredUrl = checkUrl(preferredUrl,
				"fr_batchReceiveFriendsReward.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_batchReceiveFriendsReward.shtml");
		httpPost();
	}

}

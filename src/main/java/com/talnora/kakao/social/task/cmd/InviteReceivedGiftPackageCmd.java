/*
 * Reports a claimed gift package to invite_receivedGiftPackage.shtml, adding user, server, role
 * and reward code to the base params.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * 用来通知服务端用户领取礼包
 */
public class InviteReceivedGiftPackageCmd extends BaseInviteCmd {

	private String rewardCode;

	public InviteReceivedGiftPackageCmd(Context context, String userId,
			String activityCode, String serverCode, String roleId,
			String rewardCode) {
		super(context);
		this.activityCode = activityCode;
		this.uid = userId;
		this.roleid = roleId;
		this.serverCode = serverCode;
		this.rewardCode = rewardCode;
	}

	@Override
	protected String makeSignature() {
		// The user ID is left out of this signature. It joins app key, timestamp, game code,
		// server code and activity code, in that order.
		String md5KeyText = appkey + timeStamp + gamecode + serverCode
				+ activityCode;
		return EfunStringUtil.toMd5(md5KeyText, false);
	}

	@Override
	public String getResponse() {

		return response;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		// The reward code is sent but not signed.
		params.put("userid", uid);
		params.put("serverCode", serverCode);
		params.put("roleid", roleid);
		params.put("rewardCode", rewardCode);

		preferredUrl = checkUrl(preferredUrl,
				"invite_receivedGiftPackage.shtml");
		sparedUrl = checkUrl(sparedUrl, "invite_receivedGiftPackage.shtml");
		httpPost();
	}

}

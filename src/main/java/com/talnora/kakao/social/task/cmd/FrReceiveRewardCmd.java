/*
 * Claims a promotion reward for a user's role at fr_receiveReward.shtml, adding user, role and
 * server plus fixed flag values to the base params.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * kakao领取推广奖励
 */
public class FrReceiveRewardCmd extends BaseInviteCmd {
	private String invitationType, isQueryRoleId, isSerial;

	public FrReceiveRewardCmd(Context context, String uid, String serverCode,
			String roleId, String activityCode) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		this.roleid = roleId;
		this.serverCode = serverCode;

		// Both flags are fixed at "0" and the type at "SDK"; no constructor argument or setter
		// changes them.
		isQueryRoleId = "0";
		isSerial = "0";
		invitationType = "SDK";

	}

	@Override
	protected String makeSignature() {
		// Signs app key, timestamp, activity code, game code and user ID. Role and server are sent
		// but not signed.
		String sign = appkey + timeStamp + activityCode + gamecode + uid;
		return EfunStringUtil.toMd5(sign, false);
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userId", uid);
		params.put("roleid", roleid);
		params.put("serverCode", serverCode);
		params.put("isQueryRoleId", isQueryRoleId);
		params.put("isSerial", isSerial);
		params.put("invitationType", invitationType);

		preferredUrl = checkUrl(preferredUrl, "fr_receiveReward.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_receiveReward.shtml");
		httpPost();
	}

}

/*
 * Claims a user's batched ranking rewards for a server and role at rank_batchReceiveReward.shtml.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

public class RankBatchReceiveRewardCmd extends BaseInviteCmd {

	public RankBatchReceiveRewardCmd(Context context, String uid,
			String serverCode, String roleid, String activityCode) {
		super(context);

		this.uid = uid;
		this.serverCode = serverCode;
		this.roleid = roleid;
		this.activityCode = activityCode;
	}

	@Override
	protected String makeSignature() {
		// The base puts this empty string under "signature", so the request carries no signed
		// value.
		return "";
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		// Only the inviter ID, server and role are added here. Activity code reaches the request
		// through the base, and only when it is not empty.
		params.put("inviteUserId", uid);
		params.put("serverCode", serverCode);
		params.put("roleid", roleid);

		preferredUrl = checkUrl(preferredUrl, "rank_batchReceiveReward.shtml");
		sparedUrl = checkUrl(sparedUrl, "rank_batchReceiveReward.shtml");
		httpPost();

	}

	@Override
	public String getResponse() {
		return response;
	}
}

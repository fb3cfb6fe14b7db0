/*
 * Claims a ranking reward for an inviter and one friend by posting to rank_receiveReward.shtml,
 * adding both user IDs, role and server to the base params.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

public class RandReceiveReward extends BaseInviteCmd {

	// 好友id
	private String fUid;

	public RandReceiveReward(Context context, String inviteUid,
			String friendUid, String cRoleId, String cServerCode,
			String cActivityCode) {
		super(context);
		uid = inviteUid;
		roleid = cRoleId;
		serverCode = cServerCode;
		activityCode = cActivityCode;
		fUid = friendUid;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		// 邀请方
		params.put("inviteUserId", uid);
		// 被邀请方
		params.put("friendUserId", fUid);
		// Role and server identify where the inviter's reward goes. Of the two, only serverCode is
		// in the signature.
		params.put("roleid", roleid);
		params.put("serverCode", serverCode);

		preferredUrl = checkUrl(preferredUrl, "rank_receiveReward.shtml");
		sparedUrl = checkUrl(sparedUrl, "rank_receiveReward.shtml");
		httpPost();
	}

	@Override
	protected String makeSignature() {
		// Joins app key, timestamp, activity code, game code, server code and inviter ID, in that
		// order. The friend ID is not signed.
		String sigin = appkey + timeStamp + activityCode + gamecode
				+ serverCode + uid;
		return EfunStringUtil.toMd5(sigin, false);
	}
}

/*
 * Sends ranking gifts from one user to several friends through rank_batchGivingPresents.shtml.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * 批量给好友赠送礼物
 */
public class RankBatchGivingPresentsCmd extends BaseInviteCmd {
	private String fbid;
	private String friendfbids;

	public RankBatchGivingPresentsCmd(Context context, String uid,
			String fbid, String friendfbids, String activityCode) {
		super(context);
		this.uid = uid;
		this.fbid = fbid;
		this.friendfbids = friendfbids;
		this.activityCode = activityCode;
	}

	@Override
	protected String makeSignature() {
		// Field order here puts user ID before game code: app key, timestamp, user ID, game code,
		// activity code.
		return EfunStringUtil.toMd5(
				appkey + timeStamp + uid + gamecode + activityCode, false);
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("inviteUserId", uid);
		// fbid is sent as inviteId and friendfbids as friendUserIds, and neither is signed.
		params.put("inviteId", fbid);
		params.put("friendUserIds", friendfbids);

		preferredUrl = checkUrl(preferredUrl, "rank_batchGivingPresents.shtml");
		sparedUrl = checkUrl(sparedUrl, "rank_batchGivingPresents.shtml");
		httpPost();
	}

	@Override
	public String getResponse() {
		return response;
	}
}

/*
 * Sends a batch gift request for a user's friends to fr_batchGivingPresents.shtml. It adds the
 * user ID, friend UID and ID lists, invite ID and the fixed type "FB" to the base params.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * 批量给好友发放礼物
 */
public class FrBatchGivingPresentsCmd extends BaseInviteCmd {

	private String friendsUids, invitationType, friendsIds, inviteId;

	public FrBatchGivingPresentsCmd(Context context, String uid,
			String activityCode, String inviteId, String friendsUids,
			String friendsIds) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		this.friendsUids = friendsUids;
		this.friendsIds = friendsIds;
		this.inviteId = inviteId;
		invitationType = "FB";
	}

	@Override
	protected String makeSignature() {
		// App key, timestamp, activity code, game code, user ID and friend UIDs are joined in that
		// order with no separator; friendsIds and inviteId are sent but not signed. A null part
		// becomes the text "null".
		String sign = appkey + timeStamp + activityCode + gamecode + uid
				+ friendsUids;
		return EfunStringUtil.toMd5(sign, false);
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userId", uid);
		params.put("friendsUids", friendsUids);
		params.put("friendsIds", friendsIds);
		params.put("inviteId", inviteId);
		params.put("invitationType", invitationType);

		// The endpoint is appended only after super.execute has resolved the base URLs.
		preferredUrl = checkUrl(preferredUrl, "fr_batchGivingPresents.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_batchGivingPresents.shtml");
		httpPost();
	}

}

/*
 * Posts a friend help request for a user to fr_friendHelp.shtml, adding the user ID and the fixed
 * type "SDK" to the base params.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * kakao好友助力
 */
public class FrFriendHelpCmd extends BaseInviteCmd {
	private String invitationType, end, start;

	public FrFriendHelpCmd(Context context, String uid, String activityCode,
			String start, String end) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		invitationType = "SDK";
		this.start = start;
		this.end = end;
	}

	@Override
	protected String makeSignature() {
		// Signs app key, timestamp, activity code, game code and user ID in that order.
		String sign = appkey + timeStamp + activityCode + gamecode + uid;
		return EfunStringUtil.toMd5(sign, false);
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userId", uid);
		// Only userId and invitationType are added here; start and end are not put into params.
		params.put("invitationType", invitationType);

		preferredUrl = checkUrl(preferredUrl, "fr_friendHelp.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_friendHelp.shtml");
		httpPost();
	}

}

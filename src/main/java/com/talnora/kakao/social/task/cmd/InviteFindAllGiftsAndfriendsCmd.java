/*
 * Asks invite_findAllGiftsAndfriends.shtml for the gifts and friends linked to a user's
 * invitations. It sends the user, server, role, inviter ID and the fixed type "KAKAO" along with
 * the base params.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 查找一个用户邀请的所有礼物
 */
public class InviteFindAllGiftsAndfriendsCmd extends BaseInviteCmd {

	String invitefbid;

	/**
	 * Sent as inviteType on every request of this command.
	 */
	String inviteType = "KAKAO";

	public InviteFindAllGiftsAndfriendsCmd(Context context, String userId,
			String activityCode, String serverCode, String roleid,
			String invitefbid) {
		super(context);
		this.activityCode = activityCode;
		this.uid = userId;
		this.roleid = roleid;
		this.serverCode = serverCode;
		this.invitefbid = invitefbid;

	}

	@Override
	protected String makeSignature() {
		// Only app key, timestamp, activity code and user ID are signed, in that order; server,
		// role and inviter ID are not.
		String md5KeyText = appkey + timeStamp + activityCode + uid;
		return EfunStringUtil.toMd5(md5KeyText, false);
	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		EfunLogUtil.logI("InviteFindAllGiftsAndfriendsCmd execute");

		// Lower-case "userid", as the invite_ endpoints here use.
		params.put("userid", uid);
		params.put("serverCode", serverCode);
		params.put("roleid", roleid);
		params.put("invitefbid", invitefbid);
		params.put("inviteType", inviteType);

		preferredUrl = checkUrl(preferredUrl,
				"invite_findAllGiftsAndfriends.shtml");
		sparedUrl = checkUrl(sparedUrl, "invite_findAllGiftsAndfriends.shtml");
		httpPost();
	}

}

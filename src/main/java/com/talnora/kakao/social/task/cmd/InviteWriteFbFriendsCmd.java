/*
 * Records which friends a user invited by posting to invite_writeFbfriends.shtml. It adds user,
 * server, role, inviter and friend IDs and the fixed type "KAKAO".
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 写入FB好友
 */
public class InviteWriteFbFriendsCmd extends BaseInviteCmd {

	String uuid;

	String frienduuid;

	String inviteType = "KAKAO";

	public InviteWriteFbFriendsCmd(Context context, String userId,
			String activityCode, String serverCode, String roleid, String uuid,
			String frienduuid) {
		super(context);
		this.activityCode = activityCode;
		this.uid = userId;
		this.roleid = roleid;
		this.serverCode = serverCode;
		this.uuid = uuid;
		this.frienduuid = frienduuid;
	}

	@Override
	protected String makeSignature() {
		// The shortest signature here: just app key, timestamp and user ID, so every other param
		// is unsigned.
		String md5KeyText = appkey + timeStamp + uid;
		return EfunStringUtil.toMd5(md5KeyText, false);
	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		EfunLogUtil.logI("InviteWriteFbFriendsCmd execute");

		params.put("userid", uid);
		params.put("serverCode", serverCode);
		params.put("roleid", roleid);
		// The uuid field goes out as invitefbid and frienduuid as friendfbids; the field names and
		// the server keys differ.
		params.put("invitefbid", uuid);
		params.put("friendfbids", frienduuid);
		params.put("inviteType", inviteType);

		preferredUrl = checkUrl(preferredUrl, "invite_writeFbfriends.shtml");
		sparedUrl = checkUrl(sparedUrl, "invite_writeFbfriends.shtml");
		httpPost();
	}

}

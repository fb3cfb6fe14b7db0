/*
 * Sends a user's friend list to invite_synFriends.shtml under the key "friends", together with the
 * user ID.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * 同步好友
 */
public class InviteSynFriendsCmd extends BaseInviteCmd {

	private String friends;

	public InviteSynFriendsCmd(Context context, String uid, String friends) {
		super(context);
		this.uid = uid;
		this.friends = friends;

	}

	@Override
	protected String makeSignature() {
		// Order matters to the server: app key, user ID, game code, timestamp, friends. The whole
		// friend list is part of the signed text.
		String md5KeyText = appkey + uid + gamecode + timeStamp + friends;
		return EfunStringUtil.toMd5(md5KeyText, false);
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userId", uid);
		params.put("friends", friends);

		preferredUrl = checkUrl(preferredUrl, "invite_synFriends.shtml");
		sparedUrl = checkUrl(sparedUrl, "invite_synFriends.shtml");
		httpPost();
	}

}

/*
 * Binds a user ID to a third-party ID through invite_banding.shtml. The two IDs are added to the
 * base params before posting.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 绑定接口
 */
public class InviteBandingCmd extends BaseInviteCmd {

	private String thirdid;

	public InviteBandingCmd(Context context, String userId, String thirdid) {
		super(context);
		this.uid = userId;
		this.thirdid = thirdid;

	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		EfunLogUtil.logI("InviteBandingCmd execute");

		// The key is lower-case "userid" here, while several other commands send "userId".
		params.put("userid", uid);
		params.put("thirdid", thirdid);

		preferredUrl = checkUrl(preferredUrl, "invite_banding.shtml");
		sparedUrl = checkUrl(sparedUrl, "invite_banding.shtml");
		httpPost();
	}

	@Override
	protected String makeSignature() {
		// The order differs from most commands: app key, user ID, third ID, then timestamp. Game
		// code and activity code are not included.
		String md5KeyText = appkey + uid + thirdid + timeStamp;
		return EfunStringUtil.toMd5(md5KeyText, false);
	}

}

/*
 * Queries promotion content for a user at fr_queryPromotionSurvey.shtml, adding user ID, activity
 * code and the fixed type "SDK".
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * kakao推广内容
 */
public class FrQueryPromotionSurveyCmd extends BaseInviteCmd {
	private String invitationType;

	public FrQueryPromotionSurveyCmd(Context context, String uid,
			String activityCode) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		invitationType = "SDK";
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
		// Replaces the entry the base may have added. Unlike the base, this puts activityCode even
		// when it is empty or null.
		params.put("activityCode", activityCode);
		params.put("invitationType", invitationType);

		preferredUrl = checkUrl(preferredUrl, "fr_queryPromotionSurvey.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_queryPromotionSurvey.shtml");
		httpPost();
	}

	@Override
	public String getResponse() {
		return response;
	}

}

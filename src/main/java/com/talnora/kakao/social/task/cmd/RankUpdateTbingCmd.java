/*
 * Updates the binding between a user id and an fbId. execute() runs the base step, adds both
 * values, resolves both URLs against RANK_UPDATETBING, and posts.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.kakao.social.task.constant.FunctionName;

/**
 *
 * 更新T绑定关系
 *
 */
public class RankUpdateTbingCmd extends BaseInviteCmd {

    private String fbid;

    public RankUpdateTbingCmd(Context context, String userId, String fbid) {
        super(context);
        this.uid = userId;
        this.fbid = fbid;
    }

    @Override
    public void execute() throws Exception {
        super.execute();
        // These literal keys equal HttpParamsKey.USERID and HttpParamsKey.FBID, but they are not
        // linked to those constants.
        params.put("userId", uid);
        params.put("fbId", fbid);
        preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_UPDATETBING);
        sparedUrl = checkUrl(sparedUrl, FunctionName.RANK_UPDATETBING);
        httpPost();
    }

    @Override
    protected String makeSignature() {
        return null;
    }
}

/*
 * Sends a present from the inviting user to one friend. The constructor stores both sides'
 * identifiers. execute() runs the base step, puts the inviter and friend fields under
 * HttpParamsKey names, resolves the preferred and spare URLs against RANK_GIVINGPRESENTS, and
 * posts.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.social.task.constant.FunctionName;
import com.talnora.kakao.social.task.constant.HttpParamsKey;

public class RankGivingPresentsCmd extends BaseInviteCmd {

    private String roleName;
    private String mFbid;
    private String friendServerCode;
    private String friendRoleId;
    private String friendid;
    private String friendUserId;

    /**
     * The fbid argument goes out as inviteId and userid as inviteUserId, while friendid,
     * friendServerCode and friendUserId go out under their own keys.
     */
    public RankGivingPresentsCmd(Context context, String userid,String serverCode, String fbid,
                                 String activityCode, String friendid, String friendServerCode, String friendUserId) {
        super(context);
        this.uid = userid;
        this.serverCode = serverCode;
        this.activityCode = activityCode;
        this.mFbid = fbid;
        this.friendid = friendid;
        this.friendServerCode = friendServerCode;
        this.friendUserId = friendUserId;
    }

    @Override
    public void execute() throws Exception {
        super.execute();

        // Each value is paired with a HttpParamsKey constant, so renaming a key there changes this
        // request and every other command using it.
        params.put(HttpParamsKey.INVITEID, mFbid);
        params.put(HttpParamsKey.INVITEUSERID, uid);
        params.put(HttpParamsKey.INVITESERVERCODE, serverCode);
        params.put(HttpParamsKey.FRIENDID, friendid);
        params.put(HttpParamsKey.FRIENDSERVERCODE, friendServerCode);
        params.put(HttpParamsKey.FRIENDUSERID, friendUserId);
        preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_GIVINGPRESENTS);
        sparedUrl = checkUrl(sparedUrl, FunctionName.RANK_GIVINGPRESENTS);
        httpPost();
    }

    @Override
    protected String makeSignature() {
        // The signature covers the sender's uid and activityCode but none of the friend fields, in
        // the order appkey, timeStamp, uid, gamecode, activityCode.
        return EfunStringUtil.toMd5(appkey + timeStamp + uid
                + gamecode + activityCode, false);
    }
}

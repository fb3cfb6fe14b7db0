/*
 * Requests a share award for a role on a server. The constructor stores the user, server, role,
 * activity and award type, and fixes isSerial and isQueryRoleId to 0. execute() runs the base
 * step, puts these values under HttpParamsKey names, resolves both URLs against SH_SHAREAWARDS,
 * and posts.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.social.task.constant.FunctionName;
import com.talnora.kakao.social.task.constant.HttpParamsKey;

public class ShShareAwardsCmd extends BaseInviteCmd {
    private String type;
    private String isSerial;
    private String isQueryRoleId;

    public ShShareAwardsCmd(Context context, String userid,
                            String serverCode, String roleid, String activityCode,String type) {
        super(context);
        this.uid=userid;
        this.activityCode=activityCode;
        this.serverCode=serverCode;
        this.roleid=roleid;
        this.type=type;
        // Both flags are always the string 0 for this command, and no setter changes them.
        isQueryRoleId="0";
        isSerial="0";
    }

    @Override
    public void execute() throws Exception {
        super.execute();

        params.put(HttpParamsKey.USERID, uid);
        params.put(HttpParamsKey.SERVERCODE, serverCode);
        params.put(HttpParamsKey.ROLEID, roleid);
        params.put(HttpParamsKey.TYPE, type);
        params.put(HttpParamsKey.ISSERIAL, isSerial);
        params.put(HttpParamsKey.ISQUERYROLEID, isQueryRoleId);
        preferredUrl = checkUrl(preferredUrl, FunctionName.SH_SHAREAWARDS);
        sparedUrl = checkUrl(sparedUrl, FunctionName.SH_SHAREAWARDS);
        httpPost();
    }

    @Override
    protected String makeSignature() {
        // Unlike in the rank commands, activityCode comes before gamecode and uid comes last:
        // appkey, timeStamp, activityCode, gamecode, uid.
        return EfunStringUtil.toMd5(appkey + timeStamp + activityCode
                + gamecode + uid, false);
    }
}

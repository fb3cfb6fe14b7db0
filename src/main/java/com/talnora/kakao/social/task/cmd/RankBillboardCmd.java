/*
 * Requests the ranking billboard for one user. The constructor gathers fixed values and values
 * read from the device. execute() runs the base step, copies those values into the inherited
 * params map, passes the preferred and spare URLs with RANK_BILLBOARD to checkUrl, and posts. The
 * reply is then read back through getResponse().
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.social.task.constant.FunctionName;

public class RankBillboardCmd extends BaseInviteCmd {

    private String packageName;
    private String appPlatform;
    private String rankingType;
    private String versions;
    private String thirdPlate;

    public RankBillboardCmd(Context context, String userId, String activityCode) {
        super(context);
        this.uid = userId;
        this.activityCode = activityCode;
        // Each billboard request asks for the "all" ranking on the kakao platform, and no setter
        // changes either value.
        this.rankingType = "all";
        this.thirdPlate = "kakao";
        // Package name, platform and version name are read once here, so the request carries the
        // values current when the command was built.
        this.packageName = context.getPackageName();
        appPlatform = EfunResConfiguration.getAppPlatform(context);
        versions = EfunLocalUtil.getVersionName(context);
    }

    @Override
    public void execute() throws Exception {
        super.execute();
        params.put("userid", uid);
        // The key spelled ranKingType matches HttpParamsKey.RANKINGTYPE exactly, including the
        // capital K, and so must every literal key here.
        params.put("ranKingType", rankingType);
        params.put("thirdPlate", thirdPlate);
        params.put("packageName", packageName);
        params.put("appPlatform", appPlatform);
        params.put("versions", versions);
        preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_BILLBOARD);
        sparedUrl=checkUrl(sparedUrl, FunctionName.RANK_BILLBOARD);
        httpPost();
    }

    @Override
    protected String makeSignature() {
        // The hash input joins appkey, timeStamp, uid, gamecode and activityCode in that order, so
        // reordering them changes the signature. A null field is joined as the text null.
        return EfunStringUtil.toMd5(appkey + timeStamp + uid
                + gamecode + activityCode , false);
    }

    @Override
    public String getResponse() {
        return response;
    }

}

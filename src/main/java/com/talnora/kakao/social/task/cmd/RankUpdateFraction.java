/*
 * Uploads one role's score for the ranking. The constructor stores role and server details and
 * takes the activity code from EfunKakaoHelper. execute() builds two JSON score records that
 * differ only in scoreType and sends them as one JSON array text under the data key. It then takes
 * the URLs from EfunResConfiguration instead of using the inherited values, and posts.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.kakao.social.task.constant.FunctionName;
import com.talnora.kakao.social.task.constant.HttpParamsKey;
import com.talnora.kakao.social.utils.EfunKakaoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传分数
 *
 */
public class RankUpdateFraction extends BaseInviteCmd {
    private static final String tag = RankUpdateFraction.class.getName();
    private String score;
    private String roleName;
    private String serverName;
    /**
     * This field is declared in this class as well, so the constructor and execute use it and not
     * the serverCode the base class provides.
     */
    private String serverCode;
    private String roleId;

    public RankUpdateFraction(Context context, String userid, String serverCode,
                              String serverName, String roleId, String roleName, String score) {
        super(context);
        this.uid = userid;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.score = score;
        // The activity code comes from the helper for this context rather than from a caller
        // argument.
        activityCode = EfunKakaoHelper.getRankActivityCode(context);
    }

    @Override
    public void execute() throws Exception {
        super.execute();

        // The top-level key is userId, while each JSON record uses the lowercase userid key. These
        // are two distinct HttpParamsKey constants.
        params.put(HttpParamsKey.USERID, uid);
        JSONObject levelEntityObject = new JSONObject();
        levelEntityObject.put(HttpParamsKey.USERID_LOWWER, uid);
        levelEntityObject.put("score", score);
        levelEntityObject.put("roleid", roleId);
        levelEntityObject.put("serverCode", serverCode);
        levelEntityObject.put("roleName", roleName);
        // This record differs from the one below only in scoreType, which is 2 here and 0 there.
        // Both carry the same score.
        levelEntityObject.put("scoreType", "2");
        levelEntityObject.put(HttpParamsKey.GAMECODE, gamecode);
        levelEntityObject.put("serverName", serverName);


        JSONObject powerEntityObject = new JSONObject();
        powerEntityObject.put(HttpParamsKey.USERID_LOWWER, uid);
        powerEntityObject.put("score", score);
        powerEntityObject.put("roleid", roleId);
        powerEntityObject.put("serverCode", serverCode);
        powerEntityObject.put("roleName", roleName);
        powerEntityObject.put("scoreType", "0");
        powerEntityObject.put(HttpParamsKey.GAMECODE, gamecode);
        powerEntityObject.put("serverName", serverName);

        // The array holds the scoreType 0 record first, then the scoreType 2 record. The whole
        // array is serialized into one string and sent as the single data value.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(powerEntityObject);
        jsonArray.put(levelEntityObject);
        String data = jsonArray.toString();
        params.put(HttpParamsKey.DATA, data);

        // The main URL is taken from the preferred base and the spare URL from the spare base.
        preferredUrl = EfunResConfiguration.getFBPreferredUrl(context);
        sparedUrl = EfunResConfiguration.getFBSpareUrl(context);
        // The two base URLs loaded just above are passed with RANK_UPDATEFRACTION to checkUrl, and
        // both results are logged before posting.
        preferredUrl = checkUrl(preferredUrl,FunctionName.RANK_UPDATEFRACTION);
        EfunLogUtil.logI(tag, "上传分数主URL --> " + preferredUrl);
        sparedUrl = checkUrl(sparedUrl,FunctionName.RANK_UPDATEFRACTION);
        EfunLogUtil.logI(tag,"上传分数次URL --> " + sparedUrl);
        httpPost();
    }

    @Override
    protected String makeSignature() {
        return "";
    }
}

/*
 * Files an account removal request for a user. It sends the user ID, the current player ID and the
 * player UUID. Unlike most commands it posts to the login URLs rather than the invite URLs, with
 * endpoint third_kakaoApplayRemove.shtml.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.social.utils.EfunKakaoHelper;
import com.teltarix.KGLocalPlayer;

/**
 * 申请脱退
 */
public class KakaoApplyRemove extends BaseInviteCmd {

    private static final String tag = KakaoApplyRemove.class.getName();


    public KakaoApplyRemove(Context context, String userid) {
        super(context);
        this.uid = userid;

    }

    @Override
    public void execute() throws Exception {
        super.execute();

        params.put("userId", uid);

        // Both player values are read at execute time, from the current local player and the
        // helper, not at construction.
        params.put("playerId", KGLocalPlayer.getCurrentPlayer().getPlayerId());
        params.put("uuId", EfunKakaoHelper.getCurrentPlayerUUID());
        
        // Overwrites the URLs the base resolved, so values passed to setPreferredUrl or
        // setSparedUrl have no effect here.
        preferredUrl = EfunResConfiguration.getLoginPreferredUrl(context);
        sparedUrl = EfunResConfiguration.getLoginSpareUrl(context);
        preferredUrl = checkUrl(preferredUrl, "third_kakaoApplayRemove.shtml");
        EfunLogUtil.logI(tag, "取消脱退主URL --> " + preferredUrl);
        sparedUrl = checkUrl(sparedUrl, "third_kakaoApplayRemove.shtml");
        EfunLogUtil.logI(tag, "取消脱退次URL --> " + sparedUrl);
    
        httpPost();

	}
	
    @Override
    protected String makeSignature() {
        // Signs user ID, game code and timestamp only; the app key is not part of it.
        String md5KeyText = uid + gamecode + timeStamp;
        return EfunStringUtil.toMd5(md5KeyText,false);
    }
}

/*
 * Cancels a pending account removal by posting the user ID to third_kakaoCancelRemove.shtml on the
 * login URLs. The user ID comes from the stored login response rather than from a caller.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

/**
 * 取消脱退
 */
public class KakaoCancelRemove extends BaseInviteCmd {

    private static final String tag = KakaoCancelRemove.class.getName();

   
    public KakaoCancelRemove(Context context) {
        super(context);
        
        // Read once when the command is built, so the ID reflects the login saved at that moment,
        // not at execute time.
        String loginRes = EfunLoginHelper.fetchLoginReponse(context);
		LoginParameters loginPargram = EfunLoginHelper.paresLoginResult(loginRes);

		// Adding "" turns the user ID into text, e.g. 12345 becomes "12345".
		uid = loginPargram.getUserId() + "";
        

    }

    @Override
    public void execute() throws Exception {
        super.execute();
        
        params.put("userId", uid);
        
        // Replaces the base-resolved URLs with the login URLs, so the URL setters are ignored by
        // this command.
        preferredUrl = EfunResConfiguration.getLoginPreferredUrl(context);
        sparedUrl = EfunResConfiguration.getLoginSpareUrl(context);
        preferredUrl = checkUrl(preferredUrl, "third_kakaoCancelRemove.shtml");
        EfunLogUtil.logI(tag, "取消脱退主URL --> " + preferredUrl);
        sparedUrl = checkUrl(sparedUrl, "third_kakaoCancelRemove.shtml");
        EfunLogUtil.logI(tag, "取消脱退次URL --> " + sparedUrl);
    
        httpPost();

    }

    @Override
    protected String makeSignature() {
        // Same form as the removal request: user ID, game code, timestamp, with no app key.
        String md5KeyText = uid + gamecode + timeStamp;
        return EfunStringUtil.toMd5(md5KeyText,false);
    }
}

/*
 * Sends a third-party login or registration for the user with the given id. It builds the request
 * parameters with a timestamp and an MD5 signature. doPost sends them to
 * third_platLoginOrReg.shtml on the preferred or spare login URL. The answer is parsed with
 * EfunLoginHelper. Only codes 1000 and 1006 save anything. Any other answer, or none, returns
 * without touching the database, so an earlier stored login stays in place.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Third-party login, or registration on first login, on the login host. A successful answer
 * (code 1000 or 1006) is stored as the login state in "Efun.db": the answer itself, the user id,
 * sign and timestamp, and the encrypted login type and user name.
 */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunBaseCmd {

    private final String thirdPlateId;
    private final String advertisersName;
    private final String partnerName;
    private final String platform;
    private final String thirdPlate;
    private final String remark;

    public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName,
            String partnerName, String platform, String thirdPlate, String remark) {
        super(context);
        this.thirdPlateId = thirdPlateId;
        this.advertisersName = advertisersName;
        this.partnerName = partnerName;
        this.platform = platform;
        this.thirdPlate = thirdPlate;
        this.remark = remark;
    }

    @Override
    public void execute() throws Exception {
        String gameCode = EfunResConfiguration.getGameCode(context);
        // Current time in milliseconds. The same value goes into the parameters and the signature.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("thirdPlateId", thirdPlateId);
        params.put("thirdPlate", thirdPlate);
        params.put("platform", platform);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
        params.put("remark", remark);
        params.put("gameCode", gameCode);
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        params.put("timestamp", timestamp);
        // The signature is the MD5 of appKey + thirdPlateId + gameCode + timestamp joined in that
        // order. Changing the order or the timestamp without the other breaks the match. remark,
        // platform and the other fields are not signed.
        params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + thirdPlateId
                + gameCode + timestamp, false));
        doPost("third_platLoginOrReg.shtml", params);

        // The helper returns an empty bean rather than null for a missing or non-JSON answer. That
        // bean's null code fails the check below.
        LoginParameters login = EfunLoginHelper.StrToLoginParameters(response);
        if (login == null || !("1000".equals(login.getCode()) || "1006".equals(login.getCode()))) {
            return;
        }
        String db = "Efun.db";
        // The raw answer is stored for EfunLoginHelper.fetchLoginReponse to read back.
        EfunDatabase.saveSimpleInfo(context, db, "EFUN_LOGIN_RESPONSE", response);
        // A missing userId in the answer is stored as "0".
        EfunDatabase.saveSimpleInfo(context, db, "EFUN_LOGIN_USER_ID", String.valueOf(login.getUserId()));
        EfunDatabase.saveSimpleInfo(context, db, "EFUN_LOGIN_SIGN", login.getSign());
        EfunDatabase.saveSimpleInfo(context, db, "EFUN_LOGIN_TIMESTAMP", String.valueOf(login.getTimestamp()));
        // String.valueOf turns a null platform name into "null", stored as "NULL". Locale.US makes
        // the upper-casing the same on every device: "google" becomes "GOOGLE".
        EfunDatabase.saveSimpleInfo(context, db, "LOGIN_TYPE",
                EfunCipher.encryptEfunData(String.valueOf(thirdPlate).toUpperCase(Locale.US)));
        // The third-party id is stored encrypted under the user-name key.
        EfunDatabase.saveSimpleInfo(context, db, "LOGIN_USERNAME", EfunCipher.encryptEfunData(thirdPlateId));
    }
}

package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONObject;

/**
 * Reads login answers: JSON with code, message, userId, sign and timestamp.
 */
public class EfunLoginHelper {

    /** The parsed answer; an empty bean (no code) when the text is not a JSON object. */
    public static LoginParameters StrToLoginParameters(String response) {
        LoginParameters params = new LoginParameters();
        try {
            JSONObject json = new JSONObject(response);
            // The null fallback makes missing fields null, not "".
            params.setCode(json.optString("code", null));
            params.setMessage(json.optString("message", null));
            // Missing or non-numeric userId and timestamp give 0.
            params.setUserId(json.optLong("userId"));
            params.setSign(json.optString("sign", null));
            params.setTimestamp(json.optLong("timestamp"));
        } catch (Exception e) {
            // null or not JSON: the bean stays empty
        }
        return params;
    }

    /**
     * Same parsing as StrToLoginParameters.
     */
    public static LoginParameters paresLoginResult(String response) {
        return StrToLoginParameters(response);
    }

    /** The answer of the last successful login, or "". */
    public static String fetchLoginReponse(Context context) {
        // Reads the key EfunThirdPlatLoginOrRegCmd2 writes after a successful login.
        return EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_LOGIN_RESPONSE");
    }
}

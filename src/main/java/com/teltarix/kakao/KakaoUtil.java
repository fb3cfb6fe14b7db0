package com.teltarix.kakao;

import com.teltarix.KGResult;
import com.teltarix.core.KGServer;

/**
 * Rewrites the error codes of the Kakao SDK (negative) into KG codes, in place.
 */
public class KakaoUtil {

    /** Kakao SDK codes: the request did not reach the server, and an expired or unknown token. */
    static final int KAKAO_CLIENT_ERROR = -1;
    static final int KAKAO_INVALID_TOKEN = -401;

    private KakaoUtil() {
    }

    /**
     * Changes the code of the given result itself. Other codes and a null result are left alone.
     */
    public static void convertResultCode(KGResult<?> result) {
        if (result == null) {
            return;
        }
        if (result.getCode() == KAKAO_CLIENT_ERROR) {
            result.setCode(KGServer.NETWORK_ERROR);
        } else if (result.getCode() == KAKAO_INVALID_TOKEN) {
            result.setCode(401);
        }
    }
}

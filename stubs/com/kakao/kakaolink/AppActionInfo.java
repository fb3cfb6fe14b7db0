/*
 * Replacement for the Kakao SDK's KakaoLink (outside code, not available): the launch parameters
 * of the app button for one OS.
 */
package com.kakao.kakaolink;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActionInfo {

    final JSONObject json = new JSONObject();

    AppActionInfo(String os, String executeParam, String marketParam) {
        try {
            json.put("os", os).put("executeParam", executeParam).put("marketParam", marketParam);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

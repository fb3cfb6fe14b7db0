/*
 * Replacement for the Kakao SDK's KakaoLink (outside code, not available): the action of the app
 * button, one launch-parameter set per OS.
 */
package com.kakao.kakaolink;

import org.json.JSONArray;

public class AppAction {

    final JSONArray actionInfos;

    AppAction(JSONArray actionInfos) {
        this.actionInfos = actionInfos;
    }
}

/*
 * Replacement for the Kakao SDK's KakaoLink (outside code, not available): collects the per-OS
 * launch parameters of the app button.
 */
package com.kakao.kakaolink;

import org.json.JSONArray;

public class AppActionBuilder {

    private final JSONArray actionInfos = new JSONArray();

    public AppActionBuilder() {
    }

    public AppActionBuilder addActionInfo(AppActionInfo actionInfo) {
        actionInfos.put(actionInfo.json);
        return this;
    }

    public AppAction build() {
        return new AppAction(actionInfos);
    }
}

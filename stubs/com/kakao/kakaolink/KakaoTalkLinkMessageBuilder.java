/*
 * Replacement for the Kakao SDK's KakaoLink (outside code, not available): collects the text,
 * image and app button of a KakaoTalk link message as JSON.
 */
package com.kakao.kakaolink;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoTalkLinkMessageBuilder {

    final JSONObject message = new JSONObject();

    KakaoTalkLinkMessageBuilder() {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws JSONException {
        message.put("text", text);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String url, int width, int height) throws JSONException {
        message.put("image", new JSONObject().put("url", url).put("width", width).put("height", height));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String text, AppAction action) throws JSONException {
        message.put("appButton", new JSONObject().put("text", text).put("actions", action.actionInfos));
        return this;
    }
}

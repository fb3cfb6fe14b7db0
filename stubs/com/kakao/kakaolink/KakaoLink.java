/*
 * Replacement for the Kakao SDK's KakaoLink (outside code, not available): hands a link message
 * to KakaoTalk with an ACTION_SEND intent; throws when KakaoTalk is not installed.
 */
package com.kakao.kakaolink;

import android.content.Context;
import android.content.Intent;

public class KakaoLink {

    private static final String KAKAO_TALK = "com.kakao.talk";

    private KakaoLink() {
    }

    public static KakaoLink getKakaoLink(Context context) {
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(KAKAO_TALK)
                .putExtra(Intent.EXTRA_TEXT, builder.message.optString("text"))
                .putExtra("kakaolink", builder.message.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new IllegalStateException("KakaoTalk is not installed");
        }
        context.startActivity(intent);
    }
}

/*
 * Receives the loaded list of group chats when loading finishes.
 */
package com.talnora.kakao.social.callback;

import com.teltarix.KGKakaoTalkGroupChat;

import java.util.List;

public interface EfunKakaoLoadGroupListener {

    void onLoadFinish(List<KGKakaoTalkGroupChat> groupsList);
}

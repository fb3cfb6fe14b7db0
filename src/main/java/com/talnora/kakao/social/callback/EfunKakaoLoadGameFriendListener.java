/*
 * Receives the list of game friend players when loading finishes.
 */
package com.talnora.kakao.social.callback;

import com.teltarix.KGPlayer;

import java.util.List;

public interface EfunKakaoLoadGameFriendListener {

    void onLoadFinish(List<KGPlayer> friendsList);
}

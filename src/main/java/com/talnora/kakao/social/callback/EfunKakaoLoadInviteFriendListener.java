/*
 * Receives the list of profiles that can be invited, once loaded.
 */
package com.talnora.kakao.social.callback;

import com.teltarix.KGKakaoProfile;

import java.util.List;

public interface EfunKakaoLoadInviteFriendListener {

    void onLoadFinish(List<KGKakaoProfile> inviteFriendList);
}

/*
 * Delivers an InviteWriteFbFriendsBean to the listener once an invite happens.
 */
package com.talnora.kakao.social.callback;

import com.talnora.kakao.social.task.bean.InviteWriteFbFriendsBean;

public interface EfunKakaoDataChangeListener {

    void onInvited(InviteWriteFbFriendsBean bean);
}

package com.talnora.kakao.social.entity;

import com.teltarix.KGKakaoProfile;

/**
 * One row of the invite list: a friend's profile and whether the invite button is live. Rows are
 * moved in the list by identity, so equals is not overridden.
 */
public class EfunKakaoInviteEntity {

    private KGKakaoProfile profile;
    /**
     * False until set, so a new row's invite button starts off.
     */
    private boolean canInvite;

    public KGKakaoProfile getProfile() {
        return profile;
    }

    public void setProfile(KGKakaoProfile profile) {
        this.profile = profile;
    }

    public boolean isCanInvite() {
        return canInvite;
    }

    public void setCanInvite(boolean canInvite) {
        this.canInvite = canInvite;
    }
}

/*
 * Lists the two reward activity kinds, pre-registration and invited friend.
 */
package com.talnora.kakao.social.reward.bean;

public enum ActivityType {
    /**
     * 预注册活动
     */
    PreRegister,
    /**
     * 被邀请人活动
     */
    InvitedFriend
}

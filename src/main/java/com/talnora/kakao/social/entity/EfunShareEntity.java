/*
 * Serializable description of one share target: a display name and thumbnail URL, message and
 * share permission flags, and a target type that selects between a group chat and a player profile
 * held in separate fields. Callers set each value through its setter, and nothing here
 * cross-checks them.
 */
package com.talnora.kakao.social.entity;

import com.teltarix.KGKakaoProfile;
import com.teltarix.KGKakaoTalkGroupChat;

import java.io.Serializable;

public class EfunShareEntity implements Serializable{
    /**
     * These are the codes meant for targetType; setTargetType accepts any int, and an unset field
     * stays 0, which equals neither.
     */
    public static final int TARGET_PLAYER = 1;
    public static final int TARGET_GROUP = 2;

    private boolean isAllowedMessage;
    private String thumbnailImageUrl;
    private String name;
    private boolean canShare;
    //1:玩家  2:群
    private int targetType;
    /**
     * Nothing here ties groupChat or kakaoProfile to targetType, and setting one leaves the other
     * as it was.
     */
    private KGKakaoTalkGroupChat groupChat;
    private KGKakaoProfile kakaoProfile;

    public boolean isAllowedMessage() {
        return isAllowedMessage;
    }

    public void setAllowedMessage(boolean allowedMessage) {
        isAllowedMessage = allowedMessage;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public KGKakaoTalkGroupChat getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(KGKakaoTalkGroupChat groupChat) {
        this.groupChat = groupChat;
    }

    public KGKakaoProfile getKakaoProfile() {
        return kakaoProfile;
    }

    public void setKakaoProfile(KGKakaoProfile kakaoProfile) {
        this.kakaoProfile = kakaoProfile;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }
}

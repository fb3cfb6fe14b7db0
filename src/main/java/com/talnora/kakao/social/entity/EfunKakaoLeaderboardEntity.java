/*
 * Mutable holder pairing a player with a range value, a present-friend bean and a reward limit;
 * each of the four fields is set and read through plain accessors with no checks, and stays zero
 * or null until its setter runs.
 */
package com.talnora.kakao.social.entity;

import com.talnora.kakao.social.task.bean.PresentFriendBean;
import com.teltarix.KGPlayer;

public class EfunKakaoLeaderboardEntity {

    private int range;
    private KGPlayer player;
    private PresentFriendBean presentFriendBean;
    private int rewardLimit;

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public KGPlayer getPlayer() {
        return player;
    }

    public void setPlayer(KGPlayer player) {
        this.player = player;
    }

    public PresentFriendBean getPresentFriendBean() {
        return presentFriendBean;
    }

    public void setPresentFriendBean(PresentFriendBean presentFriendBean) {
        this.presentFriendBean = presentFriendBean;
    }

    public int getRewardLimit() {
        return rewardLimit;
    }

    public void setRewardLimit(int rewardLimit) {
        this.rewardLimit = rewardLimit;
    }
}

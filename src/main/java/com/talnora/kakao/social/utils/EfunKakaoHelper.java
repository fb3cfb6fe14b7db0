/*
 * Reads Kakao-related values: the current player's uuid from the local player's profile map, and
 * activity codes built by putting the game code in front of a string resource.
 */
package com.talnora.kakao.social.utils;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.teltarix.KGLocalPlayer;

/**
 * Kakao相关数据获取
 */
public class EfunKakaoHelper {

    public static String getCurrentPlayerUUID() {
        return (String) KGLocalPlayer.getCurrentPlayer().getIdpProfile().get("uuid");
    }


    public static String getRankActivityCode(Context mActivity){
        // Plain concatenation with no separator, so game code "g1" and resource "rank" give
        // "g1rank".
        return EfunResConfiguration.getGameCode(mActivity) + EfunResourceUtil.findStringByName(mActivity, "kakao_leaderboard_activity_code");
    }
    public static String getInviteActivityCode(Context mActivity){
        return EfunResConfiguration.getGameCode(mActivity) + EfunResourceUtil.findStringByName(mActivity, "kakao_invite_activity_code");
    }
}

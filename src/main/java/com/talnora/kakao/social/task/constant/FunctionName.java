/*
 * Holds the endpoint file names that commands pass to checkUrl together with a base URL, one
 * constant per server function. The names are grouped by the prefixes fr_, rank_, sh_, invite_ and
 * third_. Each value is a relative .shtml name, not a full URL, so editing one changes the request
 * of every command that uses it.
 */
package com.talnora.kakao.social.task.constant;

public class FunctionName {
    public final static String FR_BATCHGIVINGPRESENTS = "fr_batchGivingPresents.shtml";
    public final static String FR_BATCHRECEIVEFRIENDSREWARD = "fr_batchReceiveFriendsReward.shtml";
    public final static String FR_RECEIVEREWARD = "fr_receiveReward.shtml";
    public final static String FR_FRIENDHELP = "fr_friendHelp.shtml";
    public final static String FR_QUERYPROMOTIONSURVEY = "fr_queryPromotionSurvey.shtml";
    /**
     * Commands pass the same name for both the preferred and the spare URL, so one edit here moves
     * both.
     */
    public final static String RANK_BILLBOARD = "rank_billboard.shtml";
    public final static String RANK_RECEIVEREWARD = "rank_receiveReward.shtml";
    public final static String RANK_GIVINGPRESENTS = "rank_givingPresents.shtml";
    public final static String RANK_UPDATEFRACTION = "rank_updateFraction.shtml";
    public final static String RANK_UPDATETBING = "rank_updateTbing.shtml";
    public final static String RANK_BATCHRECEIVEREWARD = "rank_batchReceiveReward.shtml";
    public final static String RANK_BATCHGIVINGPRESENTS = "rank_batchGivingPresents.shtml";
    /**
     * The spelling sava and the mixed case are part of the requested name, and changing them
     * changes the URL sent.
     */
    public final static String RANK_SAVAESTABLISHFRIENDS = "rank_savaEstablishFriends.shtml";
    public final static String SH_SHAREAWARDS = "sh_shareAwards.shtml";
    public final static String INVITE_FINDALLGIFTSANDFRIENDS = "invite_findAllGiftsAndfriends.shtml";
    public final static String INVITE_BANDING = "invite_banding.shtml";
    public final static String INVITE_RECEIVEDGIFTPACKAGE = "invite_receivedGiftPackage.shtml";
    public final static String INVITE_WRITEFBFRIENDS = "invite_writeFbfriends.shtml";
    public final static String INVITE_SYNFRIENDS = "invite_synFriends.shtml";

    // kakao注销关联接口
    public final static String KAKAO_UNGERISTER = "third_kakaoApplayRemove.shtml";

    // kakao取消注销关联接口
    public final static String KAKAO_CANCEL_UNGERISTER = "third_kakaoCancelRemove.shtml";

}
